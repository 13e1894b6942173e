/*
 * Tests EdgeLayout, which splits one graph between two layouters. The next stage receives an
 * acyclic graph of the kept edges. The layouter set by setLayouter receives the held-back edges,
 * marked true under Layouter.SELECTED_EDGES. The first test checks which edges are held back, that
 * a cycle is broken by reversing an edge, and that nodes, edges, directions and the marker
 * provider are restored. The second checks that a reversed edge's label is turned around while the
 * core runs, and that the caller's map and label object remain afterwards.
 */
package app.layout2;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import app.base.DataProvider;
import app.base.Edge;
import app.base.EdgeCursor;
import app.base.EdgeMap;
import app.base.Node2;
import app.labels.LabelDataKey;
import app.labels.LabelItem;
import app.labels.LayoutGraph;
import app.labels.Layouter;
import app.labels.RouteOptions;
import app.paths.Cycles;
import app.util.Maps;
import java.util.HashSet;
import java.util.Set;
import org.junit.jupiter.api.Test;

class EdgeLayoutTest {

  @Test
  void coreGetsAcyclicKeptEdgesAndLayouterGetsTheOthersUnderTheTag() {
    // 300 nodes: the passes for small graphs are skipped
    LayoutGraph graph = new LayoutGraph();
    // A chain 0→1→…→299 of 20 by 20 nodes gives 299 edges before the three extra ones.
    Node2[] n = new Node2[300];
    for (int i = 0; i < n.length; i++) {
      n[i] = graph.createNode();
      graph.setSize(n[i], 20, 20);
    }
    for (int i = 0; i + 1 < n.length; i++) {
      graph.createEdge(n[i], n[i + 1]);
    }
    // Both skip edges jump one node. The test expects skip13 to be held back and skip02 to be
    // kept.
    Edge skip02 = graph.createEdge(n[0], n[2]);
    Edge skip13 = graph.createEdge(n[1], n[3]); // crosses 0->2 along the chain
    // back closes the cycle 100→…→299→100, the only cycle in the graph.
    Edge back = graph.createEdge(n[299], n[100]); // closes a cycle

    Set seenByCore = new HashSet();
    // Slot 0 records whether the core graph has a cycle and slot 1 whether back is reversed at
    // that moment.
    boolean[] coreState = new boolean[2];
    Set tagged = new HashSet();
    EdgeLayout layout = new EdgeLayout();
    layout.setNextStage(new Layouter() {
      public boolean canLayout(LayoutGraph g) {
        return true;
      }

      public void doLayout(LayoutGraph g) {
        coreState[0] = Cycles.hasCycle(g);
        // back was created with source n[299], so seeing n[100] as its source means it is
        // reversed.
        coreState[1] = back.source() == n[100];
        for (EdgeCursor ec = g.edges(); ec.ok(); ec.next()) {
          seenByCore.add(ec.edge());
        }
      }
    });
    layout.setLayouter(new Layouter() {
      public boolean canLayout(LayoutGraph g) {
        return true;
      }

      public void doLayout(LayoutGraph g) {
        // Only edges whose mark reads true are collected, so unmarked edges in the same graph are
        // ignored.
        DataProvider marks = g.getDataProvider(Layouter.SELECTED_EDGES);
        for (EdgeCursor ec = g.edges(); ec.ok(); ec.next()) {
          if (marks.getBool(ec.edge())) {
            tagged.add(ec.edge());
          }
        }
      }
    });
    layout.doLayout(graph);

    assertFalse(coreState[0]);
    assertTrue(coreState[1], "the cycle edge is reversed while the core runs");
    // 299 chain edges plus 3 extras make 302, and the core sees all but skip13, which makes 301.
    assertEquals(graph.edgeCount() - 1, seenByCore.size());
    assertFalse(seenByCore.contains(skip13));
    assertTrue(seenByCore.contains(skip02));
    // back is absent from the marked set, so the cycle is broken by reversal rather than by
    // holding the edge back.
    assertEquals(Set.of(skip13), tagged);
    // the graph is back as it was
    assertSame(n[299], back.source());
    assertEquals(300, graph.nodeCount());
    assertEquals(302, graph.edgeCount());
    // The marker provider exists only during the run and is removed afterwards.
    assertNull(graph.getDataProvider(Layouter.SELECTED_EDGES));
  }

  @Test
  void labelsOfReversedEdgesAreTurnedAroundWhileTheCoreRuns() {
    LayoutGraph graph = new LayoutGraph();
    Node2 a = graph.createNode();
    Node2 b = graph.createNode();
    Node2 c = graph.createNode();
    graph.createEdge(a, b);
    graph.createEdge(b, c);
    // back closes a→b→c→a, and the assertions on its label rely on back being the edge that gets
    // reversed.
    Edge back = graph.createEdge(c, a);
    // at the source, on the negative (right) side relative to the edge's direction
    LabelItem label = new LabelItem(null, RouteOptions.fromFlags((byte) (0x01 | 0x10 | 0x40)));
    EdgeMap labels = Maps.createEdgeMap();
    labels.set(back, new LabelItem[] {label});
    graph.addDataProvider(LabelDataKey.EDGE_LABELS, labels);

    RouteOptions[] seen = new RouteOptions[1];
    EdgeLayout layout = new EdgeLayout();
    layout.setNextStage(new Layouter() {
      public boolean canLayout(LayoutGraph g) {
        return true;
      }

      public void doLayout(LayoutGraph g) {
        // Reads through the provider installed for the core run, not through the caller's `labels`
        // map.
        seen[0] = ((LabelItem[]) g.getDataProvider(LabelDataKey.EDGE_LABELS).get(back))[0].getPlacementInfo();
      }
    });
    layout.setLayouter(new Layouter() {
      public boolean canLayout(LayoutGraph g) {
        return true;
      }

      public void doLayout(LayoutGraph g) {
      }
    });
    layout.doLayout(graph);

    // Along with the reversal, the source end becomes the target end, the negative side becomes
    // the positive side, and the angle reads π.
    assertTrue(seen[0].isAtTarget());
    assertFalse(seen[0].isAtSource());
    assertTrue(seen[0].prefersPositiveSide());
    assertEquals(Math.PI, seen[0].getAngle(), 1e-9);
    assertSame(labels, graph.getDataProvider(LabelDataKey.EDGE_LABELS));
    // The caller's map and the original LabelItem object are both in place after the run.
    assertSame(label, ((LabelItem[]) labels.get(back))[0]);
  }
}
