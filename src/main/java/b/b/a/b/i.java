package b.b.a.b;

/**
 * Serialization event: a value to write, the writer and the write context.
 */
public class i
{
  private final Object value;

  private final C writer;

  private final h context;

  private boolean handled;

  public i(Object value, C writer, h context)
  {
    this.value = value;
    this.writer = writer;
    this.context = context;
  }

  /** The value to write. */
  public Object e()
  {
    return value;
  }

  public C b()
  {
    return writer;
  }

  public h c()
  {
    return context;
  }

  /** Marks the value as written. */
  public void a(boolean handled)
  {
    this.handled = handled;
  }
}
