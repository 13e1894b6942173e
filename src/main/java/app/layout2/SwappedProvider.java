package app.layout2;

import app.base.DataProvider;
import app.util.DataProviderAdapter;

/**
 * Answers for the keys the selector marks true from the first provider, for all others from the
 * second one. A missing (null) provider answers null.
 */
class SwappedProvider extends DataProviderAdapter {
    private final DataProvider selector;
    private final DataProvider selected;
    private final DataProvider others;

    SwappedProvider(DataProvider selector, DataProvider selected, DataProvider others) {
        this.selector = selector;
        this.selected = selected;
        this.others = others;
    }

    public Object get(Object key) {
        DataProvider dp = selector.getBool(key) ? selected : others;
        return dp == null ? null : dp.get(key);
    }
}
