package app.layout.group;

import app.base.Node2;
import app.base.NodeCursor;
import app.base.NodeList;
import app.labels.LayoutGraph;
import app.labels.Layouter;
import layout.group.Grouping;

import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Fits each group node (see {@link Grouping}) around its members, inner groups first; the other
 * nodes stay where they are. The strategy gives the bounds of a group.
 */
public class GroupLayouter implements Layouter {
    /**
     * The only policy: groups are fitted to their members.
     */
    public static final byte DEFAULT_POLICY = 0;

    private boolean recursive = true;
    private GroupBoundsBase strategy = new DefaultGroupStrategy();

    /**
     * @param policy {@link #DEFAULT_POLICY}
     */
    public GroupLayouter(byte policy) {
    }

    /**
     * Whether a group's members are all nodes inside it at any depth (true, the default) or only
     * its direct children.
     */
    public void setRecursive(boolean recursive) {
        this.recursive = recursive;
    }

    public void setStrategy(GroupBoundsBase strategy) {
        this.strategy = strategy;
    }

    public boolean canLayout(LayoutGraph graph) {
        return true;
    }

    public void doLayout(LayoutGraph graph) {
        if (!Grouping.applies(graph)) {
            return;
        }
        final Grouping grouping = new Grouping(graph);
        List groups = new ArrayList();
        for (NodeCursor nc = graph.nodes(); nc.ok(); nc.next()) {
            if (grouping.isGroup(nc.node())) {
                groups.add(nc.node());
            }
        }
        // deepest groups first, so a group is fitted after the groups inside it
        Collections.sort(groups, (a, b) -> depth(grouping, (Node2) b) - depth(grouping, (Node2) a));
        for (int i = 0; i < groups.size(); i++) {
            Node2 group = (Node2) groups.get(i);
            NodeList members = recursive ? grouping.groupNodes(group) : grouping.childNodes(group);
            if (!members.isEmpty()) {
                Rectangle2D r = strategy.getBounds(graph, group, members);
                graph.setSize(group, r.getWidth(), r.getHeight());
                graph.setLocation(group, r.getX(), r.getY());
            }
        }
        grouping.dispose();
    }

    private static int depth(Grouping grouping, Node2 n) {
        int depth = 0;
        for (Node2 p = grouping.parentGroup(n); p != null; p = grouping.parentGroup(p)) {
            depth++;
        }
        return depth;
    }
}
