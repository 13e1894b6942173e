/*
 * Keeps the delegate's bounds when the group has members, and re-centres them on the node's own
 * centre when the group is empty.
 */
package graph.layout;

import app.labels.LayoutGraph;
import graph.group.GroupBoundsProvider;
import app.base.Node2;
import app.base.NodeList;
import java.awt.geom.Rectangle2D;

final class CenteredBounds
        implements GroupBoundsProvider
{
    private final GroupBoundsProvider delegate;

    public CenteredBounds(GroupBoundsProvider groupBoundsProvider)
    {
        this.delegate = groupBoundsProvider;
    }

    /**
     * For an empty group the rectangle returned by the delegate is moved in place rather than
     * copied: size 40x20 with centre (100,50) becomes frame (80,40,40,20). Non-empty groups get
     * the delegate's result unchanged.
     */
    public Rectangle2D getBounds(LayoutGraph graph, Node2 node, NodeList nodes)
    {
        if (nodes.isEmpty())
        {
            Rectangle2D bounds = this.delegate.getBounds(graph, node, nodes);
            double centerX = graph.getCenterX(node);
            double centerY = graph.getCenterY(node);
            bounds.setFrame(centerX - 0.5D * bounds.getWidth(), centerY - 0.5D * bounds.getHeight(), bounds.getWidth(), bounds.getHeight());
            return bounds;
        }
        return this.delegate.getBounds(graph, node, nodes);
    }
}
