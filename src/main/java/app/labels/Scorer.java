package app.labels;

/**
 * Scores label candidates.
 */
public interface Scorer {
    double score(Candidate candidate);
}
