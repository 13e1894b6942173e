/*
 * Single-method callback that lays out a graph's labels from two data providers.
 */
package app.labels;

import app.base.DataProvider;

public interface LabelLayoutStep {
    void layout(final LayoutGraph graph, final DataProvider labels, final DataProvider cxdata);
}
