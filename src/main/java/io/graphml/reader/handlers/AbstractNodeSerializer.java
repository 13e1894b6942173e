package io.graphml.reader.handlers;

import b.b.a.b.XmlWriter;
import b.b.a.b.WriteException;
import b.b.a.c.ReadException;
import b.b.a.c.Deserializer;
import app.base.Node2;
import app.labels.LayoutGraph;
import app.labels.NodeBounds;

/**
 * Reads and writes node bounds as a namespaced wrapper element around Geometry children;
 * subclasses supply prefix, local name and namespace.
 */
public abstract class AbstractNodeSerializer implements Deserializer, b.b.a.b.Serializer
{
  public abstract java.lang.String getNamespace();

  public abstract java.lang.String getLocalName();

  public abstract java.lang.String getPrefix();

  protected AbstractNodeSerializer()
  {
  }

  public void deserialize(b.b.a.c.DeserializationEvent event) throws ReadException
  {
    java.lang.Class requestedClass = event.getType();
    org.w3c.dom.Node xmlNode = event.getXmlNode();
    // Only requests for NodeBounds on an element node are handled;
    // anything else returns without setting a result.
    if ((requestedClass != (NodeBounds.class)) || (xmlNode.getNodeType() != org.w3c.dom.Node.ELEMENT_NODE)) {
      return;
    }
    b.b.a.c.ParseContext ctx = event.getContext();
    // Geometry attributes are applied on top of these bounds, so attributes missing from the XML
    // keep whatever values the bounds already hold.
    NodeBounds bounds = createBounds(ctx);
    this.readBounds(bounds, xmlNode, ctx);
    event.setResult(bounds);
  }

  /**
   * Applies the data of the <y:Geometry> child elements of the specified XML node
   * to the specified bounds.
   *
   * @param bounds           the bounds to be updated from the specified XML data
   * @param boundsNode         the (DOM) node whose <y:Geometry> children are read
   * @param ctx              the context that provides additional information about the current serialization process
   */
  void readBounds(NodeBounds bounds, org.w3c.dom.Node boundsNode, b.b.a.c.ParseContext ctx)
  {
    // Only Geometry children in this serializer's namespace are read; several matches are applied
    // in document order, so the last one wins for each attribute it sets.
    java.lang.String ns = getNamespace();
    for (org.w3c.dom.Node node = boundsNode.getFirstChild();
         node != null;
         node = node.getNextSibling()) {
      if ((node.getNodeType() == org.w3c.dom.Node.ELEMENT_NODE) && ns.equals(node.getNamespaceURI()) && "Geometry".equals(node.getLocalName())) {
        GeometryIo.readGeometry(node, bounds);
      }
    }
  }

  /**
   * Creates the bounds instance that will be configured from the supplied XML parse tree.
   * @param ctx the context containing information about the parsed element
   * @return the bounds of the parsed node, or a new bounds instance
   */
  NodeBounds createBounds(b.b.a.c.ParseContext ctx)
  {
    Object owner = ctx.getCurrentItem();
    app.base.Graph graph = ctx.getGraph();
    // Falls back to a new NodeBounds when the owner is not a Node2 or the graph is not a LayoutGraph.
    return (owner instanceof Node2 && graph instanceof LayoutGraph) ? ((LayoutGraph) graph).getNodeBounds((Node2) owner) : new NodeBounds();
  }

  public void serialize(b.b.a.b.SerializationEvent event) throws WriteException
  {
    Object value = event.getValue();
    if (value instanceof NodeBounds) {
      NodeBounds bounds = (NodeBounds) value;
      this.writeBounds(bounds, event.getWriter(), event.getContext());
      event.setHandled(true);
    }
  }

  /**
   * Writes an element named by prefix, local name and namespace of this serializer and populates it with
   * values from the specified bounds object
   * @param bounds the bounds to be serialized
   * @param graphMLWriter the GraphML writer to store information in
   * @param ctx the context that provides additional information about the current serialization process
   */
  void writeBounds(NodeBounds bounds, XmlWriter graphMLWriter, b.b.a.b.WriteContext ctx)
  {
    // The start call and the closing writeEndElement() enclose the Geometry element, so the two calls must stay
    // paired.
    graphMLWriter.writeStartElement(this.getPrefix(), this.getLocalName(), this.getNamespace());
    GeometryIo.writeGeometry(graphMLWriter, bounds);
    graphMLWriter.writeEndElement();
  }
}
