package app.layout.router;

import app.base.NodeCursor;
import app.base.NodeList;

/**
 * Hash key made of two sorted node lists and an additional key.
 */
class EdgeListKey {

	@Override
	public boolean equals(Object o) {
		if (this == o)
			return true;
		if (o == null || getClass() != o.getClass())
			return false;

		final EdgeListKey that = (EdgeListKey) o;

		if (key != null ? !key.equals(that.key) : that.key != null)
			return false;
		if (!predecessors.equals(that.predecessors))
			return false;
		if (!successors.equals(that.successors))
			return false;

		return true;
	}

	@Override
	public int hashCode() {
		// Uses the same three fields as equals, so equal keys hash alike.
		int result = predecessors.hashCode();
		result = 31 * result + successors.hashCode();
		result = 31 * result + (key != null ? key.hashCode() : 0);
		return result;
	}

	private NodeList predecessors;
	private NodeList successors;
	private Object key;

	/**
	 * Both cursors are copied and sorted, so the same nodes given in any order produce equal keys.
	 * Both lists sort by node index.
	 */
	EdgeListKey(NodeCursor predecessors, NodeCursor successors, Object additionalKey) {
		key = additionalKey;

		this.predecessors = new NodeList(predecessors);
		this.predecessors.sort(new NodeComparator(this));
		this.successors = new NodeList(successors);
		this.successors.sort(new NodeComparator(this));
	}
}
