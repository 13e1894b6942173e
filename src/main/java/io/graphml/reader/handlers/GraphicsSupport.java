package io.graphml.reader.handlers;

/**
 * Owner of the handler registrars and of the element visitor.
 */
class GraphicsSupport
{
}
