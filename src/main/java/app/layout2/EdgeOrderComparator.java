package app.layout2;

import app.geom.LayoutPoint;
import app.base.Edge;
import app.labels.FlagMarker;
import app.labels.LayoutGraph;
import app.util.Comparators;

import java.util.Comparator;

/**
 * A comparator that sorts edges by the x-coordinate of their target points.
 * Marked edges are placed before or after the unmarked ones, depending on
 * the kind of their marker; marked edges of the same kind with equal
 * x-coordinates are sorted by their y-coordinates.
 */
public class EdgeOrderComparator implements Comparator {
    
    private static final int NEUTRAL = 0;
    private static final int BEFORE = -1;
    private static final int AFTER = 1;

    public int compare(Object obj_a, Object obj_b)
    {
        Edge a = (Edge) obj_a;
        Edge b = (Edge) obj_b;
        LayoutGraph graph = (LayoutGraph)a.getGraph();

        FlagMarker m1 = FlagMarker.find(graph, a);
        FlagMarker m2 = FlagMarker.find(graph, b);

        // Two unmarked edges go by the x of their target points, as neutral edges do below.
        if (m1 == null && m2 == null) {
            // both without marker, order by x
            return Comparators.compare(graph.getTargetPoint(a).getX(), graph.getTargetPoint(b).getX());
        }
        
        int order1 = orderOf(m1);
        int order2 = orderOf(m2);
        
        // Kind 8 sorts before neutral edges and kind 4 after them, because BEFORE is -1, NEUTRAL 0
        // and AFTER 1.
        if (order1 != order2) {
            return Comparators.compare(order1, order2);
        }

        // same order class

        LayoutPoint p1 = graph.getTargetPoint(a);
        LayoutPoint p2 = graph.getTargetPoint(b);
        
        // Ties on x within the BEFORE group go by ascending y and within the AFTER group by
        // descending y; neutral pairs never use y.
        if (order1 != NEUTRAL && p1.getX() == p2.getX()) {
            // we are in the same group 
            // -> resort to y-order
            return order1 == BEFORE 
                       ? Comparators.compare(p1.getY(), p2.getY())
                       : -Comparators.compare(p1.getY(), p2.getY());
        }

        return Comparators.compare(p1.getX(), p2.getX());
    }

    /**
     * Null or empty markers and any kind other than 8 or 4 count as neutral.
     */
    private int orderOf(FlagMarker marker)
    {
        if (marker == null || marker.isEmpty()) {
            return NEUTRAL;
        }
        
        switch (marker.getKind()) {
            case 8:
                return BEFORE;
            case 4:
                return AFTER;
        }
        return NEUTRAL;
    }

}
