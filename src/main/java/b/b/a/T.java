package b.b.a;

/**
 * Keys under which GraphML handlers are registered with a handler manager.
 */
public class T
{
  /** Key of the edge handlers. */
  public static final Object a = "b.b.a.T.a";

  /** Key of the node handlers. */
  public static final Object g = "b.b.a.T.g";
}
