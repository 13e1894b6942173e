/*
 * A KIND_16 path node that keeps the node and edge it ends at; the constructor also makes that
 * node its group and adds the route to the base.
 */
package app.graph.layout4;

class NodeEndNode extends AbstractPathNode {
    private final app.base.Node2 node;
    private final app.base.Edge edge;

    NodeEndNode(Lane lane, app.base.Node2 source, Route route, app.base.Edge edge) {
        super(null, lane);
        this.node = source;
        this.edge = edge;
        setGroup(source);
        addRoute(route);
    }

    public app.base.Edge getEdge() {
        return edge;
    }

    public app.base.Node2 getNode() {
        return node;
    }

    public byte getKind() {
        return KIND_16;
    }
}
