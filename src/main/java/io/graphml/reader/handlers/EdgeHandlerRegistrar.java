package io.graphml.reader.handlers;

import b.b.a.T;

class EdgeHandlerRegistrar implements b.b.a.b.HandlerRegistrar
{
  private final GraphicsSupport owner;

  EdgeHandlerRegistrar(GraphicsSupport owner)
  {
    this.owner = owner;
  }

  /**
   * Registers a new EdgeHandler with the handler manager under the key T.a.
   */
  public void a(b.b.a.b.HandlerManager handlerMgr)
  {
    handlerMgr.a(new EdgeHandler(), T.a);
  }
}
