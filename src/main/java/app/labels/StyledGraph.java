package app.labels;

/**
 * A layout graph that is meant to carry node and edge labels.
 */
public class StyledGraph extends LayoutGraph {
    public StyledGraph() {
    }
}
