package app.labels;

import app.base.NodeList2;

/**
 * Abstract base class for weighted label placement strategies.
 */
abstract class LabelPlacer2 {
    /**
     * Package-visible field. Because getEnd is abstract, each subclass decides whether it
     * reports this value.
     */
    double weight;
    LabelPlacementState column;

    /**
     * Creates a new instance of LabelPlacer2.
     * @param weight Initial weight of this label placer.
     */
    protected LabelPlacer2(double weight) {
        this.weight = weight;
    }

    /**
     * Updates the layout with respect to label placement issues.
     */
    public abstract void placeLabels(
            final NodeList2 spacer,
            final NodeList2 nodes,
            final LabelPlacementState layoutData,
            final EdgeEvent[][] edgeMap,
            final LabelPlacementState[] states);

    /**
     * Returns the weight of this label placer.
     * @return The current weight of this label placer.
     */
    public abstract double getEnd();
}
