package io.graphml.reader.handlers;

import b.b.a.HandlerKeys;

class NodeHandlerRegistrar implements b.b.a.b.HandlerRegistrar
{
  private final GraphicsSupport owner;

  NodeHandlerRegistrar(GraphicsSupport owner)
  {
    this.owner = owner;
  }

  /**
   * Registers a new ChannelFinder with the handler manager under the key HandlerKeys.NODE_HANDLERS.
   */
  public void registerHandlers(b.b.a.b.HandlerManager handlerMgr)
  {
    handlerMgr.addHandler(new ChannelFinder(), HandlerKeys.NODE_HANDLERS);
  }
}
