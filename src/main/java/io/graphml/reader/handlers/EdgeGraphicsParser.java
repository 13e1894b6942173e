/*
 * Recognizes graphics data elements whose type attribute is edgegraphics and turns their first
 * element child into a BendList by asking the parse context to deserialize it as that class. The
 * parser is built for the graphics scope, and isEdgeGraphics is the test a caller runs before
 * attaching it.
 */
package io.graphml.reader.handlers;

import b.b.a.c.ParserScopes;
import b.b.a.c.ReadException;

public class EdgeGraphicsParser extends b.b.a.c.DataParser
{
  public EdgeGraphicsParser()
  {
    super(ParserScopes.GRAPHICS);
    this.setMultipleValuesAllowed(false);
  }

  public boolean isEdgeGraphics(org.w3c.dom.Element parent)
  {
    org.w3c.dom.NamedNodeMap map = parent.getAttributes();
    java.lang.String type = null;
    for (int i = 0; i < map.getLength(); i++) {
      org.w3c.dom.Node n = map.item(i);
      // Only the attribute name is lowercased, so a name written as YFILES.TYPE still matches, but
      // the value must be exactly edgegraphics. The first matching attribute wins.
      if (("yfiles.type".equals(n.getNodeName().toLowerCase()))) {
        type = n.getNodeValue();
        break;
      }
    }
    return ((type != null) && "edgegraphics".equals(type));
  }

  public void initialize(b.b.a.c.ParseContext context)
  {
  }

  /**
   * Only the first element child is parsed, as a BendList; text and later siblings are ignored, and
   * with no element child the result is null.
   */
  protected java.lang.Object parseData(b.b.a.c.ParseContext context, org.w3c.dom.Node parent) throws ReadException
  {
    org.w3c.dom.Node node = parent.getFirstChild();
    while (node != null) {
      if (node.getNodeType() == org.w3c.dom.Node.ELEMENT_NODE) {
        return context.deserialize(context, node, app.labels.BendList.class);
      }
      node = node.getNextSibling();
    }
    return null;
  }

  protected void applyValue(b.b.a.c.ParseContext context, java.lang.Object obj, java.lang.Object nodeObj)
  {
  }
}
