package app.graph.layout4;

import app.base.Node2;
import app.geom.Margins;
import app.labels.LayoutGraph;
import app.labels.NodeBounds;

/**
 * Overlap test and side spacing of two nodes of a layer, read from the node boxes and the insets
 * of their NodeSink infos.
 */
final class Overlap {
    private Overlap() {
    }

    /**
     * Whether the boxes of a and b intersect; with withMargins each box is first widened by its
     * insets. Touching boxes do not overlap.
     */
    static boolean isOverlapping(LayoutGraph graph, RouteData routes, Node2 a, Node2 b,
            boolean withMargins) {
        NodeBounds ba = graph.getNodeBounds(a);
        NodeBounds bb = graph.getNodeBounds(b);
        Margins ma = withMargins ? ((NodeSink) routes.infoOf(a)).getLayout() : new Margins(0, 0, 0, 0);
        Margins mb = withMargins ? ((NodeSink) routes.infoOf(b)).getLayout() : new Margins(0, 0, 0, 0);
        return ba.getX() - ma.left < bb.getX() + bb.getWidth() + mb.right
            && bb.getX() - mb.left < ba.getX() + ba.getWidth() + ma.right
            && ba.getY() - ma.top < bb.getY() + bb.getHeight() + mb.bottom
            && bb.getY() - mb.top < ba.getY() + ba.getHeight() + ma.bottom;
    }

    /**
     * The node's inset on its left side (left true) or right side. isTarget tells whether the node
     * is the lower one of the pair; both get the same inset.
     */
    static double spacingOf(Node2 node, LayoutGraph graph, boolean left, RouteData routes,
            boolean isTarget) {
        Margins m = ((NodeSink) routes.infoOf(node)).getLayout();
        return left ? m.left : m.right;
    }
}
