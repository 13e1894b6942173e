/*
 * Layout item for one graph node: it holds the node's bounding box grown by a margin and a flag
 * saying whether the fallback provider selects it. Both values are fixed when the item is built.
 */
package graph.layout;

import app.geom.LayoutRect;
import geom.LayoutItem;
import app.geom.LayoutPoint;
import app.labels.LayoutGraph;
import app.base.DataProvider;
import app.base.Node2;

//Representation of a node for a GroupLayouter object

class NodeLayoutInfo
        implements LayoutItem
{
    NodeLayoutInfo(GroupLayouter layouter, Node2 node, LayoutGraph graph)
    {
        outer = layouter;
        this.node = node;
        //node bounds grown by half the layouter's margin on each side
        bounds = expand(graph.getBoundingBox(node), GroupLayouter.getMargin(layouter) * 0.5D);
        DataProvider selectorProvider = graph.getDataProvider(LayoutSupport.fallbackKey);
        // A missing fallback provider counts as selecting every node, so only an explicit false
        // deselects one.
        selected = (selectorProvider == null) || (selectorProvider.getBool(node));
    }
    
    public LayoutRect getBounds()
    {
        return bounds;
    }

    public boolean isSelected()
    {
        return selected;
    }

    public Node2 getNode()
    {
        return node;
    }

    /**
     * Grows the box by delta on all four sides: box (0,0,20,10) with delta 5 becomes
     * (-5,-5,30,20).
     */
    private LayoutRect expand(LayoutRect box, double delta)
    {
        LayoutPoint loc = box.getLocation();
        return new LayoutRect(loc.getX() - delta, loc.getY() - delta, box.getWidth() + 2D * delta, box.getHeight() + 2D * delta);
    }

    private final Node2 node;
    private final LayoutRect bounds;
    private final boolean selected;
    private final GroupLayouter outer;
}
