package app.layout.router;

import app.base.Node2;

/** Per-node record holding tree and neighbor links. */
class NodeRecord {

	/**
	 * Side indices, 0 for the first side and 1 for the second.
	 */
	public static final int FIRST_SIDE = 0;

	public static final int SECOND_SIDE = 1;

	private final NestedReduction owner;

	private Node2 root;

	private int index;

	/**
	 * Depth is fixed at construction and has no setter.
	 */
	private int depth;

	private Node2 parent;

	private Node2 sibling;

	private Node2 rightNeighbor;

	private Node2 upperNeighbor;

	private Node2 leftNeighbor;

	private Node2 lowerNeighbor;

	/**
	 * Only owner and depth are set here. Root, parent, sibling and the four neighbors stay null
	 * until set, and index stays 0.
	 */
	public NodeRecord(NestedReduction owner, int depth) {
		this.owner = owner;
		this.depth = depth;
	}

	/**
	 * @return Returns the parent.
	 */
	Node2 getParent() {
		return parent;
	}

	/**
	 * @param parent
	 *            The parent to set.
	 */
	void setParent(Node2 parent) {
		this.parent = parent;
	}

	void setSibling(Node2 sibling) {
		this.sibling = sibling;
	}

	Node2 getSibling() {
		return sibling;
	}

	Node2 getUpperNeighbor() {
		return upperNeighbor;
	}

	void setUpperNeighbor(Node2 upper) {
		upperNeighbor = upper;
	}

	Node2 getLeftNeighbor() {
		return leftNeighbor;
	}

	void setLeftNeighbor(Node2 left) {
		leftNeighbor = left;
	}

	Node2 getRightNeighbor() {
		return rightNeighbor;
	}

	void setRightNeighbor(Node2 right) {
		rightNeighbor = right;
	}

	Node2 getLowerNeighbor() {
		return lowerNeighbor;
	}

	void setLowerNeighbor(Node2 lower) {
		lowerNeighbor = lower;
	}

	/**
	 * @return Returns the root.
	 */
	Node2 getRoot() {
		return root;
	}

	/**
	 * @param root
	 *            The root to set.
	 */
	void setRoot(Node2 root) {
		this.root = root;
	}

	/**
	 * @return Returns the index.
	 */
	int getIndex() {
		return index;
	}

	/**
	 * @param index
	 *            The index to set.
	 */
	void setIndex(int index) {
		this.index = index;
	}

	int getDepth() {
		return depth;
	}
}
