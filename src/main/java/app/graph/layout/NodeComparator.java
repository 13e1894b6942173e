/*
 * Compares two nodes by one coordinate read from the layout graph: x when byX is true, else y,
 * fixed at construction.
 */
package app.graph.layout;

import app.base.Node2;
import app.labels.LayoutGraph;

import java.util.Comparator;

/**
 * Orders nodes by their x coordinate, or by their y coordinate.
 */
class NodeComparator implements Comparator {
    private final LayoutGraph graph;
    private final boolean byX;

    NodeComparator(LayoutGraph graph, boolean byX) {
        this.graph = graph;
        this.byX = byX;
    }

    public int compare(Object o1, Object o2) {
        Node2 n1 = (Node2) o1;
        Node2 n2 = (Node2) o2;
        // Double.compare gives a positive result for x 5 against 3, so an ascending sort puts the
        // node at 3 first; arguments other than Node2 throw ClassCastException.
        return byX ? Double.compare(graph.getX(n1), graph.getX(n2))
                : Double.compare(graph.getY(n1), graph.getY(n2));
    }
}
