package app.base;

/**
 * Directed graph whose nodes are numbered 0 to size()-1, such as a constraint graph. The static
 * counter is a field that nothing reads.
 */
public class Digraph extends Graph {
    public static int counter;

    public Digraph() {
    }

    /**
     * The number of nodes, one above the highest node index.
     */
    public int size() {
        return nodeCount();
    }
}
