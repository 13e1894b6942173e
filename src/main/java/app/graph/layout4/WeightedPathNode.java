/*
 * A path node whose kind is the weight byte set at construction, grouped under a node and holding
 * a list of edge cells. findHandle appends an edge and returns its cell, creating the list on
 * first use. setHandle removes a cell and drops the list once it is empty, so getPath and
 * pathCount return null and 0 again.
 */
package app.graph.layout4;

class WeightedPathNode extends AbstractPathNode implements NodeSink {
    byte weight;
    private app.base.ObjectList edges;

    WeightedPathNode(Lane lane, app.base.Node2 group, Route route, byte weight) {
        super(null, lane);
        this.weight = weight;
        setGroup(group);
        addRoute(route);
    }

    public byte getKind() {
        return weight;
    }

    public app.base.Node2 getNode() {
        return getGroup();
    }

    public app.base.ListCell getPath() {
        return edges != null ? edges.firstCell() : null;
    }

    public app.base.ListCell findHandle(app.base.Edge edge) {
        if (edges == null) {
            edges = new app.base.ObjectList();
        }
        return edges.addLast(edge);
    }

    public void setHandle(app.base.ListCell cell) {
        // The list must exist, so setHandle needs a cell obtained from an earlier findHandle.
        edges.removeCell(cell);
        if (edges.isEmpty()) {
            edges = null;
        }
    }

    public int pathCount() {
        return edges != null ? edges.size() : 0;
    }
}
