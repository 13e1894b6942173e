/*
 * Orders nodes by the x centre of their bounds in the layout, with the stored index breaking ties.
 * Entries whose node is null sort before all others and equal each other.
 */
package app.graph.layout4;

class NodeOrder implements Comparable {
    private final app.labels.LayoutGraph layout;
    private final app.base.Node2 node;
    private int index;

    public NodeOrder(app.labels.LayoutGraph layout, app.base.Node2 node, int index) {
        this.layout = layout;
        this.node = node;
        this.index = index;
    }

    public int compareTo(Object other) {
        NodeOrder that = (NodeOrder) other;
        if (this.node == null) {
            return other != this && that.node != null ? -1 : 0;
        }
        if (that.node == null) {
            return 1;
        }

        app.labels.NodeBounds thisBounds = this.layout.getNodeBounds(this.node);
        app.labels.NodeBounds otherBounds = this.layout.getNodeBounds(that.node);
        // Example: x 10 and width 20 give centre 20, and x 15 and width 6 give 18, so the second
        // node sorts first.
        double thisCenter = thisBounds.getX() + thisBounds.getWidth() * 0.5;
        double otherCenter = otherBounds.getX() + otherBounds.getWidth() * 0.5;
        int cmp = app.util.Comparators.compare(thisCenter, otherCenter);
        if (cmp == 0) {
            cmp = app.util.Comparators.compare(this.index, that.index);
        }
        return cmp;
    }
}
