package app.util;

import app.base.DataProvider;

/**
 * A provider that answers every lookup from another provider; it offers no way to write into it.
 */
public class ForwardingProvider extends DataProviderAdapter {
    private final DataProvider target;

    public ForwardingProvider(DataProvider target) {
        this.target = target;
    }

    public Object get(Object key) {
        return target.get(key);
    }

    public int getInt(Object key) {
        return target.getInt(key);
    }

    public double getDouble(Object key) {
        return target.getDouble(key);
    }

    public boolean getBool(Object key) {
        return target.getBool(key);
    }
}
