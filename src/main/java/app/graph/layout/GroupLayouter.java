/*
 * Prepares a grouped, grid-partitioned graph for an orthogonal edge router further down the stage
 * chain. doLayout finds the router and the partition grid, encloses the grid in four border helper
 * nodes, and adds small helper nodes and edges at each range and span boundary. It then switches
 * the router to mode 2, with a GroupMover as its edge selection, before running the next stage.
 * Afterwards it restores recorded nodes, removes the helper nodes, and puts back the router mode
 * and the previous edge selection. Without a grid or a router it simply delegates.
 */
package app.graph.layout;

import app.geom.LayoutPoint;
import app.base.DataProvider;
import app.base.NodeMap;
import app.base.ItemCursor;
import app.base.Node2;
import app.base.NodeCursor;
import app.base.NodeList;
import app.labels.ChainedStage;
import app.labels.LayoutGraph;
import app.labels.LayoutHook;
import app.labels.Layouter;
import app.layout.util.LayoutRecorder;
import graph.paths.PartitionGrid;
import graph.paths.PairBundle;
import graph.paths.PathRange;
import graph.paths.PathSpan;
import java.util.HashMap;
import layout.group.Grouping;

public class GroupLayouter extends ChainedStage {

    public GroupLayouter() {
    }

    public GroupLayouter(Layouter core) {
        super(core);
    }

    /**
     * With no next stage this reports true; otherwise a GroupCheck decides.
     */
    public boolean canLayout(LayoutGraph layoutGraph) {
        Layouter core = getNextStage();
        if (core == null) {
            return true;
        } else {
            GroupCheck tester = new GroupCheck(this);
            return tester.canLayout(layoutGraph);
        }
    }


    /**
     * Marks the node in flagMap so it is removed after layout. The point becomes the node's
     * location, unlike getOrCreateNode, which centres the node on it.
     */
    private Node2 createNode(LayoutPoint point, double w, double h, NodeMap flagMap, LayoutGraph lg) {
        Node2 node = lg.createNode();
        flagMap.setBool(node, true);
        lg.setSize(node, w, h);
        lg.setLocation(node, point);
        return node;
    }


    /*
     * Creates a new Node at the given position unless
     * such a node has been created before.
     *  It is kept in the given node map.
     */
    private Node2 getOrCreateNode(LayoutPoint point, HashMap nodeMap,
                                  double w, double h,
                                  NodeMap flagMap, LayoutGraph lg) {
        // Lookup by point means two lines sharing a boundary coordinate reuse one node, as long as
        // the map treats the two points as equal keys.
        Node2 node = (Node2) nodeMap.get(point);
        if (node != null) {
            return node;
        }

        node = lg.createNode();
        flagMap.setBool(node, true);
        lg.setSize(node, w, h);
        lg.setCenter(node, point.getX(), point.getY());
        nodeMap.put(point, node);
        return node;
    }


    public void doLayout(LayoutGraph lg) {
        OrthogonalEdgeRouter router = findEdgeRouter();

        // Without line geometry or an edge router the next stage does all the work
        PartitionGrid geometry = PartitionGrid.of(lg);
        if (geometry == null || router == null) {
            getNextStage().doLayout(lg);
            return;
        }

        NodeMap helperMap = lg.createNodeMap();

        // Calculate the bounds of all lines and spans
        double topBorder = Double.MAX_VALUE;
        double leftBorder = Double.MAX_VALUE;
        double rightBorder = -Double.MAX_VALUE;
        double bottomBorder = -Double.MAX_VALUE;

        // Borders start at opposite extremes so the first range or span sets them. Horizontal
        // ranges fix left and right, and vertical spans fix top and bottom; a range starting at 10
        // with length 40 makes right at least 50.
        for (ItemCursor lc = geometry.getHorizontal().cursor(); lc.ok(); lc.next()) {
            PathRange line = (PathRange) lc.current();
            leftBorder = Math.min(leftBorder, line.getStart());
            rightBorder = Math.max(rightBorder, (line.getStart() + line.getLength()));
        }
        for (ItemCursor sc = geometry.getVertical().cursor(); sc.ok(); sc.next()) {
            PathSpan span = (PathSpan) sc.current();
            topBorder = Math.min(topBorder, span.getPos());
            bottomBorder = Math.max(bottomBorder, (span.getPos() + span.getSize()));
        }

        // The router spacing serves both as the border thickness and as the size of each grid
        // helper node.
        double offset = router.getSpacing();

        // These will act as border-lines
        createNode(new LayoutPoint(leftBorder - offset, topBorder), offset, bottomBorder - topBorder, helperMap, lg);
        // Like the left node above, this and the next two frame the grid box just outside it, each
        // offset thick. The right one starts at rightBorder, and the top and bottom ones span the
        // full width. With offset 10 and left 0, the left node covers x from -10 to 0.
        createNode(new LayoutPoint(rightBorder, topBorder), offset, bottomBorder - topBorder, helperMap, lg);
        createNode(new LayoutPoint(leftBorder, topBorder - offset), rightBorder - leftBorder, offset, helperMap, lg);
        createNode(new LayoutPoint(leftBorder, bottomBorder), rightBorder - leftBorder, offset, helperMap, lg);

        // Internal attaching lines

        // A node can be the split-point of two lines.  In this HashMap,
        // the nodes that have been created so far are kept.
        HashMap nodeMap = new HashMap();
        // Each horizontal range adds nodes at its start and end x on the top and bottom borders
        // and joins them along each border. The vertical edges are added only when missing, since
        // neighbouring ranges can share those nodes.
        for (ItemCursor lc = geometry.getHorizontal().cursor(); lc.ok(); lc.next()) {
            PathRange line = (PathRange) lc.current();

            // nodes at the top border
            Node2 headStart = getOrCreateNode(new LayoutPoint(line.getStart(), topBorder), nodeMap, offset, offset, helperMap, lg);
            Node2 tailStart = getOrCreateNode(new LayoutPoint(line.getStart() + line.getLength(), topBorder), nodeMap, offset, offset, helperMap, lg);

            // nodes at the bottom border
            Node2 headEnd = getOrCreateNode(new LayoutPoint(line.getStart(), bottomBorder), nodeMap, offset, offset, helperMap, lg);
            Node2 tailEnd = getOrCreateNode(new LayoutPoint(line.getStart() + line.getLength(), bottomBorder), nodeMap, offset, offset, helperMap, lg);

            // top and bottom lines
            lg.createEdge(headStart, tailStart);
            lg.createEdge(headEnd, tailEnd);

            // vertical lines, unless already present
            if (!lg.hasEdge(headStart, headEnd)) {
                lg.createEdge(headStart, headEnd);
            }
            if (!lg.hasEdge(tailStart, tailEnd)) {
                lg.createEdge(tailStart, tailEnd);
            }
        }

        // Each vertical span does the same on the left and right borders at its start and end y,
        // checking every edge first because earlier ranges or spans may already have joined the
        // same nodes.
        for (ItemCursor sc = geometry.getVertical().cursor(); sc.ok(); sc.next()) {
            PathSpan span = (PathSpan) sc.current();

            // nodes at the start of the span
            Node2 headStart = getOrCreateNode(new LayoutPoint(leftBorder, span.getPos()), nodeMap, offset, offset, helperMap, lg);
            Node2 tailStart = getOrCreateNode(new LayoutPoint(rightBorder, span.getPos()), nodeMap, offset, offset, helperMap, lg);

            // nodes at the end of the span
            Node2 headEnd = getOrCreateNode(new LayoutPoint(leftBorder, span.getPos() + span.getSize()), nodeMap, offset, offset, helperMap, lg);
            Node2 tailEnd = getOrCreateNode(new LayoutPoint(rightBorder, span.getPos() + span.getSize()), nodeMap, offset, offset, helperMap, lg);

            // top and bottom lines, unless already present
            if (!lg.hasEdge(headStart, tailStart)) {
                lg.createEdge(headStart, tailStart);
            }
            if (!lg.hasEdge(headEnd, tailEnd)) {
                lg.createEdge(headEnd, tailEnd);
            }

            // vertical lines
            if (!lg.hasEdge(headStart, headEnd)) {
                lg.createEdge(headStart, headEnd);
            }
            if (!lg.hasEdge(tailStart, tailEnd)) {
                lg.createEdge(tailStart, tailEnd);
            }
        }

        LayoutRecorder nodeKickback = new LayoutRecorder(lg);

        // Nodes with a complete pair bundle have their state recorded, so restore can return them
        // after the next stage runs.
        NodeList nodeList = collectCompleteNodes(lg);
        if (!nodeList.isEmpty()) {
            nodeKickback.record(nodeList);
        }

        Object key = router.getEdgeKey();
        DataProvider oldEdgeSelection = lg.getDataProvider(key);
        DataProvider oldRouterNodeSelection = lg.getDataProvider(router.getNodeKey());
        // The previous mode and selections are kept for restoring, and the GroupMover also
        // receives them together with helperMap.
        byte oldMode = router.getMode();
        GroupMover groupMover = new GroupMover(this, oldMode, oldEdgeSelection,
                oldRouterNodeSelection, helperMap);
        router.setMode((byte) 2);
        lg.setDataProvider(key, groupMover);

        // Layout!
        getNextStage().doLayout(lg);

        // Undo the recorded changes
        nodeKickback.restore();

        // Remove the helper nodes
        NodeCursor nc = lg.getNodeCursor();
        // Helper nodes are found through helperMap, which createNode and getOrCreateNode set for
        // each node they add.
        for (; nc.ok(); nc.next()) {
            if (helperMap.getBool(nc.node())) {
                lg.removeNode(nc.node());
            }
        }

        // Restore the router mode and the old data provider
        router.setMode(oldMode);
        // The GroupMover is always removed. The old edge selection is reinstated only if one
        // existed, so a graph that had none ends without a provider under the key.
        lg.removeDataProvider(key);
        if (oldEdgeSelection != null) {
            lg.setDataProvider(key, oldEdgeSelection);
        }
        // helperMap is disposed only after the helper nodes are gone, since the removal loop reads
        // it.
        lg.disposeNodeMap(helperMap);

        // Write the line and span values back
        for (ItemCursor lc = geometry.getHorizontal().cursor(); lc.ok(); lc.next()) {
            PathRange line = (PathRange) lc.current();
            line.setStart(line.getStart());
            line.setLength(line.getLength());
        }

        for (ItemCursor sc = geometry.getVertical().cursor(); sc.ok(); sc.next()) {
            PathSpan span = (PathSpan) sc.current();
            span.setPos(span.getPos());
            span.setSize(span.getSize());
        }
    }


    /**
     * @return a list of all nodes whose PairBundle is complete,
     * empty if the graph is not grouped.
     */
    private NodeList collectCompleteNodes(LayoutGraph lg) {
        // Returns an empty list when grouping does not apply or no PartitionGrid provider exists,
        // so nothing is recorded in that case.
        NodeList nodeList = new NodeList();
        DataProvider dp = lg.getDataProvider(PartitionGrid.KEY);
        if (!Grouping.applies(lg) || dp == null) {
            return nodeList;
        }

        NodeCursor nc = lg.getNodeCursor();
        for (; nc.ok(); nc.next()) {
            PairBundle bundle = (PairBundle) dp.get(nc.node());
            if (bundle != null && bundle.isComplete()) {
                nodeList.add(nc.node());
            }
        }

        return nodeList;
    }


    OrthogonalEdgeRouter findEdgeRouter() {
        Layouter core = getNextStage();
        // Walks inward through wrapping hooks. The first layouter that is not a LayoutHook ends
        // the search with null, so a router is found only if it is itself a LayoutHook.
        while (core instanceof LayoutHook) {
            if (core instanceof OrthogonalEdgeRouter) {
                return (OrthogonalEdgeRouter) core;
            }
            core = ((LayoutHook) core).getInner();
        }
        return null;
    }

}
