/*
 * Bundles four lists that package code fills and reads directly; each starts empty with an initial
 * capacity of 120, which presizes but does not limit it.
 */
package app.graph.layout4;

import java.util.ArrayList;
import java.util.List;

final class EdgeBuckets {
    final List primary;
    final List secondary;
    final List tertiary;
    final List quaternary;

    EdgeBuckets() {
        int capacity = 120;
        primary = new ArrayList(capacity);
        secondary = new ArrayList(capacity);
        tertiary = new ArrayList(capacity);
        quaternary = new ArrayList(capacity);
    }
}
