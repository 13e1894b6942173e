package app.layout.organic;

import app.layout.ChartLayout;
import app.layout.StandardTermination;

/**
 * Organic layout on the spring embedder of {@link ChartLayout} (its default {@link
 * app.layout.BaseForce}). Call {@link #prepare()} after the settings and before the layout.
 */
public class OrganicLayouter extends ChartLayout {
    private double compactness = 0.5D;
    private double qualityTimeRatio = 0.6D;
    private double preferredEdgeLength = baseWidth;
    private double minimalNodeDistance = 0.0D;

    /**
     * 0 keeps the preferred edge length, 1 halves it.
     */
    public void setCompactness(double compactness) {
        this.compactness = compactness;
    }

    /**
     * The spring embedder has no random moves, so every run is deterministic already.
     */
    public void setDeterministic(boolean deterministic) {
    }

    /**
     * The spring embedder always counts the node radii into the distances.
     */
    public void setNodeSizeAware(boolean nodeSizeAware) {
    }

    /**
     * 0 favours speed, 1 quality: the run gets 100 + 900 * ratio iterations.
     */
    public void setQualityTimeRatio(double ratio) {
        this.qualityTimeRatio = ratio;
    }

    public void setPreferredEdgeLength(double length) {
        this.preferredEdgeLength = length;
    }

    public void setMinimalNodeDistance(double distance) {
        this.minimalNodeDistance = distance;
    }

    /**
     * Applies the settings: the node spacing (the gap the springs settle at) is the preferred edge
     * length shrunk by the compactness, but never below the minimal node distance.
     */
    public void prepare() {
        setNodeSpacing(Math.max(this.minimalNodeDistance, this.preferredEdgeLength * (1.0D - 0.5D * this.compactness)));
        StandardTermination termination = new StandardTermination();
        termination.setMaxIterations((int) (100 + 900 * this.qualityTimeRatio));
        setTermination(termination);
    }
}
