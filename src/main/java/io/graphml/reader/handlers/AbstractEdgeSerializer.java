package io.graphml.reader.handlers;

import b.b.a.b.XmlWriter;
import b.b.a.b.WriteException;
import b.b.a.c.ReadException;
import b.b.a.c.Deserializer;
import app.base.Edge;
import app.labels.BendList;
import app.labels.LayoutGraph;

/**
 * Edge counterpart of the node serializer: reads and writes a namespaced wrapper element around
 * Path children.
 */
public abstract class AbstractEdgeSerializer implements Deserializer, b.b.a.b.Serializer
{
  public abstract java.lang.String getNamespace();

  public abstract java.lang.String getLocalName();

  public abstract java.lang.String getPrefix();

  protected AbstractEdgeSerializer()
  {
  }

  /**
   * Analyzes the specified context and when it requests an {@link BendList BendList} instance
   * attempts to parse data from the associated DOM node.
   * @param ctx the context of the current serialization operation
   * @throws ReadException should an error occur while reading the data
   */
  public void deserialize(b.b.a.c.DeserializationEvent ctx) throws ReadException
  {
    java.lang.Class requestedClass = ctx.getType();
    org.w3c.dom.Node xmlNode = ctx.getXmlNode();
    // Only requests for BendList on an element node are handled; anything else returns
    // without setting a result.
    if ((requestedClass != (BendList.class)) || (xmlNode.getNodeType() != org.w3c.dom.Node.ELEMENT_NODE)) {
      return;
    }
    b.b.a.c.ParseContext ctxBase = ctx.getContext();
    // For an Edge owner in a LayoutGraph, the path is read into its edge layout; otherwise it is
    // read into a new BendList.
    BendList bendList = createBendList(ctxBase);
    readBendList(bendList, xmlNode, ctxBase);
    ctx.setResult(bendList);
  }

  /**
   * Applies the data of the <y:Path> child elements of the specified XML node
   * to the specified {@link BendList geometry}.
   *
   * @param geometry           the geometry instance to be populated
   * @param geometryNode         the (DOM) node whose <y:Path> children are read
   * @param ctx              the context that provides additional information about the current serialization process
   */
  void readBendList(BendList geometry, org.w3c.dom.Node geometryNode, b.b.a.c.ParseContext ctx)
  {
    // Path children outside this serializer's namespace are skipped, while Point children inside a
    // Path match in any namespace.
    java.lang.String ns = getNamespace();
    for (org.w3c.dom.Node node = geometryNode.getFirstChild();
         node != null;
         node = node.getNextSibling()) {
      if ((node.getNodeType() == org.w3c.dom.Node.ELEMENT_NODE) && ns.equals(node.getNamespaceURI()) && "Path".equals(node.getLocalName())) {
        GeometryIo.readPath(node, geometry);
      }
    }
  }

  /**
   * Creates the geometry to be populated with the data from the XML parse tree supplied to the
   * {@link #readBendList} method.
   * @param ctx the context of the current serialization operation
   * @return the geometry that will be populated from the XML data
   */
  BendList createBendList(b.b.a.c.ParseContext ctx)
  {
    Object owner = ctx.getCurrentItem();
    app.base.Graph graph = ctx.getGraph();
    return ((owner instanceof Edge) && (graph instanceof LayoutGraph)) ?
            ((LayoutGraph) graph).getEdgeLayout(((Edge) owner)) : new BendList();
  }

  /**
   * Writes the {@link BendList BendList} instance held by the specified context.
   * @param ctx the context holding the information being serialized
   * @throws WriteException should an error occur while writing the data
   */
  public void serialize(b.b.a.b.SerializationEvent ctx) throws WriteException
  {
    Object value = ctx.getValue();
    if (value instanceof BendList) {
      BendList bends = (BendList) value;
      this.writeBendList(bends, ctx.getWriter(), ctx.getContext());
      ctx.setHandled(true);
    }
  }

  /**
   * Writes the given geometry into the given writer.
   * @param geometry the geometry to be stored
   * @param writer the writer to be used
   * @param ctx the context of the current serialization operation
   */
  void writeBendList(BendList geometry, XmlWriter writer, b.b.a.b.WriteContext ctx)
  {
    writer.writeStartElement(this.getPrefix(), this.getLocalName(), this.getNamespace());
    // For a null geometry, writePath emits nothing, which leaves the wrapper element empty.
    GeometryIo.writePath(writer, geometry);
    writer.writeEndElement();
  }
}
