package app.labels;

import app.table.Decryptor;
import app.base.DataMap;
import app.base.Edge;
import app.base.EdgeCursor;
import app.base.EdgeList;
import app.base.NodeMap;
import app.util.GraphHider;

/**
 * Layout stage composed of a partition finder, an edge router and a post
 * layouter.
 */
public class CompositeLayouter extends ChainedStage {

    PartitionFinder partitionFinder;
    EdgeRouter edgeRouter;
    LabelLayouter postLayouter;
    private static final long KEY = Decryptor.create(5130150954496291967L, -2272302412880910520L, null).derive(80930378030508L);

    public boolean canLayout(LayoutGraph g) {
        return canNextLayout(g);
    }

    /**
     * Partitions the nodes, lays out the graph without the edges that connect
     * different partitions and then hands those edges to the edge router and the
     * post layouter.
     */
    public void doLayout(LayoutGraph g) {
        long key = KEY ^ 0x86f8696e74aL;
        boolean flag = LayoutGraph.flag;

        try {
            // Without a partition finder the layout stops with IllegalStateException before any
            // map is created.
            if (partitionFinder == null) {
                throw new IllegalStateException("PartitionFinder must not be null");
            }
        } catch (IllegalStateException exception) {
            throw exception;
        }

        NodeMap partition = g.createNodeMap();

        partitionFinder.findPartitions(g, partition);

        DataMap selectedEdgeMap = g.createEdgeMap();
        EdgeCursor edgeCursor = g.edges();

        while (true) {
            if (edgeCursor.ok()) {
                Edge edge = edgeCursor.edge();
                if (flag) {
                    break;
                }

                // Marks edges whose end nodes lie in different partitions. For example, nodes in
                // partitions 0 and 1 give true, and both in 2 give false.
                selectedEdgeMap.setBool(edge,
                        partition.getInt(edge.source()) != partition.getInt(edge.target()));
                edgeCursor.next();
                if (!flag) {
                    continue;
                }
            }

            // The core layouter sees the graph without the marked edges. They are shown again
            // before routing so the edge router and post layouter can work on them.
            if (getCoreLayouter() != null) {
                GraphHider selectedEdgeHider = new GraphHider(g);
                selectedEdgeHider.hideEdges(new EdgeList(g.edges(), selectedEdgeMap));
                getCoreLayouter().doLayout(g);
                selectedEdgeHider.unhideEdges();
            }
            break;
        }

        try {
            if (edgeRouter != null) {
                edgeRouter.route(g, partition, selectedEdgeMap);
            }
        } catch (IllegalStateException exception) {
            throw exception;
        }

        try {
            if (postLayouter != null) {
                // The partition map goes in as the first provider and the edge marks as the
                // second.
                postLayouter.runWithOverride(g, partition, selectedEdgeMap);
            }
        } catch (IllegalStateException exception) {
            throw exception;
        }

        // Both maps were created on g in this method and are disposed once both consumers have
        // run.
        g.disposeEdgeMap(selectedEdgeMap);
        g.disposeNodeMap(partition);
    }

    /**
     * Returns the partition finder to use.
     */
    public PartitionFinder getPartitionFinder() {
        return partitionFinder;
    }

    /** Sets a new partition finder. */
    public void setPartitionFinder(PartitionFinder finder) {
        partitionFinder = finder;
    }

    /** Returns the attached edge router. */
    public EdgeRouter getEdgeRouter() {
        return edgeRouter;
    }

    /** Sets a new edge router. */
    public void setEdgeRouter(EdgeRouter router) {
        edgeRouter = router;
    }

    /** Returns the attached post layouter. */
    public LabelLayouter getPostLayouter() {
        return postLayouter;
    }

    /** Sets a new post layouter. */
    public void setPostLayouter(LabelLayouter layouter) {
        postLayouter = layouter;
    }
}
