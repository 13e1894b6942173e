package graph.layout;

import app.labels.LayoutGraph;
import model.DataProvider;
import model.Node;
import util.BoolFilter;

class SelectionFilter extends BoolFilter
{
    private final LayoutSupport outer;
    private DataProvider selector;
    private DataProvider fallbackSelector;
    private LayoutGraph graph;

    SelectionFilter(LayoutSupport layoutSupport, LayoutGraph layoutGraph)
    {
        this.outer = layoutSupport;
        this.graph = layoutGraph;
        this.selector = layoutGraph.getDataProvider(LayoutSupport.selectionKey);
        this.fallbackSelector = layoutGraph.getDataProvider(LayoutSupport.fallbackKey);
    }

    public boolean getBool(Object object)
    {
        // A node passes if either match test succeeds, or if a fallback selector exists and
        // rejects it. Without a fallback provider, only the match tests count.
        return (LayoutSupport.matches(this.outer, (Node)object, this.selector, this.graph)) || (LayoutSupport.matches(this.outer, (Node)object, this.selector)) || ((this.fallbackSelector != null) && (!this.fallbackSelector.getBool((Node)object)));
    }
}
