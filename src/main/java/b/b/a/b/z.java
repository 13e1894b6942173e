package b.b.a.b;

/**
 * Event passed to a {@link D}: carries the write context.
 */
public class z
{
  private final h context;

  public z(h context)
  {
    this.context = context;
  }

  public h b()
  {
    return context;
  }
}
