package io.graphml.reader.handlers;

import b.b.a.HandlerKeys;

class EdgeHandlerRegistrar implements b.b.a.b.HandlerRegistrar
{
  private final GraphicsSupport owner;

  EdgeHandlerRegistrar(GraphicsSupport owner)
  {
    this.owner = owner;
  }

  /**
   * Registers a new EdgeHandler with the handler manager under the key HandlerKeys.EDGE_HANDLERS.
   */
  public void registerHandlers(b.b.a.b.HandlerManager handlerMgr)
  {
    handlerMgr.addHandler(new EdgeHandler(), HandlerKeys.EDGE_HANDLERS);
  }
}
