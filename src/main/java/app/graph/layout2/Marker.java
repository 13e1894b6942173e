package app.graph.layout2;

// Tag type that opens PriorityComparator's private constructor to this package.
class Marker {
}
