package graph.layout;

/**
 * Owner of a {@link SplitNodeFilter}.
 */
class SplitLayouter
{
}
