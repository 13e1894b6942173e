package b.b.a.c;

/**
 * Deserialization event: the requested type, the DOM node to read and the parse context.
 */
public class DeserializationEvent
{
  private final Class type;

  private final org.w3c.dom.Node node;

  private final ParseContext context;

  Object result;

  boolean done;

  public DeserializationEvent(Class type, org.w3c.dom.Node node, ParseContext context)
  {
    this.type = type;
    this.node = node;
    this.context = context;
  }

  /** The requested type. */
  public Class getType()
  {
    return type;
  }

  public org.w3c.dom.Node getXmlNode()
  {
    return node;
  }

  public ParseContext getContext()
  {
    return context;
  }

  /** Sets the result; the event counts as handled from now on. */
  public void setResult(Object result)
  {
    this.result = result;
    this.done = true;
  }
}
