package graph.paths;

/**
 * A column of an {@link PartitionGrid} with its index, minimum width and insets. Its position and
 * width are the start and length of the {@link PathRange}.
 */
public class ColumnDescriptor extends PathRange {
    private final int index;
    private final double minWidth;
    private final double leftInset;
    private final double rightInset;

    public ColumnDescriptor(int index, double position, double width, double minWidth, double leftInset,
            double rightInset) {
        super(position, width);
        this.index = index;
        this.minWidth = minWidth;
        this.leftInset = leftInset;
        this.rightInset = rightInset;
    }

    public int getIndex() {
        return index;
    }

    public double getPosition() {
        return getStart();
    }

    public void setPosition(double position) {
        setStart(position);
    }

    public double getWidth() {
        return getLength();
    }

    public void setWidth(double width) {
        setLength(width);
    }

    public double getMinWidth() {
        return minWidth;
    }

    public double getLeftInset() {
        return leftInset;
    }

    public double getRightInset() {
        return rightInset;
    }
}
