package app.scoring;

/**
 * An item with a score.
 */
class ScoredItem {
    double score;
}
