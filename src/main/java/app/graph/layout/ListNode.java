package app.graph.layout;

/**
 * A node that holds an item with a priority and links to a left and a right node.
 */
class ListNode {

    private final NodeChain chain;
    
    private double priority;
    
    private Object item;
    
    private ListNode left;
    private ListNode right;


    /**
     * Creates a node.
     * @param chain the owning node chain
     * @param priority the assigned priority rating for the item
     * @param item the item to insert
     */
    public ListNode(NodeChain chain, double priority, Object item) {
	this.chain = chain;
	this.left = null;
	this.right = null;
	// No method here changes priority or item after construction.
	this.priority = priority;
	this.item = item;
    }
    
    
    //
    // Instance data access
    //
    
    static final double priorityOf(ListNode node) {
	return node.priority;
    }
    
    
    static final ListNode leftOf(ListNode node) {
	return node.left;
    }
    
    
    static final ListNode rightOf(ListNode node) {
	return node.right;
    }
    
    
    /**
     * Links are set one way only; the neighbour's opposite link is left unchanged. The new
     * neighbour is returned so calls can be chained.
     */
    static final ListNode setLeft(ListNode node, ListNode left) {
	node.left = left;
	return left;
    }
    
    
    static final ListNode setRight(ListNode node, ListNode right) {
	node.right = right;
	return right;
    }
    
    
    static final Object itemOf(ListNode node) {
	return node.item;
    }
}
