package app.labels;

import app.graph.DataProvider;
import app.labels.LabelLayoutInfo;

/**
 * Post layouter that runs a {@link LabelLayoutInfo} on the elements marked by a
 * data provider.
 */
public class WrappedLayouter implements LabelLayouter {

    LabelLayoutInfo layouter;

    /**
     * Creates a new instance.
     */
    public WrappedLayouter() {
        layouter = new LabelLayoutInfo();
        layouter.setDistance(0.0D);
    }

    public Object getKey() {
        return layouter.getSelectionKey();
    }

    /** Sets a new state lookup key to communicate with the underlying layouter. */
    public void setKey(Object key) {
        layouter.setSelectionKey(key);
    }

    public void runWithOverride(LayoutGraph g, DataProvider sourcePorts, DataProvider targetPorts) {
        Object key = this.getKey();
        DataProvider oldSourcePorts = g.getDataProvider(key);

        // The target provider is registered under the selection key only for this run.
        g.addDataProvider(key, targetPorts);
        layouter.setSelectionKey(key);
        layouter.setMode((byte) 2);

        layouter.doLayout(g);

        // Removed first so that, when no provider was registered before, the key is left empty
        // afterwards.
        g.removeDataProvider(key);
        if (oldSourcePorts != null) {
            g.addDataProvider(key, oldSourcePorts);
        }
    }

    /** Gets the wrapped {@link LabelLayoutInfo} instance. */
    public LabelLayoutInfo getLayouter() {
        return layouter;
    }

    /**
     * Sets the {@link LabelLayoutInfo} instance to delegate to.
     */
    public void setLayouter(LabelLayoutInfo newLayouter) {
        layouter = newLayouter;
    }
}
