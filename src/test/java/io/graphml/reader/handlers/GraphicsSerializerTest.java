/*
 * Writes NodeBounds and BendList values with serializers built on AbstractNodeSerializer and
 * AbstractEdgeSerializer into a data element. It then reads them back with NodeGraphicsParser and
 * EdgeGraphicsParser through a ParseContext on the same LayoutGraph. When the owner is a node or
 * edge of that graph, its existing bounds or path is updated and returned. With no owner, parsing
 * yields a new NodeBounds.
 */
package io.graphml.reader.handlers;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import app.base.Edge;
import app.base.Node2;
import app.geom.LayoutPoint;
import app.labels.BendList;
import app.labels.LayoutGraph;
import app.labels.NodeBounds;
import b.b.a.b.XmlWriter;
import b.b.a.b.WriteContext;
import b.b.a.b.SerializationEvent;
import b.b.a.c.ParseContext;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import javax.xml.parsers.DocumentBuilderFactory;
import org.junit.jupiter.api.Test;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

/** Writes node bounds and edge paths with the serializers and reads them back through the graphics parsers. */
class GraphicsSerializerTest {
  /**
   * The namespace both test serializers report; with the prefix "y" it produces child elements
   * such as "y:ShapeNode".
   */
  static final String NS = "http://www.yworks.com/xml/graphml";

  /**
   * The subclass supplies only the element name, namespace and prefix; the base class writes the
   * geometry.
   */
  static class ShapeNodeSerializer extends AbstractNodeSerializer {
    public String getNamespace() { return NS; }
    public String getLocalName() { return "ShapeNode"; }
    public String getPrefix() { return "y"; }
  }

  static class PolyLineEdgeSerializer extends AbstractEdgeSerializer {
    public String getNamespace() { return NS; }
    public String getLocalName() { return "PolyLineEdge"; }
    public String getPrefix() { return "y"; }
  }

  private final LayoutGraph graph = new LayoutGraph();
  /**
   * Each ParseContext receives this list, giving the parsers a serializer type to match the child
   * element they read.
   */
  private final List deserializers = List.of(new ShapeNodeSerializer(), new PolyLineEdgeSerializer());

  /** A data element with the graphics type attribute, holding what the serializer writes for value. */
  private Element write(Object value, b.b.a.b.Serializer serializer, String type) throws Exception {
    DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
    f.setNamespaceAware(true);
    Document doc = f.newDocumentBuilder().newDocument();
    Element data = doc.createElement("data");
    // The yfiles.type value, "nodegraphics" or "edgegraphics", is what isNodeGraphics and
    // isEdgeGraphics check, as the asserts on each element show.
    data.setAttribute("yfiles.type", type);
    doc.appendChild(data);
    XmlWriter writer = new XmlWriter(data);
    // The WriteContext wraps the same graph and writer, with an empty list and map.
    SerializationEvent event = new SerializationEvent(value, writer, new WriteContext(graph, writer, null, new ArrayList(), new HashMap()));
    serializer.serialize(event);
    return data;
  }

  /**
   * The owner is the node, the edge or null whose graphics are being read.
   */
  private ParseContext context(Object owner) {
    return new ParseContext(graph, owner, new ArrayList(), new HashMap(), deserializers);
  }

  @Test
  void nodeBoundsRoundTrip() throws Exception {
    Element data = write(new NodeBounds(5, 6, 70, 80), new ShapeNodeSerializer(), "nodegraphics");
    assertEquals("y:ShapeNode", data.getFirstChild().getNodeName());

    NodeGraphicsParser parser = new NodeGraphicsParser();
    assertTrue(parser.isNodeGraphics(data));
    assertFalse(new EdgeGraphicsParser().isEdgeGraphics(data));

    // the owner's bounds in the graph are updated in place
    Node2 node = graph.createNode();
    Object read = parser.parseData(context(node), data);
    assertSame(graph.getNodeBounds(node), read);
    assertEquals(5, graph.getX(node));
    assertEquals(6, graph.getY(node));
    assertEquals(70, graph.getWidth(node));
    assertEquals(80, graph.getHeight(node));

    // without an owner in a layout graph, new bounds are returned
    NodeBounds fresh = (NodeBounds) parser.parseData(context(null), data);
    assertEquals(80, fresh.getHeight());
  }

  @Test
  void edgePathRoundTrip() throws Exception {
    BendList path = new BendList();
    path.setSourcePoint(new LayoutPoint(1, 2));
    path.setTargetPoint(new LayoutPoint(3, 4));
    path.addPoint(50, 60);
    Element data = write(path, new PolyLineEdgeSerializer(), "edgegraphics");

    EdgeGraphicsParser parser = new EdgeGraphicsParser();
    assertTrue(parser.isEdgeGraphics(data));
    Edge edge = graph.createEdge(graph.createNode(), graph.createNode());
    // The parser writes into the BendList the graph already holds for edge, so read is that same
    // object rather than a copy.
    Object read = parser.parseData(context(edge), data);
    BendList bends = graph.getEdgeLayout(edge);
    assertSame(bends, read);
    assertEquals(new LayoutPoint(1, 2), bends.getSourcePoint());
    assertEquals(new LayoutPoint(3, 4), bends.getTargetPoint());
    assertEquals(1, bends.pointCount());
    assertEquals(new LayoutPoint(50, 60), bends.getPoint(0));
  }
}
