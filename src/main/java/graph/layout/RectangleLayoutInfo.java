/*
 * Adapts an AWT Rectangle to the layout item interface by copying its integer frame into a
 * LayoutRect.
 */
package graph.layout;

import app.geom.LayoutRect;
import geom.LayoutItem;
import java.awt.Rectangle;

class RectangleLayoutInfo
        implements LayoutItem
{

    RectangleLayoutInfo(Rectangle rectangle)
    {
        this.rectangle = rectangle;
        // The copy is made once here, so later changes to the public rectangle field do not show
        // up in getBounds.
        bounds = new LayoutRect(rectangle.x, rectangle.y, rectangle.width, rectangle.height);
    }

    public LayoutRect getBounds()
    {
        return bounds;
    }

    public Rectangle rectangle;
    private LayoutRect bounds;
}
