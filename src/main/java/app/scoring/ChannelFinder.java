package app.scoring;

/**
 * Owner of a {@link ScoreComparator}.
 */
class ChannelFinder {
}
