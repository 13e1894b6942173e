package b.b.a.c;

/**
 * Base of the handlers called for each element read.
 */
public abstract class f
{
  public abstract void m(i event);
}
