package graph.layout.placer;

import app.base.Node2;
import app.labels.LayoutGraph;

import java.util.HashMap;
import java.util.Map;

/**
 * What the placement steps share: the graph, one size record per node and the number of nodes
 * that take part.
 */
public class LayoutContext
{
    private final LayoutGraph graph;

    private final Map sizers = new HashMap();

    private int nodeCount;

    public LayoutContext(LayoutGraph graph)
    {
        this.graph = graph;
        this.nodeCount = graph.nodeCount();
    }

    public LayoutGraph getGraph()
    {
        return graph;
    }

    /**
     * The size record of the node, created on first use.
     */
    public NodeSizer getNodeLayout(Node2 node)
    {
        NodeSizer sizer = (NodeSizer) sizers.get(node);
        if (sizer == null)
        {
            sizers.put(node, sizer = new NodeSizer());
        }
        return sizer;
    }

    public void setNodeCount(int count)
    {
        this.nodeCount = count;
    }
}
