package app.table;

import app.base.Graph;
import app.base.Node2;
import app.base.NodeCursor;
import app.base.NodeList3;

final class SubgraphCollector extends SubgraphBase {
    private final RoutingOwner owner;

    SubgraphCollector(RoutingOwner owner2, Graph parent) {
        super(parent);
        this.owner = owner2;
    }

    SubgraphCollector(RoutingOwner owner2, Graph parent, Node2 nodeAdjacent) {
        super(parent, nodeAdjacent);
        this.owner = owner2;
    }

    SubgraphCollector(RoutingOwner owner2, Graph parent, NodeList3 nodesAdjacent) {
        super(parent, nodesAdjacent);
        this.owner = owner2;
    }

    /**
     * The child collector records every node this pass adds to parent.
     */
    public RouteEvent createChildFor(Graph parent) {
        SubgraphCollector child = new SubgraphCollector(this.owner, parent);
        collectChildren(parent, child);
        return child;
    }

    public void populate(Graph owner2) {
        collectChildren(owner2, null);
    }

    /**
     * Copies each node the owner's filter accepts into owner2. A null filter accepts every node,
     * a null copy is skipped, and a copy already made in owner2 is not added twice. When parentCollector is given, it also records each copy that
     * was added.
     */
    private void collectChildren(Graph owner2, SubgraphCollector parentCollector) {
        boolean debug = Debugging.enabled;
        NodeFilter shallAdd = RoutingOwner.filterFor(this.owner, owner2);
        NodeCursor nc = nodes.cursor();
        while (nc.isValid()) {
            if (shallAdd == null || shallAdd.accepts(nc.node())) {
                Node2 n = RoutingOwner.copyNode(this.owner, this.sourceGraph, nc.node(), owner2);
                if (n != null) {
                    if (!owner2.contains(n)) {
                        owner2.addNode(n);
                    }
                    if (parentCollector != null) {
                        parentCollector.add(n);
                    }
                }
            }
            nc.next();
            if (debug) {
                return;
            }
        }
    }
}
