package app.labels;

import java.awt.Rectangle;

/**
 * Supplies per-key node, label, model and port data, plus overall bounds.
 */
public interface LabelLayoutProvider {
    NodeBounds getNodeContext(Object key);

    BendList getLabelLayout(Object key);

    LabelModelHolder[] getLabelModels(Object key);

    PortLayout[] getPortConstraints(Object key);

    Rectangle getBounds();
}
