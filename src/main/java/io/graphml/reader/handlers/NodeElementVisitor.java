package io.graphml.reader.handlers;

import b.b.a.c.DataElementVisitor;

class NodeElementVisitor implements DataElementVisitor
{
  private final GraphicsSupport owner;

  NodeElementVisitor(GraphicsSupport owner)
  {
    this.owner = owner;
  }

  public void visit(b.b.a.c.DataElementEvent event)
  {
    org.w3c.dom.Element xmlElement = event.getElement();
    NodeGraphicsParser parser = new NodeGraphicsParser();
    // A new parser is created for each element, and it is attached only when event.hasParser() is false
    // and the element's type is nodegraphics.
    if (!event.hasParser() && parser.isNodeGraphics(xmlElement)) {
      event.setParser(parser);
    }
  }
}
