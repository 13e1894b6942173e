/*
 * Orders the nodes of a constraint digraph by a precomputed position. The constructor rejects a
 * graph with a cycle by throwing a RuntimeException. Otherwise it fills one order entry per node
 * through Ordering.computeOrder. compare looks up both nodes by getIndex, so it expects nodes
 * whose index is below the graph's size at construction.
 */
package app.graph.layout2;

import app.base.Digraph;
import app.base.Node2;
import app.paths.Cycles;
import app.paths.Ordering;
import app.table.Decryptor;
import app.util.Comparators;

import java.util.Comparator;

class TopologicalComparator implements Comparator {
    int[] order;
    private static final long SEED = Decryptor.create(874469083741763800L, 6265597641388595977L, null).key(189984543607387L);

    TopologicalComparator(Digraph digraph) {
        long mask = SEED ^ 0x7c8350a12c0dL;
        if (Cycles.hasCycle(digraph)) {
            throw new RuntimeException("Found cycle in constraint graph!");
        } else {
            this.order = new int[digraph.size()];
            Ordering.computeOrder(digraph, this.order);
        }
    }

    public int compare(Object o, Object o1) {
        Node2 n1 = (Node2) o;
        Node2 n2 = (Node2) o1;
        return Comparators.compare(this.order[n1.getIndex()], this.order[n2.getIndex()]);
    }
}
