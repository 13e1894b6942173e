package app.labels;

/**
 * Template for layouters: <code>doLayout</code> runs <code>prepare</code>, then
 * <code>finish</code>. Both do nothing here.
 */
public abstract class AbstractLayouter implements Layouter {

    public AbstractLayouter() {
    }

    public boolean canLayout(LayoutGraph g) {
        return true;
    }

    public void doLayout(LayoutGraph g) {
        prepare(g);
        finish(g);
    }

    /**
     * Called first by {@link #doLayout(LayoutGraph)}.
     */
    protected void prepare(LayoutGraph g) {
    }

    /**
     * Called last by {@link #doLayout(LayoutGraph)}.
     */
    protected void finish(LayoutGraph g) {
    }
}
