/*
 * Orders nodes by their index values through Comparators.compare, which lets EdgeListKey sort its
 * node lists.
 */
package app.layout.router;

import app.base.Node2;
import app.util.Comparators;

import java.util.Comparator;

/** Compares two nodes by their index */
class NodeComparator implements Comparator {
	private final EdgeListKey owner;

	NodeComparator(EdgeListKey owner) {
		this.owner = owner;
	}

	/**
	 * Both arguments must be Node2 instances, or the casts throw ClassCastException.
	 */
	public int compare(Object l, Object r) {
		return Comparators.compare(((Node2) l).index(),
				((Node2) r).index());
	}
}
