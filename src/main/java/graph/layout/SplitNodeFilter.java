/*
 * Boolean provider that accepts an object exactly when the split-node map holds a non-null value
 * for it.
 */
package graph.layout;

import app.base.DataMap;
import app.util.DataProviderAdapter;

class SplitNodeFilter extends DataProviderAdapter
{
    private final DataMap splitNodes;
    private final SplitLayouter outer;

    SplitNodeFilter(SplitLayouter splitLayouter, DataMap splitNodes)
    {
        this.outer = splitLayouter;
        this.splitNodes = splitNodes;
    }

    public boolean getBool(Object object)
    {
        return this.splitNodes.get(object) != null;
    }
}
