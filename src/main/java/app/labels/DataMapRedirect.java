package app.labels;

import app.base.DataProvider;
import app.util.DataProviderAdapter;

/**
 * Read-only view of a caller's selection provider, registered while DefaultLabelLayouter runs its
 * layouter: the stages read the caller's values but cannot write into the caller's map.
 */
class DataMapRedirect extends DataProviderAdapter {
    private final DataProvider selection;

    DataMapRedirect(DefaultLabelLayouter owner, DataProvider selection) {
        this.selection = selection;
    }

    public Object get(Object key) {
        return selection.get(key);
    }

    public int getInt(Object key) {
        return selection.getInt(key);
    }

    public double getDouble(Object key) {
        return selection.getDouble(key);
    }

    public boolean getBool(Object key) {
        return selection.getBool(key);
    }
}
