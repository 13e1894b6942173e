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

  public org.w3c.dom.Element getElement()
  {
    return element;
  }

  /** True once a parser is attached. */
  public boolean hasParser()
  {
    return parser != null;
  }

  public void setParser(DataParser parser)
  {
    this.parser = parser;
  }
}
