package app.graph.layout4;

/**
 * Owner of the WeightedItems that a ValueComparator orders.
 */
final class WeightTable {
}
