package app.scoring;

/**
 * Holds the control flag {@link #guard}, which must stay 0.
 */
class ScoringConfig {
    static int guard = 0;
}
