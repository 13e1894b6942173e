package app.graph.layout;

import app.geom.LayoutPoint;

/**
 * A rectangular region given by its min and max corner.
 */
class Region {
    LayoutPoint min;
    LayoutPoint max;
}
