/*
 * Orders nodes so that those whose candidate group is preferred come first, and the rest by
 * descending value. indexLookup maps a node to its position in items, and valueLookup supplies the
 * value. Two preferred nodes compare equal.
 */
package app.scoring;

import app.base.DataProvider;
import app.base.Node2;

import java.util.Comparator;

final class ResultComparator implements Comparator {
	private final CandidateGroup[] items;
	private final DataProvider indexLookup;
	private final DataProvider valueLookup;

	ResultComparator(CandidateGroup[] items, DataProvider indexLookup, DataProvider valueLookup) {
		this.items = items;
		this.indexLookup = indexLookup;
		this.valueLookup = valueLookup;
	}

	public int compare(Object first, Object second) {
		Node2 firstNode = (Node2)first;
		Node2 secondNode = (Node2)second;
		boolean firstPreferred = this.items[this.indexLookup.getInt(firstNode)].isPreferred();
		boolean secondPreferred = this.items[this.indexLookup.getInt(secondNode)].isPreferred();
		if (firstPreferred && secondPreferred) {
			return 0;
		} else if (firstPreferred) {
			return -1;
		} else if (secondPreferred) {
			return 1;
		} else if (this.valueLookup.getDouble(firstNode) < this.valueLookup.getDouble(secondNode)) {
			return 1;
		} else {
			return this.valueLookup.getDouble(secondNode) < this.valueLookup.getDouble(firstNode) ? -1 : 0;
		}
	}

	public boolean equals(Object other) {
		// Equality depends on the identity of the items array, which matches hashCode.
		return this == other || other instanceof ResultComparator && this.items == ((ResultComparator) other).items;
	}

	public int hashCode() {
		return this.items != null ? this.items.hashCode() : 0;
	}
}
