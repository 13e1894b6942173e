package io.graphml.reader.handlers;

import b.b.a.c.F;
import b.b.a.c.I;

public class NodeGraphicsParser extends b.b.a.c.n
{
  public NodeGraphicsParser()
  {
    super(F.i);
    this.a(false);
  }

  /**
   * The attribute name matches yfiles.type in any letter case, but the value must be exactly
   * "nodegraphics"; the first matching attribute decides.
   */
  public boolean isNodeGraphics(org.w3c.dom.Element parent)
  {
    org.w3c.dom.NamedNodeMap map = parent.getAttributes();
    java.lang.String type = null;
    for (int i = 0; i < map.getLength(); i++) {
      org.w3c.dom.Node n = map.item(i);
      if (("yfiles.type".equals(n.getNodeName().toLowerCase()))) {
        type = n.getNodeValue();
        break;
      }
    }
    return ((type != null) && "nodegraphics".equals(type));
  }

  public void a(b.b.a.c.m context)
  {
  }

  /**
   * Only the first element child is parsed, as a NodeBounds; text and later siblings are ignored, and
   * with no element child the result is null.
   */
  protected java.lang.Object a_6(b.b.a.c.m parserContext, org.w3c.dom.Node xmlNode) throws I
  {
    org.w3c.dom.Node node = xmlNode.getFirstChild();
    while (node != null) {
      if (node.getNodeType() == org.w3c.dom.Node.ELEMENT_NODE) {
        return parserContext.a(parserContext, node, app.labels.NodeBounds.class);
      }
      node = node.getNextSibling();
    }
    return null;
  }

  protected void a(b.b.a.c.m parserContext, java.lang.Object obj, java.lang.Object nodeObj)
  {
  }
}
