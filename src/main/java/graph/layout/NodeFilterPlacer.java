/*
 * Placer that shrinks every node rejected by the boolean provider stored under the given key and
 * lowers the context's node count to match. With no provider registered under the key, it changes
 * nothing.
 */
package graph.layout;

import app.labels.LayoutGraph;
import graph.layout.placer.LayoutContext;
import graph.layout.placer.LayoutPass;
import graph.layout.placer.NodeSizer;
import graph.layout.placer.Placer;
import app.base.DataProvider;
import app.base.Node2;
import app.base.NodeCursor;

class NodeFilterPlacer
        implements Placer
{
    private Object key;

    public NodeFilterPlacer(Object key)
    {
        this.key = key;
    }

    public void place(LayoutPass pass, LayoutContext context)
    {
        boolean verbose = LayoutSupport.verbose;
        LayoutGraph graph = context.getGraph();
        DataProvider provider = graph.getDataProvider(this.key);
        if (provider != null)
        {
            // Starts from the full node count and loses one for each rejected node, so with 5
            // nodes and 2 rejected the context is given 3.
            int count = graph.nodeCount();
            NodeCursor cursor = graph.nodes();
            while (cursor.valid())
            {
                Node2 node = cursor.current();
                if (verbose)
                    return;
                if (!provider.getBool(node))
                {
                    // rejected nodes get a degenerate size and are left out of the count
                    NodeSizer sizer = context.getNodeLayout(node);
                    // The sizer comes from the context, so the 1x0 size changes the layout's view
                    // of the node, not the graph.
                    sizer.setWidth(1.0D);
                    sizer.setHeight(0.0D);
                    count--;
                }
                cursor.next();
                if (verbose)
                    break;
            }
            // Runs only once the cursor has walked all nodes without leaving early.
            context.setNodeCount(count);
        }
    }
}
