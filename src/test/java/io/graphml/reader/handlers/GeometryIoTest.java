/*
 * Round-trips node bounds and edge paths through GeometryIo. The write methods fill a DOM Document
 * through an XmlWriter, and the read methods update an existing NodeBounds or BendList from an
 * element. Attributes missing on read leave the old values, and Point children are appended after
 * the bends already present.
 */
package io.graphml.reader.handlers;

import static org.junit.jupiter.api.Assertions.assertEquals;

import app.geom.LayoutPoint;
import app.labels.BendList;
import app.labels.NodeBounds;
import b.b.a.b.XmlWriter;
import javax.xml.parsers.DocumentBuilderFactory;
import org.junit.jupiter.api.Test;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

class GeometryIoTest {

  /**
   * The factory is namespace aware because geometryRoundTrip reads the written element through
   * getLocalName.
   */
  private static Document newDocument() throws Exception {
    DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
    f.setNamespaceAware(true);
    return f.newDocumentBuilder().newDocument();
  }

  @Test
  void geometryRoundTrip() throws Exception {
    Document doc = newDocument();
    GeometryIo.writeGeometry(new XmlWriter(doc), new NodeBounds(10, 20, 30, 40));
    Element geometry = doc.getDocumentElement();
    assertEquals("Geometry", geometry.getLocalName());
    // Widths are written as double text, so 30 appears as "30.0".
    assertEquals("30.0", geometry.getAttribute("width"));

    NodeBounds read = new NodeBounds(1, 2, 3, 4);
    // Removing y shows that reading keeps the target's own y of 2 while taking x, width and height
    // from the element.
    geometry.removeAttribute("y");
    GeometryIo.readGeometry(geometry, read);
    // a missing attribute keeps the value the bounds had
    assertEquals(10, read.getX());
    assertEquals(2, read.getY());
    assertEquals(30, read.getWidth());
    assertEquals(40, read.getHeight());
  }

  @Test
  void pathRoundTrip() throws Exception {
    BendList path = new BendList();
    path.setSourcePoint(new LayoutPoint(1, 2));
    path.setTargetPoint(new LayoutPoint(3, 4));
    path.addPoint(5, 6);
    path.addPoint(7, 8);
    Document doc = newDocument();
    GeometryIo.writePath(new XmlWriter(doc), path);
    // Only the two bends produce Point elements; the source and target points are stored some
    // other way.
    assertEquals(2, doc.getDocumentElement().getElementsByTagName("Point").getLength());

    BendList read = new BendList();
    // A bend already present at 0,0 makes the append visible: the two read bends follow it, so
    // (7,8) ends up at index 2.
    read.addPoint(0, 0);
    GeometryIo.readPath(doc.getDocumentElement(), read);
    assertEquals(new LayoutPoint(1, 2), read.getSourcePoint());
    assertEquals(new LayoutPoint(3, 4), read.getTargetPoint());
    // Point children are appended to the bends already there
    assertEquals(3, read.pointCount());
    assertEquals(new LayoutPoint(7, 8), read.getPoint(2));
  }
}
