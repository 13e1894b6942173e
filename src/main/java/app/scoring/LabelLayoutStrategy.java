package app.scoring;

import app.base.ObjectList;
import app.labels.EdgeEventList;
import app.labels.LabelGraphView;

/**
 * Places edge labels: chooses the state (model parameter) of each edge label layout.
 */
public interface LabelLayoutStrategy {

    void setOptimizationEnabled(boolean enabled);

    void setPostProcessingEnabled(boolean enabled);

    void setEventList(EdgeEventList events);

    /**
     * Sets the state of each layout in edgeLabels (edge label layouts, each bound to its edge
     * through a LabelBinding). Node labels keep their geometry.
     */
    void placeLabels(LabelGraphView view, ObjectList nodeLabels, ObjectList edgeLabels);
}
