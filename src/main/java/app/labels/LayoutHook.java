package app.labels;

/**
 * A layouter that runs another layouter, its next stage.
 */
public interface LayoutHook extends Layouter {

    void setNextStage(Layouter nextStage);

    Layouter getNextStage();

    /**
     * Same as {@link #getNextStage()}.
     */
    default Layouter getInner() {
        return getNextStage();
    }

    /**
     * Same as {@link #getNextStage()}.
     */
    default Layouter getCoreLayouter() {
        return getNextStage();
    }
}
