/*
 * Boolean provider that accepts a node if either LayoutSupport.matches check passes or the
 * fallback provider reports false for it.
 */
package graph.layout;

import app.labels.LayoutGraph;
import app.base.DataProvider;
import app.base.Node2;
import app.util.DataProviderAdapter;

class SelectionFilter extends DataProviderAdapter
{
    private final LayoutSupport outer;
    private DataProvider selector;
    private DataProvider fallbackSelector;
    private LayoutGraph graph;

    SelectionFilter(LayoutSupport layoutSupport, LayoutGraph layoutGraph)
    {
        this.outer = layoutSupport;
        this.graph = layoutGraph;
        // Both providers are looked up once here, so providers registered on the graph later are
        // not seen.
        this.selector = layoutGraph.getDataProvider(LayoutSupport.selectionKey);
        this.fallbackSelector = layoutGraph.getDataProvider(LayoutSupport.fallbackKey);
    }

    public boolean getBool(Object object)
    {
        // The argument is cast to Node2, so other object types fail with ClassCastException. A
        // null fallback provider never accepts on its own.
        return (LayoutSupport.matches(this.outer, (Node2)object, this.selector, this.graph)) || (LayoutSupport.matches(this.outer, (Node2)object, this.selector)) || ((this.fallbackSelector != null) && (!this.fallbackSelector.getBool(object)));
    }
}
