package b.b.a;

/**
 * Keys under which GraphML handlers are registered with a handler manager.
 */
public class HandlerKeys
{
  /** Key of the edge handlers. */
  public static final Object EDGE_HANDLERS = "b.b.a.T.a";

  /** Key of the node handlers. */
  public static final Object NODE_HANDLERS = "b.b.a.T.g";
}
