package app.graph.layout3;

import app.labels.LayoutGraph;

/**
 * The ordering keys of the edges of a graph, indexed by edge index (nodePosition by node index),
 * read by EdgeOrderComparator and SegmentComparator.
 */
class EdgeOrder {
    final LayoutGraph graph;
    final int[] edgeCategory;
    final int[] primaryOrder;
    final int[] nodePosition;
    final int[] edgeRank;
    final int[] secondaryOrder;

    EdgeOrder(LayoutGraph graph) {
        this.graph = graph;
        this.edgeCategory = new int[graph.edgeCount()];
        this.primaryOrder = new int[graph.edgeCount()];
        this.nodePosition = new int[graph.nodeCount()];
        this.edgeRank = new int[graph.edgeCount()];
        this.secondaryOrder = new int[graph.edgeCount()];
    }
}
