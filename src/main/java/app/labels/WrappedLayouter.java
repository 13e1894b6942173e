package app.labels;

import app.base.DataProvider;
import app.graph.layout.LabelSpacer;

/**
 * Post layouter that runs a {@link LabelSpacer} on the elements marked by a
 * data provider.
 */
public class WrappedLayouter implements LabelLayouter {

    LabelSpacer layouter;

    /**
     * Creates a new instance.
     */
    public WrappedLayouter() {
        layouter = new LabelSpacer();
        layouter.setDistance(0.0D);
    }

    public Object getKey() {
        return layouter.getDataKey();
    }

    /** Sets a new state lookup key to communicate with the underlying layouter. */
    public void setKey(Object key) {
        layouter.setDataKey(key);
    }

    public void runWithOverride(LayoutGraph g, DataProvider first, DataProvider marks) {
        Object key = this.getKey();
        DataProvider oldMarks = g.getDataProvider(key);

        // The marks provider is registered under the selection key only for this run.
        g.addDataProvider(key, marks);
        layouter.setDataKey(key);
        layouter.setMode((byte) 2);

        layouter.doLayout(g);

        // Removed first so that, when no provider was registered before, the key is left empty
        // afterwards.
        g.removeDataProvider(key);
        if (oldMarks != null) {
            g.addDataProvider(key, oldMarks);
        }
    }

    /** Gets the wrapped {@link LabelSpacer} instance. */
    public LabelSpacer getLayouter() {
        return layouter;
    }

    /**
     * Sets the {@link LabelSpacer} instance to delegate to.
     */
    public void setLayouter(LabelSpacer newLayouter) {
        layouter = newLayouter;
    }
}
