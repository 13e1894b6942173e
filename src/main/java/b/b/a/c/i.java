package b.b.a.c;

/**
 * Event for one element read: the parse context and the element.
 */
public class i
{
  private final m context;

  private final org.w3c.dom.Element element;

  public i(m context, org.w3c.dom.Element element)
  {
    this.context = context;
    this.element = element;
  }

  public m b()
  {
    return context;
  }

  public org.w3c.dom.Element a()
  {
    return element;
  }
}
