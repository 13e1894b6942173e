package app.layout.core;

import app.base.Edge;

/**
 * Descriptor of a grouped edge; it keeps the distances of the descriptor it wraps.
 */
class GroupedEdgeDescriptor extends EdgeLayoutDescriptor {

    GroupedEdgeDescriptor(PolylineEdgeRouter router, EdgeLayoutDescriptor descriptor, Edge edge, boolean atTarget) {
        super(descriptor.getSourceDistance(), descriptor.getTargetDistance());
    }
}
