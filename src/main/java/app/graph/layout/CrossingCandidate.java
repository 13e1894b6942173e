package app.graph.layout;

import app.geom.LayoutPoint;

import java.awt.geom.Line2D;
import java.util.ArrayList;
import java.util.List;

/**
 * A line that collects the points where other lines cross it.
 */
class CrossingCandidate {
    private Line2D line;
    private final List crossings = new ArrayList();

    Line2D getLine() {
        return line;
    }

    void addCrossingPoint(LayoutPoint p) {
        crossings.add(p);
    }
}
