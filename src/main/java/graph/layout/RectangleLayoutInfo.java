package graph.layout;

import geom.BoundingBox;
import geom.LayoutItem;
import java.awt.Rectangle;

class RectangleLayoutInfo
        implements LayoutItem
{

    /**
     * Bounds are copied once, so later changes to the public rectangle field never reach
     * getBounds.
     */
    RectangleLayoutInfo(Rectangle rectangle)
    {
        this.rectangle = rectangle;
        bounds = new BoundingBox(rectangle.x, rectangle.y, rectangle.width, rectangle.height);
    }

    public BoundingBox getBounds()
    {
        return bounds;
    }

    public Rectangle rectangle;
    private BoundingBox bounds;
}
