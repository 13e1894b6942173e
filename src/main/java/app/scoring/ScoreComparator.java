/*
 * Sorts ScoredItem objects with the higher score first. Equal scores, and NaN against anything,
 * compare as 0.
 */
package app.scoring;

import java.util.Comparator;

class ScoreComparator implements Comparator {
	private final ChannelFinder finder;

	ScoreComparator(ChannelFinder finder) {
		this.finder = finder;
	}

	// Orders items by descending score.
	public int compare(Object first, Object second) {
		ScoredItem firstItem = (ScoredItem)first;
		ScoredItem secondItem = (ScoredItem)second;
		return firstItem.score > secondItem.score ? -1 : (firstItem.score < secondItem.score ? 1 : 0);
	}
}
