package app.layout.radial;

import app.graph.Node2;
import app.algo.NodeMetric;

/**
 * Determines a node's degree
 */
class DegreeMetric extends NodeMetric {

    /**
     * Uses the node's own degree; the map plays no part.
     */
    public int getInt(Object n) {
        return ((Node2)n).degree();
    }
}
