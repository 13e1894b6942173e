package app.layout.group;

import app.base.Node2;
import app.base.NodeList;
import app.labels.LayoutGraph;
import java.awt.geom.Rectangle2D;

/**
 * Computes the bounds of a group node from its members. Subclasses end with {@link #finish}.
 */
public abstract class GroupBoundsBase {

    public abstract Rectangle2D getBounds(LayoutGraph graph, Node2 group, NodeList members);

    /**
     * Last step of {@link #getBounds}: adds the boxes of the members to the computed bounds.
     */
    protected Rectangle2D finish(LayoutGraph graph, Node2 group, NodeList members, Rectangle2D bounds) {
        for (int i = 0; i < members.size(); i++) {
            Node2 n = members.get(i);
            bounds.add(new Rectangle2D.Double(graph.getX(n), graph.getY(n), graph.getWidth(n), graph.getHeight(n)));
        }
        return bounds;
    }
}
