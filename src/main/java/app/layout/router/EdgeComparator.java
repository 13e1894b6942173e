package app.layout.router;

import app.base.Edge;
import app.labels.LayoutGraph;
import app.util.Comparators;

import java.util.Comparator;

/** Compares two edges by an index of their target nodes. */
final class EdgeComparator implements Comparator {

	/** The default sign */ 
	private int sign = 1;

	/**
	 * @return Returns the sign.
	 */
	public int getSign() {
		return sign;
	}

	/**
	 * @param sign The sign to set.
	 */
	public void setSign(int sign) {
		this.sign = sign;
	}

	/** Indicates to use the backward index */
	private final boolean reverse;

	/**
	 * Creates a new comparator that uses the backward indices for node ordering if
	 * <code>rev</code> is set to <code>true</code>.
	 */
	EdgeComparator(boolean rev) {
		this.reverse = rev;
	}

	/**
	 * Both edges are taken to belong to the graph of the left edge, whose indices are read.
	 */
	public int compare(Object l, Object r) {
		Edge el = (Edge) l;
		Edge er = (Edge) r;
		LayoutGraph g = (LayoutGraph) el.getGraph();
		int comp;
		if (this.reverse) {
			comp = Comparators.compare(g.getBackwardIndex(el.target()),
					g.getBackwardIndex(er.target()));
		} else {
			comp = Comparators.compare(g.getForwardIndex(el.target()),
					g.getForwardIndex(er.target()));
		}
		// A sign of -1 inverts the order of the target indices. Example: targets with forward
		// indices 3 and 7 compare as -1 with sign 1 and as 1 with sign -1.
		return sign * comp;
	}
}
