package graph.layout;

import model.DataMap;
import util.BoolFilter;

class SplitNodeFilter extends BoolFilter
{
    private final DataMap splitNodes;
    private final SplitLayouter outer;

    SplitNodeFilter(SplitLayouter splitLayouter, DataMap splitNodes)
    {
        this.outer = splitLayouter;
        this.splitNodes = splitNodes;
    }

    /**
     * Accepts exactly those objects that have a non-null entry in splitNodes.
     */
    public boolean getBool(Object object)
    {
        return this.splitNodes.get(object) != null;
    }
}
