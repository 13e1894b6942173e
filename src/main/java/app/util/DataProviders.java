package app.util;

import app.base.DataProvider;

/**
 * Factories for data providers.
 */
public final class DataProviders {
    private DataProviders() {
    }

    /**
     * Provider that returns value for every key.
     */
    public static DataProvider constant(final Object value) {
        return new DataProviderAdapter() {
            public Object get(Object key) {
                return value;
            }
        };
    }
}
