package b.b.a.c;

/**
 * Event for one element read: the parse context and the element.
 */
public class ElementEvent
{
  private final ParseContext context;

  private final org.w3c.dom.Element element;

  public ElementEvent(ParseContext context, org.w3c.dom.Element element)
  {
    this.context = context;
    this.element = element;
  }

  public ParseContext getContext()
  {
    return context;
  }

  public org.w3c.dom.Element getElement()
  {
    return element;
  }
}
