package app.graph.layout2;

import app.base.Edge;
import app.base.EdgeList;
import app.base.Node2;
import app.base.NodeList;
import app.geom.LabelGeometry;
import app.geom.LayoutPoint;
import app.geom.LayoutRect;
import app.labels.BendList;
import app.labels.BoundsCalc;
import app.labels.LayoutGraph;
import app.labels.PortLayout;

import java.awt.geom.Rectangle2D;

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
            EdgeList edge = new EdgeList();
            edge.add((Edge) item);
            Rectangle2D r = BoundsCalc.compute(graph, new NodeList().nodes(), edge.edges(), false, false, true);
            return new LayoutRect(r.getX(), r.getY(), r.getWidth(), r.getHeight());
        } else {
            LabelGeometry box = ((PortLayout) item).getLabelBounds();
            return box.getBox();
        }
    }
}
