/*
 * Immutable pairing of a node with an edge descriptor, ordered by the node's order value and then
 * the edge's. Equality and hashing use both fields and accept nulls.
 */
package graph.paths;

import app.util.Comparators;

public final class Pair implements Comparable {
    private Pair(Node node, EdgeDescriptor edge) {
        this.node = node;
        this.edge = edge;
    }

    public Node getNode() {
        return node;
    }

    public EdgeDescriptor getEdge() {
        return edge;
    }

    /**
     * The node is compared first; the edge order only decides ties. Both fields must be non-null
     * here, unlike in equals.
     */
    public int compareTo(Object o) {
        Pair that = (Pair)o;
        int result = Comparators.compare(this.node.getOrder(), that.node.getOrder());
        if(result != 0)
            return result;
        else
            return Comparators.compare(this.edge.getOrder(), that.edge.getOrder());
    }

    public boolean equals(Object o) {
        if(this == o)
            return true;
        if(o == null || getClass() != o.getClass())
            return false;
        Pair pair = (Pair)o;
        if(edge != null ? !edge.equals(pair.edge) : pair.edge != null)
            return false;
        if(node != null ? !node.equals(pair.node) : pair.node != null)
            return false;
        return true;
    }

    public int hashCode() {
        // Combines the two hashes as 31*node+edge, with a null field counting as 0.
        return 31 * (node != null ? node.hashCode() : 0) + (edge != null ? edge.hashCode() : 0);
    }

    final Node node;
    final EdgeDescriptor edge;

    /**
     * Package-visible entry point to the private constructor; the tag argument is ignored, and
     * callers pass null.
     */
    Pair(Node node, EdgeDescriptor edge, ConstructorTag tag) {
        this(node, edge);
    }
}
