package app.geometry;

import app.geom.LayoutRect;

/**
 * An item of an overlap sweep: something with a bounding rectangle.
 */
public interface Entry {
    LayoutRect getRect();
}
