package graph.group;

import app.base.Node2;
import app.base.NodeList;
import app.labels.LayoutGraph;

import java.awt.geom.Rectangle2D;

/**
 * Computes the bounds of a group node from its children.
 */
public interface GroupBoundsProvider
{
    /**
     * A new rectangle for the group; the caller may change it.
     */
    Rectangle2D getBounds(LayoutGraph graph, Node2 group, NodeList children);
}
