package b.b.a.b;

/**
 * Serialization event: a value to write, the writer and the write context.
 */
public class SerializationEvent
{
  private final Object value;

  private final XmlWriter writer;

  private final WriteContext context;

  private boolean handled;

  public SerializationEvent(Object value, XmlWriter writer, WriteContext context)
  {
    this.value = value;
    this.writer = writer;
    this.context = context;
  }

  /** The value to write. */
  public Object getValue()
  {
    return value;
  }

  public XmlWriter getWriter()
  {
    return writer;
  }

  public WriteContext getContext()
  {
    return context;
  }

  /** Marks the value as written. */
  public void setHandled(boolean handled)
  {
    this.handled = handled;
  }
}
