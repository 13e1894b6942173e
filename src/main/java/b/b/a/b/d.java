package b.b.a.b;

/**
 * Callback that registers handlers with a handler manager.
 */
public interface d
{
  void a(p handlerManager);
}
