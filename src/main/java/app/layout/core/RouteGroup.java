package app.layout.core;

import app.base.Node2;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Edges that share a group id at the same node and end, routed together. Two groups are equal when
 * node, end and group id are equal. The entries are the path entries the group's routes share.
 */
class RouteGroup {
    private final Node2 node;
    private final Object groupId;
    private final boolean atTarget;
    private final List edges = new ArrayList();
    private final List entries = new ArrayList();
    private final Set freeEntries = new HashSet();
    private boolean processed;
    private double distance;

    RouteGroup(Node2 node, Object groupId, boolean atTarget) {
        this.node = node;
        this.groupId = groupId;
        this.atTarget = atTarget;
    }

    static List getEdges(RouteGroup group) {
        return group.edges;
    }

    static List getEntries(RouteGroup group) {
        return group.entries;
    }

    /**
     * The entries the group's routes may use at no extra cost.
     */
    static Set getFreeEntries(RouteGroup group) {
        return group.freeEntries;
    }

    static boolean isProcessed(RouteGroup group) {
        return group.processed;
    }

    static void setProcessed(RouteGroup group, boolean processed) {
        group.processed = processed;
    }

    static void setDistance(RouteGroup group, double distance) {
        group.distance = distance;
    }

    void addEntry(PathEntry entry) {
        entries.add(entry);
        freeEntries.add(entry);
    }

    void removeEntry(PathEntry entry) {
        entries.remove(entry);
        freeEntries.remove(entry);
    }

    public boolean equals(Object o) {
        if (!(o instanceof RouteGroup)) {
            return false;
        }
        RouteGroup g = (RouteGroup) o;
        return node == g.node && atTarget == g.atTarget && groupId.equals(g.groupId);
    }

    public int hashCode() {
        return node.hashCode() * 31 + groupId.hashCode() + (atTarget ? 1 : 0);
    }
}
