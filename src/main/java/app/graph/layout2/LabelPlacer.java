package app.graph.layout2;

import app.labels.BoundsCalc;
import app.labels.LayoutGraph;

import java.awt.Rectangle;
import java.awt.geom.Rectangle2D;
import java.util.Map;
import java.util.SortedSet;
import java.util.TreeSet;

/**
 * Finds vertical free space for a group's labels and returns it as PrioritizedEdge entries. Every
 * label rectangle spans three graph widths, from xMin - W to xMax + W, so no edge or node may sit
 * left or right of the label.
 */
class LabelPlacer {

    private static final double DEFAULT_MARGIN = 30.0d;


    private double margin = DEFAULT_MARGIN;

    public LabelPlacer() {
    }

    /**
     * Sets the margin to edge node groups.
     *
     * @param margin gap between label and edge
     */
    public void setMargin(double margin) {
        this.margin = margin;
    }


    /**
     * Gets the margin to edge node groups.
     */
    public double getMargin() {
        return margin;
    }


    /**
     * Computes a sorted set of <code>PrioritizedEdge</code> instances that
     * describe free space for the labels of the given nodes.
     *
     * @param graph      graphical representation of a graph
     * @param nodes      subset of nodes for which the labels shall be arranged
     * @param allNodes   all nodes present in the layout
     * @param isNewGroup map that marks the nodes whose edges are taken into
     *                   account
     * @param nodeGroups map that associates node lists with their edges
     * @param startPoint label's initial place
     * @param placeLabel set to <code>true</code> the free space is computed
     *                   by <code>EdgeLabelLayout</code>, otherwise a single
     *                   free spot spanning the graph is returned
     * @param boxMap     map that marks the first nodes whose label height is
     *                   fitted between their edges
     * @param boundsMap  gives access to the labels' bounding boxes
     * @return a sorted set of <code>PrioritizedEdge</code> instances to
     *         evaluate the free space
     */
    public SortedSet layoutEdgeLabels(LayoutGraph graph,
                                      app.base.NodeList nodes,
                                      app.base.NodeList allNodes,
                                      app.base.DataMap isNewGroup,
                                      Map nodeGroups,
                                      app.geom.LayoutPoint startPoint,
                                      boolean placeLabel,
                                      app.base.DataMap boxMap,
                                      app.base.DataMap boundsMap) {
        Bounds bounds =
                computeLabelBounds(graph,
                        nodes,
                        isNewGroup,
                        (app.base.EdgeList)nodeGroups.get(nodes),
                        startPoint,
                        boxMap,
                        boundsMap);

        SortedSet edges;
        if (placeLabel) {
            edges = EdgeLabelLayout.layout(graph, allNodes,
                    nodes, bounds, startPoint, true, margin);
            // Return the EdgeLabelLayout result only when no abort was flagged; otherwise fall
            // through to the default spot.
            if (!LayoutFlags.aborted) return edges;
        }
        // default always a free label spot
        edges = new TreeSet<PrioritizedEdge>(PrioritizedEdge.ORDER);
        Rectangle gbnds = graph.getBounds();
        final double xMin = gbnds.getMinX();
        final double xMax = gbnds.getMaxX();
        // Example: graph x from 100 to 300 gives a line from -100 to 500 at the anchor's y, with
        // priority 0.
        edges.add(new PrioritizedEdge(new app.geom.LayoutPoint(xMin - (xMax
                        - xMin), bounds.getAnchor().getY()),
                new app.geom.LayoutPoint(xMax + (xMax - xMin),
                        bounds.getAnchor().getY()), 0));
        return edges;
    }


    /**
     * Works in two modes. If the first node is marked in boxMap, its label height is fitted
     * between its group's incoming and outgoing edges. Otherwise it picks the level that the most
     * edge bounds enclose.
     */
    private Bounds computeLabelBounds(LayoutGraph graph,
                                      app.base.NodeList nodesInGroup,
                                      app.base.DataMap isNewGroup,
                                      app.base.EdgeList edges,
                                      app.geom.LayoutPoint startPoint,
                                      app.base.DataMap boxMap,
                                      app.base.DataMap boundsMap) {

        // The abort flag is read once here. A change made during this call is not seen.
        boolean aborted   = LayoutFlags.aborted;
        Rectangle gbnds = graph.getBounds();
        final double xMin = gbnds.getMinX();
        final double xMax = gbnds.getMaxX();
        final double yMin = gbnds.getMinY();
        final double yMax = gbnds.getMaxY();
        final double height = yMax - yMin;

        // bounds of the current nodes
        Rectangle2D rb = BoundsCalc.calculate(graph,
                nodesInGroup.nodeCursor());
        final double yCurrentTop = rb.getMinY();

        app.base.DataProvider edgeSelection
                = graph.getDataProvider(
                LayoutFlags.EDGE_FILTER);

        if(boxMap.getBool(nodesInGroup.getFirstNode())) {
            layout.group.Grouping incGroup = new layout.group.Grouping(graph);
            app.base.EdgeList incEdges = incGroup.incomingEdges(nodesInGroup.getFirstNode());
            app.base.EdgeList outEdges = incGroup.outgoingEdges(nodesInGroup.getFirstNode());
            // without group edges, fall back to the node's first and last edge
            if((incEdges == null || incEdges.size() == 0) &&
                    (outEdges == null || outEdges.size() == 0)) {
                incEdges.addLast(nodesInGroup.getFirstNode().firstInEdge());
                outEdges.addLast(nodesInGroup.getFirstNode().firstOutEdge());
            }

            // Start at the graph's top and bottom. The top line moves down to the lowest selected
            // source, and the bottom line moves up to the highest selected target.
            double topOfEdge = gbnds.getMinY();
            double bottomOfEdge = gbnds.getMaxY();
            boolean topFound=false;
            boolean bottomFound=false;
            for(app.base.EdgeCursor ec=incEdges.edges(); ec.hasNext(); ec.next()) {
                app.base.Edge e=ec.current();
                if(edgeSelection!= null && edgeSelection.getBool(e)) {
                    if(graph.getCenterY(e.source()) > topOfEdge) {
                        topOfEdge = graph.getCenterY(e.source());
                        topFound = true;
                    }
                }
                if (aborted) break;
            }
            for (app.base.EdgeCursor ec = outEdges.edges(); ec.hasNext(); ec.next()) {
                app.base.Edge e=ec.current();
                if(edgeSelection!= null && edgeSelection.getBool(e)) {
                    if(graph.getCenterY(e.target()) < bottomOfEdge) {
                        bottomOfEdge = graph.getCenterY(e.target());
                        bottomFound=true;
                    }
                }
                if (aborted) break;
            }

            //compute label height
            double yHeight=0;
            app.geom.LabelBox label = (app.geom.LabelBox) boundsMap.get(nodesInGroup.getFirstNode());
            double usedHeight = label.getHeight();
            // get the space between both lines
            if(topFound && bottomFound) {
                double spaceHeight = bottomOfEdge - topOfEdge;
                if(!aborted) yHeight=spaceHeight;
                else yHeight=usedHeight;
            } else {
                yHeight = usedHeight;
            }
            // The fitted height never shrinks below the label's current height. Example: a gap of
            // 40 with a label of 60 gives 60.
            yHeight = Math.max(usedHeight, yHeight);
            // adjust label dimensions
            label = new app.geom.LabelBox(label.getGeometry(), yHeight);
            // Store the resized label in both maps so later reads of either agree.
            boundsMap.put(nodesInGroup.getFirstNode(), label);
            graph.setLabel(nodesInGroup.getFirstNode(), label);

            // adjust label position
            double y = 0.0d;
            // add some spacing
            double labelY = 0.0d;
            app.base.DataProvider spacing =
                    graph.getDataProvider(app.labels.group.GroupKeys.INSETS_KEY);
            app.geom.Margins theSpacing = app.geom.Margins.valueOf(spacing.get(nodesInGroup.getFirstNode()));
            if (topFound && bottomFound) {
                y = (bottomOfEdge+topOfEdge)/2.0;
                labelY=y;
            }
            // no outgoing connections found
            if (topFound && !bottomFound) {
                // Place the label below the top line. Example: top 100, label height 40, margin
                // 30, spacing.top 5 gives y 155.
                y = topOfEdge + label.getHeight()/2.0d + margin+theSpacing.top;
                labelY=y ;
            }
            // no incoming connections found
            if (!topFound && bottomFound) {
                y = bottomOfEdge - label.getHeight()/2.0d -
                        margin-theSpacing.bottom;
                labelY = y;
            }

            // compute the rectangle for the label; in addition to the computed
            // label dimensions, an area left and right of the label must be
            // free of edges and nodes; hence, the label bounds's width are
            // here set to 3*W
            Bounds bnds = new Bounds(
                    xMin - (xMax- xMin), labelY,
                    (xMax-xMin)*3.0d, yHeight,
                    new app.geom.LayoutPoint(startPoint.getX(), labelY));
            incGroup.dispose();
            return bnds;
        }

        // offsets of the nodes relative to the top of their bounds
        app.base.DataMap nodeYMap = graph.createDataMap();
        // Offset of each group node from the top of the group's bounds, used to lift edge levels
        // to the group's frame.
        app.base.NodeCursor nodes = nodesInGroup.nodeCursor();
        for (; nodes.hasNext(); nodes.next()) {
            app.base.Node2 node = nodes.current();
            nodeYMap.put(node, graph.getNodeBounds(node).getY() - yCurrentTop);
            if(aborted) break;
        }
        // one entry per edge; entries of unmarked edges stay null
        NodeState[] limits = new NodeState[edges.size()];
        // edgeIndex advances for every edge, filtered or not, so limits[i] stays aligned with the i-th
        // edge and unmatched slots stay null.
        int edgeIndex=0;
        for(app.base.EdgeCursor ec=edges.edges(); ec.hasNext(); ec.next()) {
            app.base.Edge e=ec.current();
            if(aborted) break;
            // Here a missing filter provider admits every edge. In the fitted-height branch above,
            // it admits none.
            if(edgeSelection== null || edgeSelection.getBool(e)) {
                // State 0 is a floor below a new-group source: source center + half its height +
                // margin - target offset. Example: y 200, height 40, margin 30, offset 10 gives
                // 240.
                if (isNewGroup.getBool(e.source())) {
                    double offset = nodeYMap.getDouble(e.target());
                    limits[edgeIndex] = new NodeState(
                            graph.getCenterY(e.source()) + graph.getHeight(e.source())/2.0d+
                                    margin-
                                    offset, (byte) 0);
                }
                // State 1 is a ceiling above a new-group target, also less the source's height. If
                // both ends are new-group nodes, this entry replaces the state-0 one.
                if (isNewGroup.getBool(e.target())) {
                    double offset = nodeYMap.getDouble(e.source());
                    limits[edgeIndex] = new NodeState(
                            graph.getCenterY(e.target()) -
                                    graph.getHeight(e.target())/2.0d -
                                    margin -
                                    graph.getHeight(e.source())-
                                    offset, (byte) 1);
                }
            }
            edgeIndex++;
        }
        graph.setNodeOffsets(nodeYMap);
        int currentWeight =0;
        double level=0;
        double maxHeight=height;
        double minHeight=height;
        // For each level, count state-1 entries at or above it and state-0 entries at or below it.
        // Keep the nearest gap on each side. A side with no bound keeps the graph height.
        for(int i=0; i<limits.length; i++) {
            NodeState e = limits[i];
            if(e == null) continue;
            double minUp=height, minDown=height;
            int weight=0;
            double currentHeight = limits[i].getWeight();
            for(int i2=0; i2<limits.length; i2++) {
                NodeState e2 = limits[i2];
                if(aborted) break;
                if(e2==null) continue;
                // count the entries bounding this position and keep the
                // closest gaps below and above
                if(limits[i2].getWeight() >= currentHeight &&
                        limits[i2].getState()==1) {
                    double delta = limits[i2].getWeight() - currentHeight;
                    if(delta < minDown) minDown = delta;
                    weight++;
                }
                if(limits[i2].getWeight() <= currentHeight &&
                        limits[i2].getState()==0) {
                    double delta = currentHeight - limits[i2].getWeight();
                    if(delta < minUp) minUp = delta;
                    weight++;
                }
            }
            // Strict comparison, so on a tie the earliest edge wins. If no entry exists, level stays
            // 0 and both gaps equal the graph height.
            if(weight>currentWeight) {
                currentWeight = weight;
                level=currentHeight;
                maxHeight = minUp;
                minHeight = minDown;
            }
        }
        // compute adjusted bounds
        level += rb.getHeight()/2.0d;

        // store bounds on current spot
        Bounds bnds = new Bounds(
                xMin - (xMax - xMin),
                level - maxHeight, (xMax-xMin)*3.0d, maxHeight+minHeight,
                new app.geom.LayoutPoint(startPoint.getX(), level));

        // Example: level 150, maxHeight 40, minHeight 60 gives a box from y 110 that is 100 high,
        // anchored at (startPoint x, 150).
        return bnds;
    }

}
