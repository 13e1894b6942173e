package b.b.a.c;

/**
 * Scopes of the input data parsers.
 */
public class ParserScopes
{
  /** Scope of the graphics data of nodes and edges. */
  public static final Object GRAPHICS = "b.b.a.c.F.i";
}
