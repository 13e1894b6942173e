package graph.paths;

/**
 * A row of an {@link PartitionGrid}: its y position and its height.
 */
public class PathSpan {
    private double pos;
    private double size;

    public PathSpan(double pos, double size) {
        this.pos = pos;
        this.size = size;
    }

    public double getPos() {
        return pos;
    }

    public void setPos(double pos) {
        this.pos = pos;
    }

    public double getSize() {
        return size;
    }

    public void setSize(double size) {
        this.size = size;
    }
}
