package io.graphml.reader.handlers;

/**
 * Tag that selects the package-private constructors of the handlers here.
 */
final class ConstructorAccess
{
}
