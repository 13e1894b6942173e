/*
 * Wraps another bounds provider and, for nodes accepted by a boolean data provider, folds the
 * node's own layout box into the group bounds. Other nodes get the delegate's bounds unchanged.
 */
package graph.layout;

import app.labels.LayoutGraph;
import graph.group.GroupBoundsProvider;
import app.base.DataProvider;
import app.base.Node2;
import app.base.NodeList;
import java.awt.geom.Rectangle2D;

final class NodeBounds
        implements GroupBoundsProvider
{
    private final GroupBoundsProvider delegate;
    /**
     * Set directly by one constructor, or replaced on every getBounds call by the graph lookup
     * when keyObject is non-null.
     */
    private DataProvider condition = null;
    private Object keyObject = null;

    public NodeBounds(GroupBoundsProvider groupBoundsProvider, Object keyObject)
    {
        this.keyObject = keyObject;
        this.delegate = groupBoundsProvider;
    }

    public NodeBounds(GroupBoundsProvider groupBoundsProvider, DataProvider condition)
    {
        this.condition = condition;
        this.delegate = groupBoundsProvider;
    }

    /**
     * When a key was given, the provider is looked up again on each call, so the result follows
     * the graph passed in. An accepted empty group with a zero width or height is first resized in
     * place to the delegate's size, so the node's stored bounds change as a side effect.
     */
    public Rectangle2D getBounds(LayoutGraph graph, Node2 node, NodeList nodes)
    {
        if (this.keyObject != null)
            this.condition = graph.getDataProvider(this.keyObject);
        if ((this.condition != null) && (this.condition.getBool(node)))
            if (nodes.isEmpty())
            {
                app.labels.NodeBounds realizer = graph.getNodeBounds(node);
                if ((realizer.getWidth() == 0.0D) || (realizer.getHeight() == 0.0D))
                {
                    Rectangle2D delegateBounds = this.delegate.getBounds(graph, node, nodes);
                    realizer.setSize(delegateBounds.getWidth(), delegateBounds.getHeight());
                }
                return new Rectangle2D.Double(realizer.getX(), realizer.getY(), realizer.getWidth(), realizer.getHeight());
            }
            else
            {
                // Union of the delegate bounds and the node box, written into the delegate's
                // rectangle: delegate (10,10,50,30) and node (0,20,20,40) give minX 0 and minY 10,
                // width max(60,20)-0=60 and height max(40,60)-10=50.
                Rectangle2D bounds = this.delegate.getBounds(graph, node, nodes);
                app.labels.NodeBounds realizer = graph.getNodeBounds(node);
                double minX = Math.min(bounds.getX(), realizer.getX());
                double minY = Math.min(bounds.getY(), realizer.getY());
                bounds.setFrame(minX, minY, Math.max(bounds.getMaxX(), realizer.getX() + realizer.getWidth()) - minX, Math.max(bounds.getMaxY(), realizer.getY() + realizer.getHeight()) - minY);
                return bounds;
            }
        // Reached when there is no provider or it rejects the node, whether or not the group is
        // empty.
        return this.delegate.getBounds(graph, node, nodes);
    }
}
