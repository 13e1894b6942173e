/*
 * Keeps a node's starting rank fixed while its current rank may change.
 */
package app.graph.layout3;

class NodeRank {
    final int initial;
    int current;

    NodeRank(int rank) {
        this.initial = rank;
        this.current = rank;
    }
}
