/*
 * Supplies each node's degree as the integer value of a data provider.
 */
package app.layout.radial;

import app.base.Node2;
import app.util.DataProviderAdapter;

/**
 * Determines a node's degree
 */
class DegreeMetric extends DataProviderAdapter {

    public int getInt(Object n) {
        return ((Node2)n).degree();
    }
}
