package app.layout2;

import app.base.DataProvider;
import app.util.DataProviderAdapter;

/**
 * Stands under {@code GroupingKeys.MARK_KEY} while an {@link EdgeLayout} runs and answers from the
 * provider that was registered there before.
 */
class MarkProvider extends DataProviderAdapter {
    private final DataProvider original;

    MarkProvider(EdgeLayout layout, DataProvider original) {
        this.original = original;
    }

    public Object get(Object key) {
        return original.get(key);
    }

    public int getInt(Object key) {
        return original.getInt(key);
    }

    public double getDouble(Object key) {
        return original.getDouble(key);
    }

    public boolean getBool(Object key) {
        return original.getBool(key);
    }
}
