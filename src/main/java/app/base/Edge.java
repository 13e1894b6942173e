package app.base;

/**
 * Directed edge of a {@link Graph}; created by {@link Graph#createEdge(Node2, Node2)}. Edges are
 * compared by identity.
 */
public class Edge {
    Graph graph;
    Node2 source;
    Node2 target;
    int index;
    boolean hidden;
    boolean marked;
    boolean flagged;
    Edge nextOut;
    Edge prevOut;
    Edge nextIn;
    Edge prevIn;

    Edge(Graph graph, Node2 source, Node2 target) {
        this.graph = graph;
        this.source = source;
        this.target = target;
    }

    public Node2 source() {
        return source;
    }

    /**
     * Same as {@link #source()}.
     */
    public Node2 getSource() {
        return source;
    }

    public Node2 target() {
        return target;
    }

    /**
     * Same as {@link #target()}.
     */
    public Node2 getTarget() {
        return target;
    }

    /**
     * The end that is not n.
     */
    public Node2 opposite(Node2 n) {
        return n == source ? target : source;
    }

    /**
     * Dense index, 0 to edgeCount()-1 over the edges currently in the graph.
     */
    public int index() {
        return index;
    }

    /**
     * Same as {@link #index()}.
     */
    public int getIndex() {
        return index;
    }

    public boolean isSelfLoop() {
        return source == target;
    }

    /**
     * The next out-edge of source(), or null.
     */
    public Edge nextOutEdge() {
        return nextOut;
    }

    /**
     * Same as {@link #nextOutEdge()}.
     */
    public Edge nextOut() {
        return nextOut;
    }

    /**
     * The next in-edge of target(), or null.
     */
    public Edge nextInEdge() {
        return nextIn;
    }

    /**
     * Same as {@link #nextInEdge()}.
     */
    public Edge nextIn() {
        return nextIn;
    }

    public Graph getGraph() {
        return graph;
    }

    public boolean isHidden() {
        return hidden;
    }

    /**
     * The mark set by {@link Graph#mark(Edge)}.
     */
    public boolean isMarked() {
        return marked;
    }

    /**
     * The edge from target() to source(), or null.
     */
    public Edge reverse() {
        return target.getEdgeTo(source);
    }
}
