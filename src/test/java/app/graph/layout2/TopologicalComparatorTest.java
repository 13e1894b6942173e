/*
 * Tests TopologicalComparator, built from a digraph of order constraints: sorting with it must put
 * each edge's source before its target, and a constraint graph with a cycle must be rejected when
 * the comparator is built.
 */
package app.graph.layout2;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import app.base.Digraph;
import app.base.Node2;
import java.util.Arrays;
import org.junit.jupiter.api.Test;

class TopologicalComparatorTest {

  @Test
  void sortsNodesSoThatEveryEdgePointsForward() {
    Digraph graph = new Digraph();
    Node2 a = graph.createNode();
    Node2 b = graph.createNode();
    Node2 c = graph.createNode();
    graph.createEdge(c, a);
    graph.createEdge(a, b);
    Node2[] nodes = {a, b, c};

    // From the edges c to a and a to b the only valid order is c, a, b.
    Arrays.sort(nodes, new TopologicalComparator(graph));

    assertArrayEquals(new Node2[] {c, a, b}, nodes);
  }

  @Test
  void rejectsACyclicConstraintGraph() {
    Digraph graph = new Digraph();
    Node2 a = graph.createNode();
    Node2 b = graph.createNode();
    Node2 c = graph.createNode();
    graph.createEdge(a, b);
    graph.createEdge(b, c);
    graph.createEdge(c, b);

    // b and c form a cycle, so the constructor itself throws.
    assertThrows(RuntimeException.class, () -> new TopologicalComparator(graph));
  }
}
