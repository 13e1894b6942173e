package app.scoring;

import app.base.NodeList2;

/**
 * One label with its candidate set. A preferred group is a label that keeps its state; its only
 * candidate is that state.
 */
class CandidateGroup {
    private final NodeList2 candidates;
    private final boolean preferred;

    CandidateGroup(final NodeList2 candidates, final boolean preferred) {
        this.candidates = candidates;
        this.preferred = preferred;
    }

    NodeList2 getCandidates() {
        return candidates;
    }

    boolean isPreferred() {
        return preferred;
    }
}
