package app.scoring;

import app.base.ObjectList;

/**
 * One label with its candidate set. A preferred group is a label that keeps its state; its only
 * candidate is that state.
 */
class CandidateGroup {
    private final ObjectList candidates;
    private final boolean preferred;

    CandidateGroup(final ObjectList candidates, final boolean preferred) {
        this.candidates = candidates;
        this.preferred = preferred;
    }

    ObjectList getCandidates() {
        return candidates;
    }

    boolean isPreferred() {
        return preferred;
    }
}
