/*
 * Declares keyed lookups for node bounds, bend lists and label arrays, plus overall bounds as an
 * AWT Rectangle.
 */
package app.labels;

import java.awt.Rectangle;

public interface LabelLayoutProvider {
    NodeBounds getNodeContext(Object key);

    BendList getLabelLayout(Object key);

    LabelModelHolder[] getNodeLabels(Object key);

    PortLayout[] getEdgeLabels(Object key);

    Rectangle getBounds();
}
