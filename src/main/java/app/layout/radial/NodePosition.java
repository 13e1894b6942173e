/*
 * Pairs a node with a rectangle as its position and exposes both read-only through the NodeInfo
 * interface, with both fields fixed by the constructor.
 */
package app.layout.radial;

import app.geom.LayoutRect;
import app.base.Node2;

/**
 * Holds a node together with a position
 */
class NodePosition implements NodeInfo {

    private Node2    node;
    private LayoutRect position;

    NodePosition(Node2 node, LayoutRect position) {
        this.node     = node;
        this.position = position;
    }

    public Node2 getNode() { return this.node; }

    public LayoutRect getPosition() { return this.position; }
}
