/*
 * Checks DefaultTermination against a LayoutContext built on a two-node GeometryModel. Progress is
 * the iteration share of the maximum, and the check holds once the maximum is reached. A graph
 * with a single node counts as done from the start.
 */
package app.layout;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import app.labels.LayoutGraph;
import org.junit.jupiter.api.Test;

class DefaultTerminationTest {

  @Test
  void terminationProgressFollowsIterationsAndNeedsTwoNodes() {
    LayoutGraph graph = new LayoutGraph();
    graph.setSize(graph.createNode(), 10, 10);
    graph.setSize(graph.createNode(), 10, 10);
    LayoutContext ctx = new LayoutContext(new GeometryModel(graph), new ChartLayout(), true, false);
    DefaultTermination termination = new DefaultTermination();
    termination.setMaxIterations(100);
    // The iteration is set directly on the context, so no layout runs during this test.
    ctx.setIteration(30);

    // the error of a fresh model is 1, so only the iteration share counts: 30 of 100
    assertFalse(termination.isSatisfied(ctx));
    // 30 / 100 = 0.3; at iteration 100 the share becomes 1.0 and isSatisfied turns true.
    assertEquals(0.3, termination.computeProbability(ctx), 1e-9);
    ctx.setIteration(100);
    assertTrue(termination.isSatisfied(ctx));
    assertEquals(1.0, termination.computeProbability(ctx));

    // With one node and no iteration set, the check already holds.
    LayoutGraph single = new LayoutGraph();
    single.createNode();
    assertTrue(new DefaultTermination().isSatisfied(
        new LayoutContext(new GeometryModel(single), new ChartLayout(), true, false)));
  }
}
