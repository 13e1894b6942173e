package app.util;

import app.base.DataProvider;

/**
 * Base class for data providers; subclasses override the getters they support. get throws
 * UnsupportedOperationException, the typed getters convert the result of get.
 */
public abstract class DataProviderAdapter implements DataProvider {
    public DataProviderAdapter() {
    }

    public Object get(Object key) {
        throw new UnsupportedOperationException();
    }

    public int getInt(Object key) {
        return Maps.toInt(get(key));
    }

    public double getDouble(Object key) {
        return Maps.toDouble(get(key));
    }

    public boolean getBool(Object key) {
        return Maps.toBool(get(key));
    }
}
