/*
 * Creates seven nodes named A to G and adds eight weighted directed edges described by short
 * strings. It then prints the counts, the connected and strongly connected components, and a
 * minimum spanning tree with its total weight. Node letters come from node indices.
 */
package app.paths;

import app.base.Edge;
import app.base.EdgeCursor;
import app.base.EdgeList;
import app.base.EdgeMap;
import app.base.Graph;
import app.base.Node2;
import app.base.NodeCursor;
import app.base.NodeList;

/**
 * Builds a small weighted graph and prints its connected components, its strongly connected
 * components and a minimum spanning tree.
 */
public class Example {
  private static final String NAMES = "ABCDEFG";

  public static void main(String[] args) {
    Graph graph = new Graph();
    Node2[] nodes = new Node2[NAMES.length()];
    for (int i = 0; i < nodes.length; i++) {
      nodes[i] = graph.createNode();
    }
    EdgeMap weights = graph.createEdgeMap();
    // source, target and weight of each edge
    String[] edges = {"AB4", "BC2", "CA5", "CD1", "DE3", "ED6", "BE7", "FG2"};
    for (String e : edges) {
      // Each string names the source and target by their position in NAMES, so "CD1" joins C (2)
      // to D (3).
      Edge edge = graph.createEdge(nodes[NAMES.indexOf(e.charAt(0))], nodes[NAMES.indexOf(e.charAt(1))]);
      // Subtracting '0' turns the last character into its digit value, so only weights 0 to 9 can
      // be written.
      weights.setDouble(edge, e.charAt(2) - '0');
    }
    System.out.println("Graph: " + graph.nodeCount() + " nodes, " + graph.edgeCount() + " edges " + String.join(" ", edges));

    System.out.println("Connected components:");
    print(GraphPartitions.partitionNodes(graph));
    System.out.println("Strongly connected components:");
    print(GraphPartitions.stronglyConnectedGroups(graph));

    EdgeList tree = SpanningPaths.minimumSpanningTree(graph, weights);
    System.out.println("Minimum spanning tree, total weight " + SpanningPaths.totalWeight(tree, weights) + ":");
    for (EdgeCursor c = tree.edges(); c.ok(); c.next()) {
      Edge e = c.edge();
      System.out.println("  " + name(e.source()) + "-" + name(e.target()) + " " + weights.getDouble(e));
    }
  }

  private static void print(NodeList[] groups) {
    for (int i = 0; i < groups.length; i++) {
      // A group holding A and B prints as "  0: A B".
      StringBuilder line = new StringBuilder("  " + i + ":");
      for (NodeCursor c = groups[i].nodes(); c.ok(); c.next()) {
        line.append(' ').append(name(c.node()));
      }
      System.out.println(line);
    }
  }

  private static char name(Node2 node) {
    // Relies on node index 0 being A, 1 being B and so on, following creation order.
    return NAMES.charAt(node.index());
  }
}
