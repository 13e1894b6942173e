package app.layout.radial;

import app.geom.NodeInfo;
import app.geom.Position;
import app.graph.Node2;

/**
 * Holds a node together with a position
 */
class NodePosition implements NodeInfo {

    private Node2    node;
    private Position position;

    /**
     * The position is held as given, so later changes to it show through getPosition.
     */
    NodePosition(Node2 n, Position p) {
        this.node     = n;
        this.position = p;
    }

    public Node2 getNode() { return this.node; }

    public Position getPosition() { return this.position; }
}
