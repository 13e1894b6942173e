package io.graphml.reader.handlers;

/**
 * Handler registered for edges by {@link EdgeHandlerRegistrar}.
 */
class EdgeHandler
{
}
