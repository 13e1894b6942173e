/*
 * A KIND_1 path node that records one edge and passes its lane to the base; getEdges returns null
 * rather than a list.
 */
package app.graph.layout4;

class EdgeEndNode extends AbstractPathNode {
    private app.base.Edge edge;

    EdgeEndNode(app.base.Node2 node, app.base.Edge edge, Lane lane) {
        super(null, lane);
        this.edge = edge;
    }

    public app.base.Edge getEdge() {
        return this.edge;
    }

    public byte getKind() {
        return KIND_1;
    }

    public app.base.ObjectList getEdges() {
        return null;
    }
}
