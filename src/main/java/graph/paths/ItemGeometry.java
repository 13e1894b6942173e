package graph.paths;

/**
 * The partition grid that owns the {@link NodeOrder} and {@link EdgeOrder} comparators.
 */
public class ItemGeometry {
}
