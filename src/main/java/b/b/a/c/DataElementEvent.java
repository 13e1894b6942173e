package b.b.a.c;

/**
 * Event for one data element: a parser may be attached to it once.
 */
public class DataElementEvent
{
  private final org.w3c.dom.Element element;

  private DataParser parser;

  public DataElementEvent(org.w3c.dom.Element element)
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

  public void a(DataParser parser)
  {
    this.parser = parser;
  }
}
