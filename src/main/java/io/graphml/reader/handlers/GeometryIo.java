package io.graphml.reader.handlers;

import b.b.a.b.XmlWriter;
import app.labels.BendList;
import app.labels.NodeBounds;

/**
 * Static helpers that map bounds and bend lists to and from Geometry, Path and Point elements.
 */
public class GeometryIo
{

  private GeometryIo()
  {
  }

  /**
   * Reads a <y:Geometry> element from the specified XML parse tree.
   * @param xmlNode the <y:Geometry> element to read data from
   * @param bounds the bounds object that receives the data
   */
  public static void readGeometry(org.w3c.dom.Node xmlNode, NodeBounds bounds)
  {
    // Start from the current values, so an omitted attribute leaves that coordinate unchanged.
    double x = bounds.getX();
    double y = bounds.getY();
    double w = bounds.getWidth();
    double h = bounds.getHeight();
    org.w3c.dom.NamedNodeMap attributes = xmlNode.getAttributes();
    org.w3c.dom.Node attribute = attributes.getNamedItem("x");
    if (attribute != null) {
      // A malformed number throws NumberFormatException, which aborts the whole read.
      x = java.lang.Double.parseDouble(attribute.getNodeValue());
    }
    attribute = attributes.getNamedItem("y");
    if (attribute != null) {
      y = java.lang.Double.parseDouble(attribute.getNodeValue());
    }
    attribute = attributes.getNamedItem("width");
    if (attribute != null) {
      w = java.lang.Double.parseDouble(attribute.getNodeValue());
    }
    attribute = attributes.getNamedItem("height");
    if (attribute != null) {
      h = java.lang.Double.parseDouble(attribute.getNodeValue());
    }
    // Size is applied before location, and each only when a value changed, so unchanged bounds
    // receive no setter calls.
    if ((w != bounds.getWidth()) || (h != bounds.getHeight())) {
      bounds.setSize(w, h);
    }
    if ((x != bounds.getX()) || (y != bounds.getY())) {
      bounds.setLocation(x, y);
    }
  }

  /**
   * Reads a <y:Path> element from the specified XML parse tree.
   * @param xmlNode the <y:Path> node to read data from
   * @param geometry the bend list that receives the data
   */
  public static void readPath(org.w3c.dom.Node xmlNode, BendList geometry)
  {
    // Missing end point attributes default to 0, unlike readGeometry, which keeps the prior
    // values.
    double sx = 0;
    double sy = 0;
    double tx = 0;
    double ty = 0;
    org.w3c.dom.NamedNodeMap attributes = xmlNode.getAttributes();
    org.w3c.dom.Node attribute = attributes.getNamedItem("sx");
    if (attribute != null) {
      sx = java.lang.Double.parseDouble(attribute.getNodeValue());
    }
    attribute = attributes.getNamedItem("sy");
    if (attribute != null) {
      sy = java.lang.Double.parseDouble(attribute.getNodeValue());
    }
    attribute = attributes.getNamedItem("tx");
    if (attribute != null) {
      tx = java.lang.Double.parseDouble(attribute.getNodeValue());
    }
    attribute = attributes.getNamedItem("ty");
    if (attribute != null) {
      ty = java.lang.Double.parseDouble(attribute.getNodeValue());
    }
    geometry.setSourcePoint(new app.geom.LayoutPoint(sx, sy));
    geometry.setTargetPoint(new app.geom.LayoutPoint(tx, ty));
    org.w3c.dom.NodeList list = xmlNode.getChildNodes();
    if (list != null) {
      // Point children are applied in document order and matched by local name only, in any
      // namespace.
      for (int i = 0; i < list.getLength(); i++) {
        org.w3c.dom.Node node = list.item(i);
        if ((node.getNodeType() == org.w3c.dom.Node.ELEMENT_NODE) && "Point".equals(node.getLocalName())) {
          app.geom.LayoutPoint p = readPoint(node);
          geometry.addPoint(p.getX(), p.getY());
        }
      }
    }
  }

  /**
   * A missing x or y defaults to 0.
   */
  static app.geom.LayoutPoint readPoint(org.w3c.dom.Node xmlNode)
  {
    double x = 0;
    double y = 0;
    org.w3c.dom.NamedNodeMap attributes = xmlNode.getAttributes();
    org.w3c.dom.Node attribute = attributes.getNamedItem("x");
    if (attribute != null) {
      x = java.lang.Double.parseDouble(attribute.getNodeValue());
    }
    attribute = attributes.getNamedItem("y");
    if (attribute != null) {
      y = java.lang.Double.parseDouble(attribute.getNodeValue());
    }
    return new app.geom.LayoutPoint(x, y);
  }

  /**
   * Adds XML geometry information to the specified bounds into the supplied writer
   * @param writer the writer to receive the geometry
   * @param bounds the generic bounds instance
   */
  public static void writeGeometry(XmlWriter writer, NodeBounds bounds)
  {
    // Writes x and y, then width and height, under the same attribute names that readGeometry
    // looks up.
    writer.writeStartElement("Geometry", "http://www.yworks.com/xml/graphml");
    writePoint(new app.geom.LayoutPoint(bounds.getX(), bounds.getY()), writer);
    writeSize(new app.geom.Size(bounds.getWidth(), bounds.getHeight()), writer);
    writer.writeEndElement();
  }

  /**
   * Adds XML geometry information to the specified bend list instance into the supplied writer
   * @param writer the writer to receive the geometry
   * @param geometry the bend list to be written
   */
  public static void writePath(XmlWriter writer, BendList geometry)
  {
    // A null geometry writes nothing, not even an empty Path element.
    if (geometry == null) {
      return;
    }
    app.geom.LayoutPoint sp = geometry.getSourcePoint();
    app.geom.LayoutPoint tp = geometry.getTargetPoint();
    int count = geometry.pointCount();
    writer.writeStartElement("Path", "http://www.yworks.com/xml/graphml");
    writer.writeAttribute("sx", sp.getX());
    writer.writeAttribute("sy", sp.getY());
    writer.writeAttribute("tx", tp.getX());
    writer.writeAttribute("ty", tp.getY());
    // A null point at an index is skipped by writePointElement, so fewer Point elements than count
    // may be written.
    for (int i = 0; i < count; i++) {
      writePointElement(writer, "Point", geometry.getPoint(i));
    }
    writer.writeEndElement();
  }

  private static void writePointElement(XmlWriter writer, java.lang.String name, app.geom.LayoutPoint p)
  {
    if (p == null) {
      return;
    }
    writer.writeStartElement(name, "http://www.yworks.com/xml/graphml");
    writePoint(p, writer);
    writer.writeEndElement();
  }

  private static void writePoint(app.geom.LayoutPoint p, XmlWriter writer)
  {
    if (p != null) {
      writer.writeAttribute("x", p.getX());
      writer.writeAttribute("y", p.getY());
    }
  }

  private static void writeSize(app.geom.Size size, XmlWriter writer)
  {
    if (size != null) {
      writer.writeAttribute("width", size.getWidth());
      writer.writeAttribute("height", size.getHeight());
    }
  }
}
