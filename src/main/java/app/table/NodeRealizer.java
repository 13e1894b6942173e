package app.table;

import java.awt.geom.Point2D;

/**
 * The visual of a node: its shape, bounds and labels.
 */
interface NodeRealizer {
    double getCenterX();

    double getCenterY();

    double getWidth();

    double getHeight();

    boolean contains(double x, double y);

    /**
     * Finds where the segment from the inner point to the outer point leaves the shape and stores
     * it in result; false if it does not.
     */
    boolean findIntersection(double innerX, double innerY, double outerX, double outerY, Point2D.Double result);

    void bindNode(LabelTextNode node);

    NodeRealizer createCopy();

    int labelCount();

    String getLabelText();
}
