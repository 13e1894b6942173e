package b.b.a.b;

/**
 * Callback that registers handlers with a handler manager.
 */
public interface HandlerRegistrar
{
  void registerHandlers(HandlerManager handlerManager);
}
