package app.base;

/**
 * Read access to data associated with objects, usually nodes or edges.
 */
public interface DataProvider {
    Object get(Object key);

    int getInt(Object key);

    double getDouble(Object key);

    boolean getBool(Object key);
}
