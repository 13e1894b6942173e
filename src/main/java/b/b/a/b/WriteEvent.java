package b.b.a.b;

/**
 * Event passed to a {@link OutputHandler}: carries the write context.
 */
public class WriteEvent
{
  private final WriteContext context;

  public WriteEvent(WriteContext context)
  {
    this.context = context;
  }

  public WriteContext getContext()
  {
    return context;
  }
}
