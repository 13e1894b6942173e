package geom;

import app.geom.LayoutRect;

/**
 * An item that occupies a rectangle in a layout.
 */
public interface LayoutItem
{
    LayoutRect getBounds();
}
