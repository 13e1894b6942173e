package app.paths;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import app.base.Edge;
import app.base.EdgeList;
import app.base.EdgeMap;
import app.base.Graph;
import app.base.Node2;
import app.base.NodeList;
import app.base.NodeMap;
import app.util.Maps;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import org.junit.jupiter.api.Test;

class GraphPartitionsTest {
  private final Graph g = new Graph();
  private Node2[] n;

  /** Creates count nodes, then one edge per pair of indices: build(3, 0,1, 1,2) gives 0→1→2. */
  private List<Edge> build(int count, int... ends) {
    n = new Node2[count];
    for (int i = 0; i < count; i++) n[i] = g.createNode();
    List<Edge> edges = new ArrayList<>();
    for (int i = 0; i < ends.length; i += 2) edges.add(g.createEdge(n[ends[i]], n[ends[i + 1]]));
    return edges;
  }

  private static List<Integer> indices(List<?> items) {
    List<Integer> result = new ArrayList<>();
    for (Object o : items) result.add(o instanceof Node2 ? ((Node2) o).index() : ((Edge) o).index());
    return result;
  }

  private static Set<List<Integer>> groups(List<?>[] lists) {
    Set<List<Integer>> result = new HashSet<>();
    for (List<?> l : lists) result.add(indices(l));
    return result;
  }

  @Test
  void connectedComponentsIgnoreDirection() {
    build(6, 0, 1, 2, 1, 3, 4);
    NodeList[] parts = GraphPartitions.partitionNodes(g);
    assertEquals(3, parts.length);
    assertEquals(List.of(0, 1, 2), indices(parts[0]));
    assertEquals(List.of(3, 4), indices(parts[1]));
    assertEquals(List.of(5), indices(parts[2]));

    int[] labels = new int[6];
    NodeMap map = Maps.newIntNodeMap(labels);
    assertEquals(3, GraphPartitions.labelComponents(g, map));
    assertArrayEquals(new int[] {0, 0, 0, 1, 1, 2}, labels);
    labels[5] = 0;
    assertEquals(List.of(0, 1, 2, 5), indices(GraphPartitions.groupNodes(g, map, 3)[0]));
    assertFalse(GraphPartitions.isTrivialForest(g));
  }

  @Test
  void trivialForestLabelsWhenEdgesSuffice() {
    // 4 nodes and 3 edges pass the edge-count shortcut, but the triangle leaves node 3 alone
    build(4, 0, 1, 1, 2, 2, 0);
    assertFalse(GraphPartitions.isTrivialForest(g));
    g.createEdge(n[3], n[0]);
    assertTrue(GraphPartitions.isTrivialForest(g));
    assertTrue(GraphPartitions.isTrivialForest(new Graph()));
  }

  @Test
  void chainEdgesJoinComponents() {
    build(5, 0, 1, 2, 3);
    EdgeList added = GraphPartitions.chainEdges(g);
    assertEquals(2, added.size());
    // from the last node of each component to the first node of the next
    assertEquals(n[1], added.get(0).source());
    assertEquals(n[2], added.get(0).target());
    assertEquals(n[3], added.get(1).source());
    assertEquals(n[4], added.get(1).target());
    assertTrue(GraphPartitions.isTrivialForest(g));
  }

  @Test
  void spanningChainLinksLeafComponents() {
    // triangles 0,1,2 and 3,4,5 joined by the bridge 2→3; cut nodes 2 and 3
    build(6, 0, 1, 1, 2, 2, 0, 2, 3, 3, 4, 4, 5, 5, 3);
    assertFalse(GraphPartitions.isConnectedEdges(g));
    EdgeList added = GraphPartitions.spanningChain(g);
    // each triangle gives the end of its first edge that is not the cut node; the bridge gives
    // none, as neither end is leaf-like
    assertEquals(1, added.size());
    assertEquals(n[4], added.get(0).source());
    assertEquals(n[0], added.get(0).target());
    assertTrue(GraphPartitions.isConnectedEdges(g));
  }

  @Test
  void spanningChainTakesDegreeOneEndOfBridge() {
    build(3, 0, 1, 1, 2);
    EdgeList added = GraphPartitions.spanningChain(g);
    assertEquals(1, added.size());
    assertEquals(Set.of(0, 2), Set.of(added.get(0).source().index(), added.get(0).target().index()));
    // a single edge component gives nothing to link
    assertEquals(0, GraphPartitions.spanningChain(g).size());
  }

  @Test
  void spanningChainWithoutConnectorsAddsNothing() {
    // two separate triangles: two edge components, neither with a cut node or a leaf end
    build(6, 0, 1, 1, 2, 2, 0, 3, 4, 4, 5, 5, 3);
    assertEquals(0, GraphPartitions.spanningChain(g).size());
    assertEquals(6, g.edgeCount());
  }

  @Test
  void edgeComponentsSplitAtCutNodes() {
    // two triangles sharing node 2, and the pendant edge 4→5
    List<Edge> e = build(6, 0, 1, 1, 2, 2, 0, 2, 3, 3, 4, 4, 2, 4, 5);
    Set<List<Integer>> expected = Set.of(List.of(0, 1, 2), List.of(3, 4, 5), List.of(6));
    assertEquals(expected, groups(GraphPartitions.edgeGroups(g)));

    int[] labels = new int[7];
    EdgeMap map = Maps.edgeMap(labels);
    assertEquals(3, GraphPartitions.countEdgeComponents(g, map));
    assertEquals(expected, groups(GraphPartitions.groupEdges(g, map, 3)));
    // a negative label leaves the edge out
    labels[e.get(6).index()] = -1;
    assertEquals(Set.of(List.of(0, 1, 2), List.of(3, 4, 5), List.of()), groups(GraphPartitions.groupEdges(g, map, 3)));

    boolean[] cut = new boolean[6];
    assertEquals(3, GraphPartitions.countEdgeComponentsWith(g, Maps.edgeMap(new int[7]), Maps.booleanNodeMap(cut)));
    assertArrayEquals(new boolean[] {false, false, true, false, true, false}, cut);
    assertFalse(GraphPartitions.isConnectedEdges(g));
  }

  @Test
  void reachabilityAndNeighbourhoods() {
    List<Edge> e = build(5, 0, 1, 1, 2, 3, 1, 2, 4);
    boolean[] marks = {true, true, true, true, true};
    GraphPartitions.markReachable(g, n[0], true, marks);
    assertArrayEquals(new boolean[] {true, true, true, false, true}, marks);
    GraphPartitions.markReachable(g, n[2], false, marks);
    assertArrayEquals(new boolean[] {true, true, true, true, false}, marks);
    // skips edge 1→2: the node marks (5) come first, the edge marks (4) second, and the skip
    // set is left as it is
    boolean[] skip = new boolean[4];
    skip[e.get(1).index()] = true;
    GraphPartitions.markReachableExcluding(g, n[0], true, marks, skip);
    assertArrayEquals(new boolean[] {true, true, false, false, false}, marks);
    assertArrayEquals(new boolean[] {false, true, false, false}, skip);

    assertEquals(List.of(1, 2), indices(GraphPartitions.growForward(g, new NodeList(n[0]), 2)));
    assertEquals(List.of(1), indices(GraphPartitions.growBackward(g, new NodeList(n[2]), 1)));
    assertEquals(Set.of(0, 2, 3), new HashSet<>(indices(GraphPartitions.growBoth(g, new NodeList(n[1]), 1))));
  }

  @Test
  void growForwardTakesLayersOneToK() {
    // cycle 0→1→2→0 with the tail 2→3
    build(4, 0, 1, 1, 2, 2, 0, 2, 3);
    NodeList seed = new NodeList(n[0]);
    assertEquals(List.of(), indices(GraphPartitions.growForward(g, seed, 0)));
    assertEquals(List.of(), indices(GraphPartitions.growForward(g, seed, -1)));
    assertEquals(List.of(1), indices(GraphPartitions.growForward(g, seed, 1)));
    // the cycle leads back to the seed, which is never part of the result
    assertEquals(List.of(1, 2, 3), indices(GraphPartitions.growForward(g, seed, 5)));
  }

  @Test
  void stronglyConnectedComponents() {
    build(6, 0, 1, 1, 2, 2, 0, 2, 3, 3, 4, 4, 3);
    assertEquals(Set.of(List.of(0, 1, 2), List.of(3, 4), List.of(5)),
        groups(GraphPartitions.stronglyConnectedGroups(g)));
    int[] labels = new int[6];
    assertEquals(3, GraphPartitions.labelStronglyConnected(g, Maps.newIntNodeMap(labels)));
    // numbered in the order the components are completed
    assertArrayEquals(new int[] {1, 1, 1, 0, 0, 2}, labels);
    assertFalse(GraphPartitions.isStronglyConnected(g));
    g.createEdge(n[4], n[5]);
    g.createEdge(n[5], n[0]);
    assertTrue(GraphPartitions.isStronglyConnected(g));
  }

  @Test
  void stronglyConnectedNestedCycles() {
    // inner cycle 1→2→1 inside the outer cycle 0→1→2→3→0; 4,5 a cycle below it, and 6 reaches
    // the finished component 4,5 through a cross edge
    build(7, 0, 1, 1, 2, 2, 1, 2, 3, 3, 0, 3, 4, 4, 5, 5, 4, 6, 4);
    int[] labels = new int[7];
    assertEquals(3, GraphPartitions.labelStronglyConnected(g, Maps.newIntNodeMap(labels)));
    assertArrayEquals(new int[] {1, 1, 1, 1, 0, 0, 2}, labels);
  }
}
