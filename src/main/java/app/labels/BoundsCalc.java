package app.labels;

import app.base.BendCursor;
import app.base.Edge;
import app.base.EdgeCursor;
import app.base.Node2;
import app.base.NodeCursor;
import app.geom.LabelGeometry;
import app.geom.LayoutPoint;
import app.geom.LayoutRect;
import app.geom.SegmentCursor;

import java.awt.geom.Rectangle2D;
import java.util.Collection;
import java.util.Iterator;

/**
 * Bounding boxes over a layout graph. Every result is a new rectangle; with nothing to enclose it
 * is (0, 0, -1, -1).
 */
public class BoundsCalc {

    private BoundsCalc() {
    }

    /**
     * The union of the boxes of the nodes.
     */
    public static Rectangle2D calculate(LayoutGraph g, NodeCursor nodes) {
        Rectangle2D r = empty();
        for (; nodes.ok(); nodes.next()) {
            addNode(r, g, nodes.node());
        }
        return r;
    }

    /**
     * The union of the boxes of the nodes in the collection.
     */
    public static Rectangle2D calculate(LayoutGraph g, Collection nodes) {
        Rectangle2D r = empty();
        for (Iterator it = nodes.iterator(); it.hasNext(); ) {
            addNode(r, g, (Node2) it.next());
        }
        return r;
    }

    /**
     * The union of the boxes of the nodes, widened by their labels if <code>nodeLabels</code> is
     * set, and by the labels of the edges if <code>edgeLabels</code> is set and by the end points
     * and bends of the edges if <code>edgePoints</code> is set.
     */
    public static Rectangle2D compute(LayoutGraph g, NodeCursor nodes, EdgeCursor edges,
                                      boolean nodeLabels, boolean edgeLabels, boolean edgePoints) {
        Rectangle2D r = empty();
        for (; nodes.ok(); nodes.next()) {
            Node2 n = nodes.node();
            addNode(r, g, n);
            if (nodeLabels) {
                LabelModelHolder[] labels = g.getNodeLabels(n);
                for (int i = 0; i < labels.length; i++) {
                    addBox(r, labels[i].getLabelBounds().getBox());
                }
            }
        }
        for (; edges.ok(); edges.next()) {
            Edge e = edges.edge();
            if (edgePoints) {
                for (BendCursor pc = g.getPath(e).pointCursor(); pc.ok(); pc.next()) {
                    add(r, pc.point().x, pc.point().y, 0, 0);
                }
            }
            if (edgeLabels) {
                // Edge labels carry a geometry only if they are LabelLayoutInfos.
                PortLayout[] labels = g.getEdgeLabels(e);
                for (int i = 0; i < labels.length; i++) {
                    if (labels[i] instanceof LabelLayoutInfo) {
                        addBox(r, ((LabelLayoutInfo) labels[i]).getLabelBounds().getBox());
                    }
                }
            }
        }
        return r;
    }

    /**
     * Whether some segment of the edge's path touches the rectangle.
     */
    public static boolean crossesBounds(LayoutGraph g, Edge e, Rectangle2D bounds) {
        for (SegmentCursor sc = g.getPath(e).segments(); sc.ok(); sc.next()) {
            LayoutPoint a = sc.segment().getStart();
            LayoutPoint b = sc.segment().getEnd();
            if (bounds.intersectsLine(a.x, a.y, b.x, b.y)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Whether the box has a NaN coordinate or a negative size.
     */
    public static boolean isInvalid(LabelGeometry box) {
        return Double.isNaN(box.getAnchorX()) || Double.isNaN(box.getAnchorY())
            || Double.isNaN(box.getUpX()) || Double.isNaN(box.getUpY())
            || !(box.getWidth() >= 0) || !(box.getHeight() >= 0);
    }

    /**
     * Scales the up vector of the box to unit length.
     */
    public static void normalize(LabelGeometry box) {
        box.setUpVector(box.getUpX(), box.getUpY());
    }

    /**
     * Nothing to check: the layout graph keeps its views consistent itself.
     */
    public static void validate(LayoutGraph g) {
    }

    /**
     * Nothing to prepare: bounds are computed on demand.
     */
    public static void prepare(LayoutGraph g) {
    }

    /**
     * Nothing to update: bounds are computed on demand.
     */
    public static void update(BendList path) {
    }

    private static Rectangle2D empty() {
        return new Rectangle2D.Double(0, 0, -1, -1);
    }

    private static void addNode(Rectangle2D r, LayoutGraph g, Node2 n) {
        NodeBounds b = g.getNodeBounds(n);
        add(r, b.getX(), b.getY(), b.getWidth(), b.getHeight());
    }

    private static void addBox(Rectangle2D r, LayoutRect box) {
        add(r, box.x, box.y, box.width, box.height);
    }

    /**
     * Adds the box to r; an empty r becomes the box.
     */
    private static void add(Rectangle2D r, double x, double y, double w, double h) {
        if (r.getWidth() < 0 || r.getHeight() < 0) {
            r.setRect(x, y, w, h);
        } else {
            r.add(new Rectangle2D.Double(x, y, w, h));
        }
    }
}
