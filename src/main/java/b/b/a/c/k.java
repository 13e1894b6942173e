package b.b.a.c;

/**
 * Deserialization event: the requested type, the DOM node to read and the parse context.
 */
public class k
{
  private final Class type;

  private final org.w3c.dom.Node node;

  private final m context;

  Object result;

  boolean done;

  public k(Class type, org.w3c.dom.Node node, m context)
  {
    this.type = type;
    this.node = node;
    this.context = context;
  }

  /** The requested type. */
  public Class b()
  {
    return type;
  }

  public org.w3c.dom.Node c()
  {
    return node;
  }

  public m e()
  {
    return context;
  }

  /** Sets the result; the event counts as handled from now on. */
  public void a(Object result)
  {
    this.result = result;
    this.done = true;
  }
}
