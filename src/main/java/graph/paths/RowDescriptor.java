package graph.paths;

/**
 * A row of an {@link PartitionGrid} with its index, minimum height and insets. Its position and
 * height are those of the {@link PathSpan}.
 */
public class RowDescriptor extends PathSpan {
    private final int index;
    private final double minHeight;
    private final double topInset;
    private final double bottomInset;

    public RowDescriptor(int index, double position, double height, double minHeight, double topInset,
            double bottomInset) {
        super(position, height);
        this.index = index;
        this.minHeight = minHeight;
        this.topInset = topInset;
        this.bottomInset = bottomInset;
    }

    public int getIndex() {
        return index;
    }

    public double getPosition() {
        return getPos();
    }

    public void setPosition(double position) {
        setPos(position);
    }

    public double getHeight() {
        return getSize();
    }

    public void setHeight(double height) {
        setSize(height);
    }

    public double getMinHeight() {
        return minHeight;
    }

    public double getTopInset() {
        return topInset;
    }

    public double getBottomInset() {
        return bottomInset;
    }
}
