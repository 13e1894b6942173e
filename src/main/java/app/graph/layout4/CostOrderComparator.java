/*
 * Orders edges by a float cost stored per edge index. The constructor walks every route in the
 * group along its path of nodes. For each node, every outgoing edge gets a cost from its source
 * port point, divided by 10000, plus the node's step number along the path. So, for coordinates
 * well under 10000, edges leaving earlier path nodes sort before those of later ones. compare only
 * looks these costs up, so edges that no route reaches keep cost 0.
 */
package app.graph.layout4;

import app.labels.PortConstraint;
import app.labels.LayoutGraph;
import app.geom.LayoutPoint;
import app.base.Edge;
import app.base.ListCell;
import app.base.Node2;
import app.util.Comparators;
import java.util.Comparator;

final class CostOrderComparator implements Comparator
{
    private final float[] costs;
    
    public CostOrderComparator(LayoutGraph graph, EdgeGroup structure, RouteData routes)
    {
        float cost;
        
        // Sized by the graph's edge count because costs are addressed by getIndex; an index at or
        // beyond that count throws.
        this.costs = new float[graph.edgeCount()];

        for (int i = 0; i < structure.size(); ++i)
        {
            Route route = structure.get(i);
            ListCell cell = route.getPath().firstCell();
            
            int step = 0;

            while (cell != null)
            {
                Node2 node = (Node2) cell.getInfo();

                for (Edge edge = node.firstOutEdge(); edge != null; edge = edge.nextOutEdge())
                {
                    PortConstraint constraint = routes.routeOf(edge).getRoute();
                    LayoutPoint point = graph.getSourcePointRel(edge);

                    // Sides 8 (left) and 4 (right) use y with opposite signs and offsets, so their
                    // edges sort in mirrored order. Every other case uses x.
                    if ((constraint == null) || constraint.isStrong())
                    {
                        cost = (float) (point.x / 10000.0);
                    }
                    else
                    {
                        switch (constraint.getSide())
                        {
                            case 8:
                                cost = -0.3f + (float) (point.y / 10000.0);
                                break;

                            case 4:
                                cost = 0.3f - (float) (point.y / 10000.0);
                                break;

                            default:
                                cost = (float) (point.x / 10000.0);
                        }
                    }

                    // Example: an edge with x 2500 leaving the third path node (step 2) under a
                    // strong or missing constraint gets 0.25 + 2 = 2.25; on side 8 with y 1000 it
                    // would get -0.2 + 2 = 1.8. An edge written from several nodes keeps the last
                    // cost.
                    this.costs[edge.getIndex()] = cost + step;
                }

                cell = cell.next();
                ++step;
            }
        }
    }

    public int compare(Object o1, Object o2)
    {
        int index1 = ((Edge) o1).getIndex();
        int index2 = ((Edge) o2).getIndex();
        
        return Comparators.compare(this.costs[index1], this.costs[index2]);
    }
}
