/*
 * Stores values per key through four abstract set overloads. Each named default method forwards to
 * the overload that matches its own parameter type, so setInt reaches set(Object, int). An
 * implementer only has to write the four set methods.
 */
package app.base;

/**
 * Write access to data associated with objects.
 */
public interface DataAcceptor {
    void set(Object key, Object value);

    void set(Object key, int value);

    void set(Object key, double value);

    void set(Object key, boolean value);

    default void setInt(Object key, int value) {
        set(key, value);
    }

    default void setDouble(Object key, double value) {
        set(key, value);
    }

    default void setBool(Object key, boolean value) {
        set(key, value);
    }

    default void put(Object key, Object value) {
        set(key, value);
    }

    default void putDouble(Object key, double value) {
        set(key, value);
    }
}
