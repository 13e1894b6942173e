package app.layout2;

import app.base.DataMap;
import app.base.DataProvider;
import app.base.EdgeMap;
import app.util.DataProviderAdapter;

/**
 * Edge labels while an {@link EdgeLayout} runs: a reversed edge gets the turned copies of its
 * labels, every other edge its original labels.
 */
class ReversedLabelProvider extends DataProviderAdapter {
    private final DataMap reversed;
    private final EdgeMap turnedLabels;
    private final DataProvider original;

    ReversedLabelProvider(EdgeLayout layout, DataMap reversed, EdgeMap turnedLabels, DataProvider original) {
        this.reversed = reversed;
        this.turnedLabels = turnedLabels;
        this.original = original;
    }

    public Object get(Object edge) {
        return reversed.getBool(edge) ? turnedLabels.get(edge) : original.get(edge);
    }
}
