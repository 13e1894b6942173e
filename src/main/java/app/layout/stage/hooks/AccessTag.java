package app.layout.stage.hooks;

/**
 * A node of the spring engine as the hooks see it: its graph node, centre and radius.
 */
public class AccessTag {
    private final app.layout.AccessTag tag;

    public AccessTag(app.layout.AccessTag tag) {
        this.tag = tag;
    }

    public Object getNode() {
        return this.tag.getGraphNode();
    }

    public double getX() {
        return this.tag.getPosition().getX();
    }

    public double getY() {
        return this.tag.getPosition().getY();
    }

    /**
     * Half the diagonal of the node box.
     */
    public double getRadius() {
        return this.tag.getRadius();
    }
}
