package app.layout.router;

/**
 * The box a node's ports need: each side is long enough for its ports at the configured spacing.
 * The box starts at (offsetX, 0); update recomputes it after the ports changed.
 */
class NodeBox {
    private final RouterConfig config;
    private final NodePorts ports;
    private double offsetX;
    private Bounds bounds = new Bounds(0, 0, 0, 0);

    NodeBox(RouterConfig config, NodePorts ports) {
        this.config = config;
        this.ports = ports;
        update();
    }

    NodePorts getPorts() {
        return this.ports;
    }

    /**
     * Width from the busier of north and south, height from the busier of east and west: n ports
     * need n + 1 spacings.
     */
    void update() {
        int[] c = this.ports.counts;
        double width = (Math.max(c[0], c[2]) + 1) * this.config.portSpacing;
        double height = (Math.max(c[1], c[3]) + 1) * this.config.portSpacing;
        this.bounds = new Bounds(this.offsetX, 0, this.offsetX + width, height);
    }

    /**
     * Moves the box back to the origin.
     */
    void normalize() {
        setOffsetX(0);
    }

    void setOffsetX(double offsetX) {
        this.offsetX = offsetX;
        update();
    }

    Bounds getBounds() {
        return this.bounds;
    }

    double getMinX() {
        return this.bounds.getMinX();
    }

    double getMinY() {
        return this.bounds.getMinY();
    }

    double getMaxX() {
        return this.bounds.getMaxX();
    }

    double getMaxY() {
        return this.bounds.getMaxY();
    }
}
