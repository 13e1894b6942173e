package app.graph.layout;

/**
 * Routes the edges marked under the data key anew, orthogonally between their current end
 * points, as {@link LabelSpacer} does; an alternative first stage of a {@link LayoutPipeline}.
 * Also holds the costs the obstacle model of this package ({@link ConstraintObject}) charges.
 */
public class LabelRestorer extends LabelSpacer {
    private double edgeCrossingCost = 1;
    private double edgeOverlapCost = 5;
    private double nodeCrossingCost = 10;

    /** Cost of crossing an edge; 1 by default. */
    public double getEdgeCrossingCost() {
        return edgeCrossingCost;
    }

    /** Cost of running along an edge; 5 by default. */
    public double getEdgeOverlapCost() {
        return edgeOverlapCost;
    }

    /** Cost of crossing a node; 10 by default. */
    public double getNodeCrossingCost() {
        return nodeCrossingCost;
    }
}
