package b.b.a.b;

/**
 * Base of the handlers that add attributes to the element of the item being written.
 */
public abstract class OutputHandler
{
  public abstract void addAttributes(WriteEvent event);
}
