package app.graph;

import app.base.DataProvider;

/**
 * Order values of nodes, read with {@link DataProvider#getInt(Object)}.
 */
public interface NodeOrder extends DataProvider {
}
