package app.graph.partition;

/**
 * The swimlane segment of one layer of a partitioned layered graph.
 */
public class PathSegment {
}
