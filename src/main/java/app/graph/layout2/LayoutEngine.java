/*
 * Computes, for each node, a vertical band bounded by the lanes built during compaction and
 * routing. layout must run first. It gives every node an empty Cell and hides excluded and
 * selected nodes while the Compactor builds lanes. It then restores the selected nodes, hides
 * edges the router should skip and runs the EdgeRouter. Finally it records, per lane, its vertical
 * range, its average width and whether it holds unselected nodes. levelOf and boundsOf then read
 * these arrays and the node-to-lane map.
 */
package app.graph.layout2;

import app.base.DataMap;
import app.base.DataProvider;
import app.base.Digraph;
import app.base.Edge;
import app.base.EdgeCursor;
import app.base.Node2;
import app.base.NodeCursor;
import app.base.NodeList;
import app.base.NodeMap;
import app.geom.Size;
import app.geom.LayoutRect;
import app.labels.LayoutGraph;
import app.labels.NodeBounds;
import app.graph.group.GroupTest;
import app.graph.partition.Compactor;
import app.graph.partition.RoutingStrategy;
import app.graph.partition.model.EdgeGroup;
import app.graph.partition.model.EdgeRouter;
import app.graph.partition.model.Lane;
import app.graph.partition.model.Phase;
import app.util.Maps;
import app.util.GraphHider;

import java.awt.geom.Rectangle2D;

class LayoutEngine {
    /**
     * Indexed by lane position. bottoms[l] is the smallest y and tops[l] the largest y plus height
     * among the lane's unselected nodes.
     */
    private double[] bottoms;
    /**
     * Largest node height in the lane, counting selected nodes too, or the lane's y spread if that
     * is larger.
     */
    private double[] extents;
    /**
     * Clearance kept from neighbouring lanes in boundsOf, and added around the group box in
     * computeBounds.
     */
    private double gap;
    /**
     * True for lanes with at least one unselected node; only these lanes limit the band in
     * boundsOf.
     */
    private boolean[] occupied;
    private static final double PADDING = 100.0D;
    /**
     * Lane index of each node, or -1 for nodes that no lane lists.
     */
    private NodeMap levels;
    private double[] tops;
    /**
     * Average width of the lane's unselected nodes.
     */
    private double[] widths;

    LayoutEngine(double padding) {
        this.gap = padding;
    }

    public void layout(LayoutGraph core, GroupTest filter) {
        boolean debug = Router.halt;
        // Every node starts at level -1, so nodes that end up in no lane report -1 from levelOf.
        this.levels = Maps.createNodeMap();
        Rectangle2D base = core.getBounds();
        NodeMap laneMap = Maps.createNodeMap();
        DataMap rows = Maps.createDataMap();
        Mapping mapping = new Mapping(laneMap, rows);
        NodeCursor cursor = core.nodeCursor();

        while (cursor.ok()) {
            Node2 node = cursor.current();
            this.levels.setInt(cursor.current(), -1);
            // Each node gets an empty cell, which the Mapping exposes to the compactor and router
            // through infoOf.
            Cell cell = new Cell(null, null, null);
            laneMap.set(node, cell);
            cursor.next();
            if (debug) {
                ++Digraph.counter;
                break;
            }
        }

        EdgeGroup lanes = new CellList(mapping);
        // selection is read with getBool below without a null check, so the graph must provide
        // data under SELECTED_KEY.
        DataProvider selection = core.getProvider(Router.SELECTED_KEY);
        GraphHider sweep = new GraphHider(core);
        NodeList selectedNodes = new NodeList();
        cursor = core.nodeCursor();

        while (cursor.ok()) {
            Node2 node = cursor.current();
            check:
            {
                // Excluded nodes are hidden and skip the selection test. Selected nodes are hidden
                // too, but are remembered so they can be restored after compaction.
                if (filter.excludes(node)) {
                    sweep.hideNode(node);
                    if (!debug) {
                        break check;
                    }
                }

                if (selection.getBool(node)) {
                    selectedNodes.add(node);
                    sweep.hideNode(node);
                }
            }

            cursor.next();
            if (debug) {
                break;
            }
        }

        EdgeCursor raw = core.edges();

        while (raw.ok()) {
            Edge edge = raw.current();
            if (edge.isHidden()) {
                sweep.hideEdge(edge);
            }

            raw.next();
            if (debug) {
                break;
            }
        }

        // Compaction sees the graph without excluded and selected nodes and uses a spacing of 30.
        Compactor compactor = new Compactor();
        compactor.setSpacing(30.0D);
        compactor.compact(core, lanes, mapping);
        // Selected nodes are back in the graph for routing, while excluded nodes stay hidden.
        sweep.unhideNodes(selectedNodes, true);
        DataProvider clipped = core.getProvider(Router.CLIPPED_KEY);
        EdgeCursor source = core.edges();

        while (true) {
            if (source.ok()) {
                Edge edge = source.current();
                if (debug) {
                    break;
                }

                // With a CLIPPED_KEY provider, only edges it marks true stay visible for routing;
                // without one, only the isHidden test applies.
                if (edge.isHidden() || clipped != null && !clipped.getBool(edge)) {
                    sweep.hideEdge(edge);
                }

                source.next();
                if (!debug) {
                    continue;
                }
            }

            // The selection provider is registered under Phase.ROUTE only for the router's run and
            // is removed right after it.
            core.addDataProvider(Phase.ROUTE, selection);
            break;
        }

        EdgeRouter router = new EdgeRouter(new RoutingStrategy());
        router.route(core, lanes, mapping);
        core.removeDataProvider(Phase.ROUTE);
        // The arrays are sized here because the lane count is known only after compaction and
        // routing.
        this.bottoms = new double[lanes.size()];
        this.tops = new double[lanes.size()];
        this.extents = new double[lanes.size()];
        this.widths = new double[lanes.size()];
        this.occupied = new boolean[lanes.size()];

        for (int l = 0; l < lanes.size(); ++l) {
            Lane lane = lanes.itemAt(l);
            // Starting bottoms at the graph's max y and tops at its min y lets the first
            // unselected node set both values. A lane with no unselected node keeps these reversed
            // values but is never marked occupied.
            this.bottoms[l] = base.getMaxY();
            this.tops[l] = base.getMinY();
            int count = 0;
            if (debug) {
                return;
            }

            NodeCursor rangeCursor = lane.getNodes().cursor();
            int filled;

            while (true) {
                if (rangeCursor.ok()) {
                    Node2 node = rangeCursor.current();
                    // Every node the lane lists gets its level and counts toward the extent by its
                    // height, whether selected or not.
                    this.extents[l] = Math.max(this.extents[l], core.getHeight(node));
                    this.levels.setInt(node, l);
                    filled = selection.getBool(node) ? 1 : 0;
                    if (debug) {
                        break;
                    }

                    // Only unselected nodes count toward the width and the y range. For example,
                    // nodes at y 10 with height 20 and at y 50 with height 10 give bottoms 10,
                    // tops 60 and an extent of at least 50.
                    if (filled == 0) {
                        ++count;
                        this.widths[l] += core.getWidth(node);
                        this.bottoms[l] = Math.min(this.bottoms[l], core.getY(node));
                        this.tops[l] = Math.max(this.tops[l], core.getY(node) + core.getHeight(node));
                        this.extents[l] = Math.max(this.extents[l], this.tops[l] - this.bottoms[l]);
                    }

                    rangeCursor.next();
                    if (!debug) {
                        continue;
                    }
                }

                filled = count;
                break;
            }

            if (filled > 0) {
                this.occupied[l] = true;
                // Turns the summed width into an average: two unselected nodes 30 and 50 wide give
                // 40.
                this.widths[l] /= (double) count;
            }

            if (debug) {
                break;
            }
        }

        sweep.unhideAll();
    }

    /**
     * Answers -1 for nodes outside every lane, and throws NullPointerException if layout has not
     * run.
     */
    public int levelOf(Node2 node) {
        return this.levels.getInt(node);
    }

    // Free vertical band for the node, bounded by the nearest occupied lanes above and below its own.
    public LayoutRect boundsOf(Node2 node, LayoutGraph core, NodeMap groups) {
        boolean debug = Router.halt;
        // Nodes that are in no lane get null.
        int l = this.levels.getInt(node);
        if (l < 0) {
            return null;
        } else {
            // The starting band is the padded box around the group nodes from computeBounds.
            Rectangle2D range = this.computeBounds(core, node, groups);
            double min = range.getMinY();
            double space = range.getMinY();
            int i = l - 1;

            // Walks down from l to the nearest occupied earlier lane: min becomes that lane's tops
            // plus gap, and space becomes its tops without the gap.
            while (i >= 0) {
                if (this.occupied[i]) {
                    min = this.tops[i] + this.gap;
                    space = this.tops[i];
                    if (!debug) {
                        break;
                    }
                }

                --i;
                if (debug) {
                    break;
                }
            }

            double max = range.getMaxY();
            double span = range.getMaxY();
            int j = l + 1;
            int cmp;

            // Walks up from l to the nearest occupied later lane: max becomes that lane's bottoms
            // minus gap, and span becomes its bottoms without the gap.
            while (true) {
                scan:
                {
                    if (j < this.occupied.length) {
                        cmp = this.occupied[j] ? 1 : 0;
                        if (debug) {
                            break;
                        }

                        if (cmp != 0) {
                            max = this.bottoms[j] - this.gap;
                            span = this.bottoms[j];
                            if (!debug) {
                                break scan;
                            }
                        }

                        ++j;
                        if (!debug) {
                            continue;
                        }
                    }
                }

                // cmp compares the band height with gaps applied to the node's height, and is 0 or
                // negative when the node does not fit with room to spare.
                double free = max - min;
                double height = core.getHeight(node);
                cmp = free < height ? -1 : (free == height ? 0 : 1);
                break;
            }

            // If the band with gaps is too small, the band without gaps is used when it is taller
            // than the node. Otherwise a band of exactly the node's height is centred on it. For
            // example, space 100, span 110 and height 30 give a shift of 10 and a band from 90 to
            // 120.
            if (cmp <= 0) {
                if (span - space > core.getHeight(node)) {
                    return new LayoutRect(range.getX(), space, range.getWidth(), span - space);
                }
                double shift = (space - span + core.getHeight(node)) * 0.5D;
                return new LayoutRect(range.getX(), space - shift, range.getWidth(), core.getHeight(node));
            }
            // For example, if the earlier lane has tops 100, the later lane has bottoms 300 and
            // the gap is 10, the band runs from 110 to 290.
            return new LayoutRect(range.getX(), min, range.getWidth(), max - min);
        }
    }

    /**
     * Returns the bounding box of the nodes that groups marks true, or of all nodes when groups is
     * null. The box is grown on each side by gap, PADDING and the node's label size. When no node
     * qualifies, it is just the label size at the origin.
     */
    private Rectangle2D computeBounds(LayoutGraph core, Node2 node, DataProvider groups) {
        boolean isSelfLoop = Router.halt;
        Size label = core.getLabel(node);
        double xmin = Double.MAX_VALUE;
        double ymin = Double.MAX_VALUE;
        double xmax = -Double.MAX_VALUE;
        double ymax = -Double.MAX_VALUE;
        boolean found = false;
        NodeCursor cursor = core.nodeCursor();

        while (cursor.ok()) {
            if (groups == null || groups.getBool(cursor.current())) {
                found = true;
                NodeBounds bounds = core.getNodeBounds(cursor.current());
                xmin = Math.min(xmin, bounds.getX());
                ymin = Math.min(ymin, bounds.getY());
                xmax = Math.max(xmax, bounds.getX() + bounds.getWidth());
                ymax = Math.max(ymax, bounds.getY() + bounds.getHeight());
            }

            cursor.next();
            if (isSelfLoop) {
                break;
            }
        }

        if (found) {
            // For example, nodes spanning x 0 to 200 with gap 10 and label width 20 give x -130
            // and width 460, which extends the box by 130 on each side.
            return new Rectangle2D.Double(xmin - this.gap - label.getWidth() - PADDING, ymin - this.gap - label.getHeight() - PADDING, xmax - xmin + 2.0D * (this.gap + PADDING + label.getWidth()), ymax - ymin + 2.0D * (this.gap + PADDING + label.getHeight()));
        }
        return new Rectangle2D.Double(0.0D, 0.0D, label.getWidth(), label.getHeight());
    }
}
