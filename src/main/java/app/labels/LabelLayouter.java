package app.labels;

import app.base.DataProvider;

/**
 * A post layouter that runs on a laid out graph, given two data providers.
 */
public interface LabelLayouter {

    /**
     * Runs the post layouter.
     * @param first a node provider (CompositeLayouter passes the partition ids)
     * @param marks true for the edges to work on
     */
    void runWithOverride(LayoutGraph graph, DataProvider first, DataProvider marks);
}
