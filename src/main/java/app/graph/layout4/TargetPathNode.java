/*
 * A KIND_9 path node for one edge and one node whose path is limited to a single cell. The first
 * findHandle wraps the fragment in a new one-element list and stores its cell; any later call
 * throws UnsupportedOperationException. pathCount is 1 once the cell is stored and 0 until then.
 */
package app.graph.layout4;

class TargetPathNode extends AbstractPathNode implements NodeSink {
    private app.base.Node2 node;
    private app.base.Edge edge;
    app.base.ListCell path;

    TargetPathNode(app.base.Edge containingEdge, app.base.Edge ignored, app.base.Node2 node, Lane lane) {
        super(null, lane);
        this.edge = containingEdge;
        this.node = node;
    }

    public byte getKind() {
        return KIND_9;
    }

    public app.base.ListCell getPath() {
        return path;
    }

    public app.base.ListCell findHandle(app.base.Edge fragment) {
        if (path != null) {
            throw new UnsupportedOperationException();
        }
        app.base.ObjectList list = new app.base.ObjectList();
        path = list.addLast(fragment);
        return path;
    }

    public int pathCount() {
        return path != null ? 1 : 0;
    }

    public app.base.Node2 getNode() {
        return node;
    }

    public app.base.Edge getEdge() {
        return edge;
    }
}
