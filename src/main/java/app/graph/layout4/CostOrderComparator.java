package app.graph.layout4;

import app.labels.FlagMarker;
import app.labels.LayoutGraph;
import app.geom.LayoutPoint;
import app.base.Edge;
import app.base.ListCell;
import app.base.Node2;
import app.util.NumberOrder;
import java.util.Comparator;

final class CostOrderComparator implements Comparator
{
    private final float[] costs;
    
    /**
     * Each edge's cost is the step of its node along the route plus a fraction taken from its
     * coordinate. For example, step 2 and x = 2500 give 2.25. The fraction orders edges within a
     * step only while it stays below 1 in magnitude.
     */
    public CostOrderComparator(LayoutGraph graph, EdgeGroup structure, RouteData routes)
    {
        float _cost;
        
        this.costs = new float[graph.nodeCount()];

        for (int i = 0; i < structure.size(); ++i)
        {
            Route route = structure.getRoute(i);
            ListCell node = route.getPath().getHead();
            
            int _index = 0;

            while (node != null)
            {
                Node2 startNode = (Node2) node.getItem();

                for (Edge edge = startNode.getFirstEdge(); edge != null; edge = edge.getNextEdge())
                {
                    FlagMarker _route = routes.handleOf(edge).getRoute();
                    LayoutPoint _point = graph.pointOf(edge);

                    // Kinds 8 and 4 use y with opposite signs and offsets, so their edges sort in
                    // mirrored order. Every other case uses x.
                    if ((_route == null) || _route.isMarked())
                    {
                        _cost = (float) (_point.x / 10000.0);
                    }
                    else
                    {
                        switch (_route.getKind())
                        {
                            case 8:
                                _cost = -0.3f + (float) (_point.y / 10000.0);
                                break;

                            case 4:
                                _cost = 0.3f - (float) (_point.y / 10000.0);
                                break;

                            default:
                                _cost = (float) (_point.x / 10000.0);
                        }
                    }

                    // An edge reached again keeps the last cost written. Edges never reached keep
                    // cost 0.
                    this.costs[edge.getIndex()] = _cost + _index;
                }

                node = node.getNext();
                ++_index;
            }
        }
    }

    public int compare(Object o1, Object o2)
    {
        int _index1 = ((Edge) o1).getIndex();
        int _index2 = ((Edge) o2).getIndex();
        
        return NumberOrder.compare(this.costs[_index1], this.costs[_index2]);
    }
}
