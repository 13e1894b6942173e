/*
 * Splits edges that span several levels into chains of dummy nodes, one per intermediate layer,
 * and merges such chains back into single edges with combined bend lists. routeLongEdges hands
 * each long edge to routeSegments, which chooses one anchor lane through pickLaneAnchor and asks
 * the GraphEditor to add dummies and connect the pieces. mergeSegments joins the bends of every
 * KIND_1 chain into its original edge and deletes the chain nodes. routeEdge removes one node that
 * sits between a single in edge and out edge. Levels and lanes come from the RouteData node infos,
 * and layers are looked up by level in the EdgeGroup.
 */
package app.graph.layout4;

import app.table.Decryptor;

final class LaneRouter {
    private static final long key = Decryptor.link(4685440984966439914L, 4649819114761814627L, null).advance(175463418039749L);

    public void routeLongEdges(app.labels.LayoutGraph graph, EdgeGroup layers, RouteData layout, GraphEditor routing) {
        boolean toggle = Toggles.ENABLED;
        app.base.Edge[] edges = graph.edgeArray();
        int index = 0;

        while (index < edges.length) {
            app.base.Edge current = edges[index];
            int levelSource = layout.infoOf(current.source()).level();
            int levelTarget = layout.infoOf(current.target()).level();
            // Only a target at least two levels below the source is split; same-level,
            // adjacent-level and upward edges are left alone. Example: levels 2 and 5 give dummies
            // at levels 3 and 4.
            if (levelTarget - levelSource > 1) {
                // keepList is false, so no segment list is built for these edges.
                this.routeSegments(graph, current, layers, layout, routing, false);
            }

            ++index;
            if (toggle) {
                break;
            }
        }

    }

    /**
     * Works in two passes: the first rebuilds each original edge's bends from its chain, the
     * second deletes every KIND_1 node. Deleting during the first pass would cut the in and out
     * edges that the chain walks depend on.
     */
    public void mergeSegments(app.labels.LayoutGraph graph, RouteData layout) {
        boolean toggle = Toggles.ENABLED;
        app.base.NodeCursor cursor = graph.nodes();

        while (cursor.ok()) {
            app.base.Node2 node = cursor.current();
            NodeInfo info = layout.infoOf(node);
            byte kind = info.kind();
            if (toggle) {
                if (kind == NodeInfo.KIND_1) {
                    graph.removeNode(cursor.current());
                }
                cursor.advance();
                return;
            }
            // Marking the original edge once it is merged makes every other chain node whose info
            // names the same edge skip the work.
            if (kind == NodeInfo.KIND_1 && !graph.isMarked(info.edge())) {
                // walk back to the first node of the chain
                for (app.base.Node2 previous = node.firstInEdge().source(); layout.infoOf(previous).kind() == NodeInfo.KIND_1; previous = node.firstInEdge().source()) {
                    // Each chain node must have an in edge, since the walk reads the first in edge
                    // of every node it reaches.
                    node = previous;
                }
                graph.mark(info.edge());

                // collect the points of all chain segments into one bend list
                app.base.Edge edge = node.firstInEdge();
                app.base.ObjectList points = new app.base.ObjectList();

                app.geom.LayoutPoint start;
                app.geom.LayoutPoint end;
                // Each pass adds one segment's source point, interior bends and target point, then
                // moves to the next node's first out edge; the loop stops at the segment whose
                // target is not a chain node.
                while (layout.infoOf(edge.target()).kind() == NodeInfo.KIND_1) {
                    start = graph.getSourcePoint(edge);
                    points.add(start);
                    points.appendAll(graph.getPointList(edge));
                    end = graph.getTargetPoint(edge);
                    // The target point is left out when it equals the source point, so a
                    // zero-length segment adds one point, not two.
                    if (!end.equals(start)) {
                        points.add(end);
                    }
                    edge = edge.target().firstOutEdge();
                }

                // The last segment, which ends at the real target, is added the same way after the
                // loop.
                start = graph.getSourcePoint(edge);
                points.add(start);
                points.appendAll(graph.getPointList(edge));
                end = graph.getTargetPoint(edge);
                if (!end.equals(start)) {
                    points.add(end);
                }

                // The merged list becomes the bends of the original edge named by the current
                // node's info.
                graph.setPoints(info.edge(), points);
            }

            cursor.advance();
        }

        // remove the chain nodes
        cursor = graph.nodes();
        while (cursor.ok()) {
            if (layout.infoOf(cursor.current()).kind() == NodeInfo.KIND_1) {
                graph.removeNode(cursor.current());
            }
            cursor.advance();
        }
    }

    /**
     * Removes a node joining its first in edge and first out edge. The in edge's bends gain the in
     * edge's target point, the out edge's source point when it differs, then the out edge's bends
     * and its target point as the new end. The in edge is then reconnected to the out edge's
     * target.
     */
    public void routeEdge(app.labels.LayoutGraph graph, EdgeGroup layers, app.base.Node2 node, RouteData data, GraphEditor editor) {
        boolean toggle = Toggles.ENABLED;
        app.base.Edge incoming = node.firstInEdge();
        app.base.Edge outgoing = node.firstOutEdge();
        app.labels.BendList bends = graph.getBends(incoming);
        app.labels.BendList outgoingBends = graph.getBends(outgoing);
        app.geom.LayoutPoint target = graph.getTargetPoint(incoming);
        bends.addPoint(target.x, target.y);
        app.geom.LayoutPoint start = graph.getSourcePoint(outgoing);
        boolean sameX = start.x == target.x;
        boolean sameY = start.y == target.y;
        // A point that differs in x or y is added; when both match, the node is crossed at a
        // single point and yields one bend.
        if (!sameX || !sameY) {
            bends.addPoint(start.x, start.y);
        }

        int index = 0;

        while (index < outgoingBends.size()) {
            app.geom.LayoutPoint bend = outgoingBends.getPoint(index);
            bends.addPoint(bend.x, bend.y);
            ++index;
            if (toggle) {
                return;
            }
            if (toggle) {
                break;
            }
        }

        // The out edge's data is copied before it and the node are removed, since both are gone
        // afterwards.
        bends.setTargetPoint(outgoingBends.getTargetPoint());
        graph.reconnect(incoming, incoming.source(), outgoing.target());
        graph.removeEdge(outgoing);
        graph.removeNode(node);
    }

    /**
     * Chooses a lane only when both ends have lane bounds in their layer segments and at least one
     * bound is overfull. It returns the lane of the end whose bounds start later, or the source's
     * lane on a tie.
     */
    private static Lane selectAnchor(app.base.Edge edge, EdgeGroup layers, RouteData layout) {
        NodeInfo infoSource = layout.infoOf(edge.source());
        NodeInfo infoTarget = layout.infoOf(edge.target());
        LaneBounds boundsSource = getLaneBounds(infoSource, layers);
        LaneBounds boundsTarget = getLaneBounds(infoTarget, layers);
        if (boundsSource != null && boundsTarget != null) {
            if (!isOverfull(boundsSource) && !isOverfull(boundsTarget)) {
                return null;
            }
            return boundsSource.getStart() < boundsTarget.getStart() ? laneOf(infoTarget) : laneOf(infoSource);
        } else {
            return null;
        }
    }

    /**
     * Overfull means the end exceeds the start; equal values do not count.
     */
    private static boolean isOverfull(LaneBounds bounds) {
        return bounds.getEnd() > bounds.getStart();
    }

    /**
     * Null when the info is missing, has no lane, or its layer has no segment; info.level() must
     * be a valid index into layers.
     */
    private static LaneBounds getLaneBounds(NodeInfo info, EdgeGroup layers) {
        if (info != null && laneOf(info) != null) {
            app.graph.partition.PathSegment segment = layers.get(info.level()).getSegment();
            return segment == null ? null : laneOf(info).getBounds(segment);
        } else {
            return null;
        }
    }

    /**
     * Example: source level 1 and target level 4 give firstLevel 2, so dummies go to levels 2 and
     * 3 and three segments link source, both dummies and target. Returns null and adds nothing
     * when the levels differ by one or less.
     */
    public app.base.EdgeList routeSegments(app.labels.LayoutGraph graph, app.base.Edge edge, EdgeGroup layers, RouteData layout, GraphEditor routing, boolean keepList) {
        boolean toggle = Toggles.ENABLED;
        NodeInfo sourceInfo = layout.infoOf(edge.source());
        NodeInfo targetInfo = layout.infoOf(edge.target());
        int firstLevel = sourceInfo.level() + 1;
        int targetLevel = targetInfo.level();
        if (firstLevel >= targetLevel) {
            return null;
        } else {
            app.base.EdgeList segments = null;
            if (keepList) {
                segments = new app.base.EdgeList();
            }

            app.base.Node2 current = edge.source();
            // One anchor is chosen per edge and shared by every dummy along it.
            Lane anchor = pickLaneAnchor(edge, graph, layout, layers);

            int level;
            app.base.Node2 next;
            app.base.Node2 last = null;
            app.base.Edge routed;
            for (level = firstLevel; level < targetLevel; level++) {
                next = routing.addDummy(layers.get(level), edge, anchor);
                if (toggle) {
                    last = next;
                    break;
                }
                // The fourth argument is true only for the segment leaving the real source node.
                routed = routing.connect(current, next, edge, current == edge.source(), false);
                if (segments != null) {
                    segments.addLast(routed);
                }

                current = next;
            }

            // Without an early break, last stays null and the closing segment runs from the final
            // dummy to the real target, with the last-segment argument set.
            routed = routing.connect(current, last != null ? last : edge.target(), edge, false, true);
            if (segments != null) {
                segments.addLast(routed);
            }

            if (graph.isMarked(edge)) {
                graph.clearBends(edge);
            }

            return segments;
        }
    }

    /**
     * Tries three sources in order: the lane from pickDummyAnchor when a LaneAssigner has assigned
     * the parent edge, then the graph's source-lane data provider, then selectAnchor. A null edge
     * gives null.
     */
    static Lane pickLaneAnchor(app.base.Edge edge, app.labels.LayoutGraph graph, RouteData data, EdgeGroup layers) {
        long offset = key ^ 0x31ed29434426L;
        if (edge == null) {
            return null;
        } else {
            app.base.DataProvider dataProvider = graph.getProvider("com.yworks.yfiles.bpmn.layout.BpmnLayouter.ASSIGN_DUMMIES_TO_SOURCE_LANE");
            LaneAssigner assigner = LaneAssigner.of(graph);
            // routeOf(edge) must not be null here, as its edge is read before the assigner is
            // checked.
            app.base.Edge parent = data.routeOf(edge).getEdge();
            boolean assigned = assigner != null && assigner.isAssigned(parent);
            if (assigned) {
                Lane laneDirect = pickDummyAnchor(edge, data);
                if (laneDirect != null) {
                    return laneDirect;
                }
            }

            // A provider value of true picks the source lane and false the target lane; hasFlag on
            // the edge swaps that choice.
            if (dataProvider != null) {
                EdgeRouteInfo info = data.routeOf(edge);
                NodeInfo sourceInfo = data.infoOf(edge.source());
                NodeInfo targetInfo = data.infoOf(edge.target());
                if (dataProvider.getBool(edge)) {
                    return graph.hasFlag(edge) ? laneOf(targetInfo) : laneOf(sourceInfo);
                } else {
                    return graph.hasFlag(edge) ? laneOf(sourceInfo) : laneOf(targetInfo);
                }
            } else {
                return selectAnchor(edge, layers, data);
            }
        }
    }

    /**
     * The lane of a path node; other node infos have none.
     */
    private static Lane laneOf(NodeInfo info) {
        return info instanceof AbstractPathNode ? ((AbstractPathNode) info).getLane() : null;
    }

    /**
     * Returns the lane of an end whose kind is KIND_17, looking at the source first, or null when
     * neither end has that kind or the chosen end has no lane.
     */
    private static Lane pickDummyAnchor(app.base.Edge edge, RouteData layout) {
        app.base.Node2 sourceNode = edge.source();
        app.base.Node2 targetNode = edge.target();
        NodeInfo sourceInfo = layout.infoOf(sourceNode);
        NodeInfo targetInfo = layout.infoOf(targetNode);
        if (sourceInfo.kind() == NodeInfo.KIND_17 || targetInfo.kind() == NodeInfo.KIND_17) {
            Lane lane;
            if (sourceInfo.kind() == NodeInfo.KIND_17) {
                lane = laneOf(sourceInfo);
                if (app.graph.layout4.Toggles.ENABLED) {
                    lane = laneOf(targetInfo);
                }
            } else {
                lane = laneOf(targetInfo);
            }

            if (lane != null) {
                return lane;
            }
        }

        return null;
    }
}
