package io.graphml.reader.handlers;

import b.b.a.c.DataElementVisitor;

class NodeElementVisitor implements DataElementVisitor
{
  private final GraphicsSupport owner;

  NodeElementVisitor(GraphicsSupport owner)
  {
    this.owner = owner;
  }

  public void a(b.b.a.c.DataElementEvent value)
  {
    org.w3c.dom.Element xmlElement = value.c();
    NodeGraphicsParser parser = new NodeGraphicsParser();
    // A new parser is created for each element, and it is attached only when value.b() is false
    // and the element's type is nodegraphics.
    if (!value.b() && parser.isNodeGraphics(xmlElement)) {
      value.a(parser);
    }
  }
}
