package app.graph.layout4;

import app.util.OrderedComparator;
import java.util.Comparator;

/**
 * A {@code Comparator} that is also an {@code OrderedComparator}.
 */
interface OrderingComparator extends Comparator, OrderedComparator {
}
