/*
 * Wraps a border provider so that getDouble returns the larger of the wrapped value and the
 * owner's label overhang on the side chosen by left; a graph without the border provider wraps
 * null, which counts as 0 there. The other getters pass straight through.
 * getDouble casts its argument to Node2, so it serves node data only.
 */
package app.graph.layout3;

import app.base.DataProvider;
import app.base.Node2;

final class BorderDistanceProvider implements DataProvider {
    DataProvider provider;
    boolean left;
    private final DrawerWrapper owner;

    BorderDistanceProvider(DrawerWrapper owner, DataProvider provider, boolean left) {
        this.owner = owner;
        this.provider = provider;
        this.left = left;
    }

    public Object get(Object dataHolder) {
        return this.provider.get(dataHolder);
    }

    public boolean getBool(Object dataHolder) {
        return this.provider.getBool(dataHolder);
    }

    public double getDouble(Object dataHolder) {
        return Math.max(this.provider != null ? this.provider.getDouble(dataHolder) : 0.0D, this.owner.computeBorderDistance((Node2)dataHolder, this.left));
    }

    public int getInt(Object dataHolder) {
        return this.provider.getInt(dataHolder);
    }
}
