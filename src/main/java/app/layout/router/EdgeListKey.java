package app.layout.router;

import app.base.NodeCursor;
import app.base.NodeList3;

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
		if (!outgoing.equals(that.outgoing))
			return false;
		if (!incoming.equals(that.incoming))
			return false;

		return true;
	}

	@Override
	public int hashCode() {
		// Uses the same three fields as equals, so equal keys hash alike.
		int result = outgoing.hashCode();
		result = 31 * result + incoming.hashCode();
		result = 31 * result + (key != null ? key.hashCode() : 0);
		return result;
	}

	private NodeList3 outgoing;
	private NodeList3 incoming;
	private Object key;

	/**
	 * Both cursors are copied and sorted, so the same nodes given in any order produce equal keys.
	 * Outgoing nodes sort by index, incoming nodes by IncomingComparator.
	 */
	EdgeListKey(NodeCursor outgoing, NodeCursor incoming, Object additionalKey) {
		key = additionalKey;

		this.outgoing = new NodeList3(outgoing);
		this.outgoing.sort(new NodeComparator(this));
		this.incoming = new NodeList3(incoming);
		this.incoming.sort(new NodeComparator(this));
	}
}
