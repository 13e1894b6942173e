package b.b.a.c;

/**
 * Scopes of the input data parsers.
 */
public class F
{
  /** Scope of the graphics data of nodes and edges. */
  public static final Object i = "b.b.a.c.F.i";
}
