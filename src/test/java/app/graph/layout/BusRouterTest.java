package app.graph.layout;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import app.base.Node2;
import app.geom.EdgeSegment;
import app.geom.LayoutPoint;
import app.labels.LayoutGraph;
import java.awt.geom.Rectangle2D;
import java.util.Iterator;
import java.util.List;
import org.junit.jupiter.api.Test;

class BusRouterTest {

  @Test
  void everyReturnedTrackKeepsItsNode() {
    LayoutGraph graph = new LayoutGraph();
    node(graph, 0, 0);
    node(graph, 100, 0);

    // the bundle size stays at its default of 0, so each layer keeps only its first track
    List tracks = new BusRouter(new RouterConfig()).route(graph, graph.nodes());

    assertFalse(tracks.isEmpty());
    for (Iterator it = tracks.iterator(); it.hasNext(); ) {
      assertTrue(graph.contains(((Track) it.next()).getNode()));
    }
  }

  @Test
  void snappingUsesTheOriginOfEachAxis() {
    Rectangle2D channel = new Rectangle2D.Double(0, 0, 100, 100);

    // a segment along x: its y snaps to the grid through y 7, its ends to the grid through x 3
    EdgeSegment s = BusRouter.sideSegment(channel, (byte) 0, true, true, new LayoutPoint(3, 7), 20);

    assertEquals(47, s.getStartY());
    assertEquals(3, s.getStartX());
    assertEquals(83, s.getEndX());
  }

  @Test
  void aReversedAnchorGetsTheSameBounds() {
    Rectangle2D forward = new Track(new EdgeSegment(10, 50, 90, 50)).getBounds();
    Rectangle2D backward = new Track(new EdgeSegment(90, 50, 10, 50)).getBounds();

    assertEquals(forward, backward);
  }

  private static Node2 node(LayoutGraph graph, double x, double y) {
    Node2 n = graph.createNode();
    graph.setSize(n, 20, 20);
    graph.setLocation(n, x, y);
    return n;
  }
}
