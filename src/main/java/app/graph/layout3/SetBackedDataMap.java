/*
 * Exposes a Set as a boolean-only DataMap: setting true adds the key, setting false removes it,
 * and getBool tests membership. Every object, int and double accessor throws
 * UnsupportedOperationException, so callers may use this only as a boolean marker.
 */
package app.graph.layout3;

import app.base.DataMap;

import java.util.Set;

final class SetBackedDataMap implements DataMap {
    private final Set backingSet;

    SetBackedDataMap(Set backingSet) {
        this.backingSet = backingSet;
    }

    public Object get(Object key) {
        throw new UnsupportedOperationException();
    }

    public void set(Object key, Object value) {
        throw new UnsupportedOperationException();
    }

    public void set(Object key, boolean v) {
        // Changes go straight into the backing set, so whoever holds that set sees them at once;
        // if the set refuses changes, its exception leaves this method.
        try {
            if (v) {
                this.backingSet.add(key);
            } else {
                this.backingSet.remove(key);
            }
        } catch (UnsupportedOperationException e) {
            throw e;
        }
    }

    public boolean getBool(Object key) {
        return this.backingSet.contains(key);
    }

    public void set(Object key, double value) {
        throw new UnsupportedOperationException();
    }

    public double getDouble(Object key) {
        throw new UnsupportedOperationException();
    }

    public void set(Object key, int value) {
        throw new UnsupportedOperationException();
    }

    public int getInt(Object key) {
        throw new UnsupportedOperationException();
    }
}
