package app.layout.router;

import app.base.Node2;

import java.util.ArrayList;
import java.util.List;

/**
 * The nodes that hang at one port of a route tree, in the order added. Their boxes are put side by
 * side from x = 0, spacing apart; the nodes below them hang at the child model.
 */
class PortModel {
    private final double spacing;
    final List nodes = new ArrayList();
    final List boxes = new ArrayList();
    private PortModel child;
    private double nextX;

    PortModel(double spacing) {
        this.spacing = spacing;
    }

    PortModel getChildModel() {
        if (this.child == null) {
            this.child = new PortModel(this.spacing);
        }
        return this.child;
    }

    /**
     * The box already carries the router settings; config is not read again.
     */
    void add(Node2 node, NodeBox box, RouterConfig config) {
        box.setOffsetX(this.nextX);
        this.nextX = box.getMaxX() + this.spacing;
        this.nodes.add(node);
        this.boxes.add(box);
    }
}
