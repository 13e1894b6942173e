package app.graph.layout;

import app.labels.LayoutGraph;

/**
 * The canLayout test of a {@link GroupLayouter}: its next stage decides.
 */
class GroupCheck {
    private final GroupLayouter owner;

    GroupCheck(GroupLayouter owner) {
        this.owner = owner;
    }

    boolean canLayout(LayoutGraph graph) {
        return owner.getNextStage().canLayout(graph);
    }
}
