/*
 * Per-node record with a fixed index plus mutable layer, rank, position, weight and flag fields.
 */
package app.graph.layout3;

final class NodeData {
    final int index;
    byte flags;
    int layer;
    double weight;
    boolean visited;
    int rank;
    int position;

    NodeData(int index) {
        this.index = index;
    }
}
