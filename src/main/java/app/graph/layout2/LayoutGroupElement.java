package app.graph.layout2;

import app.base.Edge;
import app.base.Node2;
import app.geom.LabelGeometry;
import app.geom.LayoutPoint;
import app.geom.LayoutRect;
import app.labels.BendList;
import app.labels.LayoutGraph;
import app.labels.PortLayout;

/**
 * Movable member of a LayoutGroup: a node (kind 0), the bends of an edge (kind 1) or an edge
 * label (kind 3). The owner is the node or edge the item belongs to.
 */
class LayoutGroupElement {
    private final LayoutBuilder builder;
    private final Object item;
    private final Object owner;
    private final byte kind;

    LayoutGroupElement(LayoutBuilder builder, Object item, Object owner, byte kind) {
        this.builder = builder;
        this.item = item;
        this.owner = owner;
        this.kind = kind;
    }

    void translate(double dx, double dy) {
        LayoutGraph graph = builder.graph;
        if (kind == 0) {
            graph.moveBy((Node2) item, dx, dy);
        } else if (kind == 1) {
            // The end points are offsets from the node centres, so only the bends move.
            BendList path = graph.getEdgeLayout((Edge) item);
            for (int i = 0; i < path.pointCount(); i++) {
                LayoutPoint p = path.getPoint(i);
                path.setPoint(i, p.x + dx, p.y + dy);
            }
        } else {
            PortLayout label = (PortLayout) item;
            label.getLabelLayout().setGeometry(label.getLabelBounds().moveBy(dx, dy));
        }
    }

    LayoutRect getBounds() {
        LayoutGraph graph = builder.graph;
        if (kind == 0) {
            return graph.getBoundingBox((Node2) item);
        } else if (kind == 1) {
            Edge edge = (Edge) item;
            BendList path = graph.getEdgeLayout(edge);
            LayoutPoint s = graph.getSourcePoint(edge);
            LayoutPoint t = graph.getTargetPoint(edge);
            double minX = Math.min(s.x, t.x);
            double minY = Math.min(s.y, t.y);
            double maxX = Math.max(s.x, t.x);
            double maxY = Math.max(s.y, t.y);
            for (int i = 0; i < path.pointCount(); i++) {
                LayoutPoint p = path.getPoint(i);
                minX = Math.min(minX, p.x);
                minY = Math.min(minY, p.y);
                maxX = Math.max(maxX, p.x);
                maxY = Math.max(maxY, p.y);
            }
            return new LayoutRect(minX, minY, maxX - minX, maxY - minY);
        } else {
            LabelGeometry box = ((PortLayout) item).getLabelBounds();
            return box.getBox();
        }
    }
}
