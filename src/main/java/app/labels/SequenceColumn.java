package app.labels;

import app.base.ObjectList;

import java.awt.geom.Rectangle2D;

/**
 * A column of {@link SequenceLayouter}: its nodes, its right border, its offset and the edge
 * events that cross its border.
 */
final class SequenceColumn {
    double rightBorder;
    double xOffset;
    double yOffset;
    /** The column's index among the columns. */
    int index;
    final ObjectList nodes = new ObjectList();
    /** The edge events whose segment ends in this column. */
    final ObjectList closedEvents = new ObjectList();
    /** The edge events whose segment crosses the column's right border, at their crossing height. */
    final ObjectList crossings = new ObjectList();
    /**
     * A width and height of -1 make Rectangle2D.isEmpty report this outline as empty.
     */
    final Rectangle2D.Double outline = new Rectangle2D.Double(0, 0, -1, -1);
    /** The edge events still open at the column's right border. */
    ObjectList crossingEdges;

    /**
     * Only the right border is set here. xOffset, yOffset and index start at zero, and
     * crossingEdges starts as null.
     */
    public SequenceColumn(final double rightBorder) {
        this.rightBorder = rightBorder;
    }
}
