/*
 * Tests OverlapListener in strict mode. A node label candidate that crosses a route segment of an
 * edge with group ids at both ends must be recorded as true in the result map.
 */
package app.scoring;

import static org.junit.jupiter.api.Assertions.assertTrue;

import app.base.DataMap;
import app.base.Edge;
import app.base.EdgeMap;
import app.base.Node2;
import app.geom.LabelGeometry;
import app.geom.LayoutPoint;
import app.labels.LabelCandidate;
import app.labels.LayoutGraph;
import app.labels.PortConstraintKeys;
import app.labels.NodeLabelLayoutData;
import app.util.Maps;
import org.junit.jupiter.api.Test;

class OverlapListenerTest {

  @Test
  void strictModeMarksANodeLabelOnAGroupedEdge() {
    LayoutGraph g = new LayoutGraph();
    Node2 a = g.createNode();
    Edge e = g.createEdge(a, g.createNode());
    EdgeMap groups = Maps.createEdgeMap();
    // The same map serves both keys, so e has group "g" at its source and at its target.
    groups.set(e, "g");
    g.addDataProvider(PortConstraintKeys.SOURCE_GROUP_ID_KEY, groups);
    g.addDataProvider(PortConstraintKeys.TARGET_GROUP_ID_KEY, groups);
    NodeLabelLayoutData nodeLabel = new NodeLabelLayoutData();
    // The label belongs to node a, the source of the grouped edge e.
    g.setNodeLabels(a, new NodeLabelLayoutData[] {nodeLabel});
    // the label spans x 40..60 and y 10..20, across the route y = 15
    LabelCandidate label = new LabelCandidate(new LabelGeometry(40, 20, 20, 10, 0, -1), null, nodeLabel, false);
    DataMap sink = Maps.createDataMap();

    // The segment runs along y = 15 from x 0 to 100 and so passes through the label's box. The
    // true argument selects strict mode.
    new OverlapListener(g, true, sink).visit(label, new RouteSegment(e, new LayoutPoint(0, 15), new LayoutPoint(100, 15)));

    // The verdict is keyed by the candidate object itself.
    assertTrue(sink.getBool(label));
  }
}
