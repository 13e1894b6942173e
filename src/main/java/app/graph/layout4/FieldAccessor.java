/*
 * Exposes the payload field of a QueueItem through the data provider and acceptor interfaces. Only
 * the object get and set act; typed getters return false or zero, typed setters do nothing, and a
 * non-QueueItem fails the cast.
 */
package app.graph.layout4;

final class FieldAccessor implements app.base.DataAcceptor, app.base.DataProvider {
    public Object get(Object item) {
        return ((QueueItem) item).payload;
    }

    public boolean getBool(Object item) {
        return false;
    }

    public double getDouble(Object item) {
        return 0;
    }

    public int getInt(Object item) {
        return 0;
    }

    public void set(Object item, Object value) {
        ((QueueItem) item).payload = value;
    }

    public void set(Object item, boolean value) {
    }

    public void set(Object item, double value) {
    }

    public void set(Object item, int value) {
    }
}
