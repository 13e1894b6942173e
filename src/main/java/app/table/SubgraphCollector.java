package app.table;

import app.base.Graph;
import app.base.Node2;
import app.base.NodeCursor;
import app.base.NodeList;

final class SubgraphCollector extends SubgraphBase {
    private final RoutingOwner owner;

    SubgraphCollector(RoutingOwner owner, Graph parent) {
        super(parent);
        this.owner = owner;
    }

    SubgraphCollector(RoutingOwner owner, Graph parent, Node2 nodeAdjacent) {
        super(parent, nodeAdjacent);
        this.owner = owner;
    }

    SubgraphCollector(RoutingOwner owner, Graph parent, NodeList nodesAdjacent) {
        super(parent, nodesAdjacent);
        this.owner = owner;
    }

    /**
     * The child collector records every node this pass adds to parent.
     */
    public RouteEvent createChildFor(Graph parent) {
        SubgraphCollector child = new SubgraphCollector(this.owner, parent);
        collectChildren(parent, child);
        return child;
    }

    public void populate(Graph target) {
        collectChildren(target, null);
    }

    /**
     * Copies each node the owner's filter accepts into target. A null filter accepts every node,
     * a null copy is skipped, and a copy already made in target is not added twice. When childCollector is given, it also records each copy that
     * was added.
     */
    private void collectChildren(Graph target, SubgraphCollector childCollector) {
        boolean debug = Debugging.enabled;
        NodeFilter filter = RoutingOwner.filterFor(this.owner, target);
        NodeCursor nc = nodes.cursor();
        while (nc.isValid()) {
            if (filter == null || filter.accepts(nc.node())) {
                Node2 copy = RoutingOwner.copyNode(this.owner, this.sourceGraph, nc.node(), target);
                if (copy != null) {
                    if (!target.contains(copy)) {
                        target.addNode(copy);
                    }
                    if (childCollector != null) {
                        childCollector.add(copy);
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
