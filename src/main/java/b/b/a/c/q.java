package b.b.a.c;

/**
 * Event for one data element: a parser may be attached to it once.
 */
public class q
{
  private final org.w3c.dom.Element element;

  private n parser;

  public q(org.w3c.dom.Element element)
  {
    this.element = element;
  }

  public org.w3c.dom.Element c()
  {
    return element;
  }

  /** True once a parser is attached. */
  public boolean b()
  {
    return parser != null;
  }

  public void a(n parser)
  {
    this.parser = parser;
  }
}
