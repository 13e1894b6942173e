/*
 * Checks that GraphCopier creates a StyledGraph and copies nodes with their bounds, an edge with
 * its bend and end point, and the node and edge labels. Node labels become new objects with their
 * own bounds but the same parameter, size and anchor. The copied edge label keeps its parameter
 * and shares the same style object.
 */
package app.labels;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import app.base.Edge;
import app.base.Node2;
import app.geom.LabelBox;
import app.geom.LabelGeometry;
import app.geom.LayoutPoint;
import org.junit.jupiter.api.Test;

class GraphCopierTest {

  @Test
  void copiesBoundsBendsAndLabels() {
    LayoutGraph src = new LayoutGraph();
    Node2 a = src.createNode();
    Node2 b = src.createNode();
    src.setSize(a, 30, 20);
    src.setLocation(a, 10, 10);
    src.setSize(b, 30, 20);
    src.setLocation(b, 100, 60);
    Edge e = src.createEdge(a, b);
    src.getEdgeLayout(e).addPoint(25, 70);
    // The target point is set explicitly so the test can check that it is copied along with the
    // bend.
    src.setTargetPoint(e, new LayoutPoint(100, 70));

    NodeLabelLayoutData label = new NodeLabelLayoutData();
    label.setLabelGeometry(new LabelGeometry(new LayoutPoint(12, 8), new LabelBox(16, 6)));
    label.setParameter(Integer.valueOf(4));
    src.setNodeLabels(a, new LabelModelHolder[] {label});
    EdgeLabelLayoutData edgeLabel = new EdgeLabelLayoutData();
    edgeLabel.setFlags((byte) 0x21);
    edgeLabel.setParameter("middle");
    src.setEdgeLabels(e, new PortLayout[] {edgeLabel});

    GraphCopier copier = new GraphCopier();
    // copyNode must run for both ends before copyEdge, because copyEdge takes the already copied
    // end nodes ca and cb.
    LayoutGraph copy = (LayoutGraph) copier.createGraph();
    assertTrue(copy instanceof StyledGraph);
    Node2 ca = copier.copyNode(copy, a);
    Node2 cb = copier.copyNode(copy, b);
    Edge ce = copier.copyEdge(copy, ca, cb, e);

    assertEquals(10, copy.getX(ca));
    assertEquals(20, copy.getHeight(ca));
    assertEquals(100, copy.getX(cb));
    assertEquals(new LayoutPoint(25, 70), copy.getEdgeLayout(ce).getPoint(0));
    assertEquals(new LayoutPoint(100, 70), copy.getTargetPoint(ce));

    LabelModelHolder copied = copy.getNodeLabels(ca)[0];
    assertNotSame(label, copied);
    assertEquals(4, copied.getParameter());
    assertEquals(16, copied.getLabelLayout().getSize().getWidth());
    assertEquals(new LayoutPoint(12, 8), copied.getLabelBounds().getAnchor());
    // Equal anchors but distinct bounds objects show that the bounds were copied rather than
    // shared.
    assertNotSame(label.getLabelBounds(), copied.getLabelBounds());

    PortLayout copiedEdgeLabel = copy.getEdgeLabels(ce)[0];
    assertEquals("middle", copiedEdgeLabel.getParameter());
    assertSame(edgeLabel.getStyle(), copiedEdgeLabel.getStyle());
  }
}
