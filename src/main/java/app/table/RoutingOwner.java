package app.table;

import app.base.Graph;
import app.base.Node2;

/**
 * Owner of node collections: filters the nodes taken into a graph, copies them there and passes
 * route events on to its parent listener.
 */
class RoutingOwner {
    NodeFilter filter;
    RouteListener parent;

    /**
     * The filter for nodes taken into the target graph; null takes all.
     */
    static NodeFilter filterFor(RoutingOwner owner, Graph target) {
        return owner.filter;
    }

    /**
     * The node that stands for node in the target graph (see {@link Node2#resolveFor}).
     */
    static Node2 copyNode(RoutingOwner owner, Graph source, Node2 node, Graph target) {
        return node.resolveFor(target);
    }

    static void forward(RoutingOwner owner, RouteEvent event) {
        if (owner.parent != null) {
            owner.parent.handle(event);
        }
    }
}
