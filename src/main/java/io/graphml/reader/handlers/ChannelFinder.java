package io.graphml.reader.handlers;

/**
 * Handler registered for nodes by {@link NodeHandlerRegistrar}.
 */
class ChannelFinder
{
}
