package app.geometry;

import app.geom.IntersectionSweep;
import app.geom.LayoutRect;

/**
 * An item of an overlap sweep: something with a bounding rectangle.
 */
public interface Entry extends IntersectionSweep.Boxed {
    LayoutRect getRect();

    default LayoutRect getPosition() {
        return getRect();
    }
}
