package app.labels;

import app.graph.layout4.Direction;

/**
 * Is told about the labels of a label block while it is laid out: once with the block's direction
 * before the labels are measured, and once after each label has been moved.
 */
public interface LabelObserver {

    void fire(LayoutGraph graph, LabelItem item, Direction direction);

    void fire(LayoutGraph graph, LabelItem item);
}
