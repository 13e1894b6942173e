/*
 * Lays out a graph with some nodes on a circle and the rest inside it, by overriding the
 * placeAdaptive and placeAtFixedRadius entry points of RadialLayoutBase. Small graphs are placed
 * directly by the base class. For larger ones a ring order is chosen first, either from an organic
 * sketch handed to a RingLayouter or by scoring how far each node sits from its neighbours in the
 * input sequence. A spring embedder then pulls the ring nodes to the radius and spreads the inner
 * ones. The fixedFlags node map is the shared state: flagged nodes make up currentOrder and go on
 * the circle, unflagged nodes stay free inside, and the map lives only from the start to the end
 * of one entry-point call. On the spring paths the final ring order is written to an optional data
 * acceptor on the graph.
 */
package app.layout.radial;

import app.algo.CycleBreaker;
import app.paths.Cycles;
import app.paths.CircleLayout;
import app.algo.Trees;
import app.base.DataAcceptor;
import app.base.DataProvider;
import app.base.EdgeCursor;
import app.base.EdgeList;
import app.base.Graph;
import app.base.ObjectList;
import app.base.ListCell;
import app.base.ItemCursor;
import app.base.Node2;
import app.base.NodeCursor;
import app.base.NodeList;
import app.base.NodeMap;
import app.geom.IntersectionSweep;
import app.geom.LayoutPoint;
import app.geom.LayoutRect;
import app.labels.BoundsCalc;
import app.labels.LayoutGraph;
import app.layout.organic.OrganicLayouter;
import app.layout.organic.OverlapRemover;
import app.layout.ChartLayout;
import app.layout.organic.engine.EdgeSpring;
import app.layout.organic.engine.ForceTerm;
import app.layout.organic.engine.RadialForce;
import app.layout.organic.engine.RepulsionForce;
import app.layout.organic.engine.TimeLimitCriterion;
import app.layout.transform.GraphScaler;
import app.util.GraphHider;
import app.util.RandomSource;
import app.util.Comparators;

import java.awt.geom.Rectangle2D;
import java.util.Iterator;

/**
 * Arranges nodes on a circle. For larger graphs a spring embedder is used to pick the
 * peripheral nodes that are placed on the circle; the remaining nodes are placed inside.
 */
class OrganicCircularLayouter extends RadialLayoutBase {
    /**
     * Graph data provider key under which publishSequence stores the final ring order, if the
     * graph has a provider for it that also accepts data.
     */
    private static final Object peripheralSequenceKey = "y.layout.circular.OrganicCyclicLayouter.PERIPHERAL_SEQUENCE_DPKEY";
    /**
     * Upper bound on the extra outward rescaling rounds embedNodes spends on removing node
     * overlaps.
     */
    private static final int MAX_RESCALE_STEPS = 5;
    /**
     * When true, the ring order comes from an organic sketch of the graph (computeOrderFromLayout)
     * instead of from the input node sequence.
     */
    private boolean useGivenOrder = false;
    /**
     * Per-node boolean: true means the node belongs on the circle. Created at the start of
     * placeAdaptive or placeAtFixedRadius and disposed before they return, so every helper that
     * reads it must run inside one of those calls.
     */
    private NodeMap fixedFlags;
    /**
     * Nodes on the circle, in ring order; helpers replace it wholesale rather than edit it in
     * place, except insertBetweenFixedNeighbors, which inserts into it.
     */
    private NodeList currentOrder = new NodeList();
    /**
     * All nodes, in the order given by the cursor passed to the entry point or, in
     * fixNodesFromSketch, by the circle sequencer; selectPeripheralNodes measures neighbour
     * distances along this order.
     */
    private NodeList nodeSequence;
    /**
     * Nodes the caller forces onto the circle; they are flagged before any scoring, and their
     * count also raises the peripheral limit in placeAdaptive.
     */
    private NodeList peripheralNodes;
    /**
     * Node map that exists only while computeOrderBySprings runs its spring pass; it is reachable
     * from outside through nodeMapOf.
     */
    private NodeMap savedNodeMap;
    /**
     * Radial force currently fed to the spring layouter: a ChangeRecorder during the ordering
     * pass, a plain RadialForce during embedNodes.
     */
    private RadialForce springModel;
    /**
     * Graph node count at the start of the run; insertBetweenFixedNeighbors stops once the ring
     * holds this many nodes.
     */
    private int nodeCount;
    /**
     * Smallest radius at which the ring nodes fit side by side; embedNodes shrinks an auto-radius
     * layout down to it.
     */
    private double minRadius;


    /**
     * Chooses the sketch-based ordering path in both entry points.
     */
    public void setUseGivenOrder(boolean useGivenOrder) {
        this.useGivenOrder = useGivenOrder;
    }


    public boolean getUseGivenOrder() {
        return this.useGivenOrder;
    }


    /**
     * Returns the live list, not a copy; it is replaced on every run.
     */
    public NodeList getCurrentOrder() {
        return this.currentOrder;
    }


    public void setPeripheralNodes(NodeList peripheralNodes) {
        this.peripheralNodes = peripheralNodes;
    }


    /**
     * The cast requires the layouter's termination to be a TimeLimitCriterion, otherwise a
     * ClassCastException is thrown; both entry points install one before calling embedNodes.
     */
    public void setLayoutTimeLimit(ChartLayout layouter, long timeLimit) {
        ((TimeLimitCriterion) layouter.getTermination()).setTimeLimit(timeLimit);
    }


    /**
     * Places the nodes and returns the circle radius. The radius floor is the larger of the
     * caller's minimum and the total node size divided by 2π, so the ring nodes fit along the
     * circumference. Graphs with at most 8 nodes, or fewer nodes than the peripheral limit, are
     * all placed on the circle by the base class. Larger graphs get the fixed-flag map, a
     * time-limited spring layouter and an ordering pass; embedNodes then spreads the nodes, and
     * the order is published before the map is disposed.
     */
    double placeAdaptive(NodeCursor nodes, double minimalRadius) {
        // 6.283185307179586 is 2π, so a total node size of 628.3 yields a floor radius of 100.
        this.minRadius = Math.max(this.getTotalSize() / 6.283185307179586, minimalRadius);
        if (this.peripheralNodes == null) {
            this.peripheralNodes = new NodeList();
        }

        Graph graph = this.getGraph();
        // Heuristic count of ring nodes, growing with the square root of the graph size: 25 nodes
        // give 4·(5−1)+1 = 17, 100 nodes give 37. A larger list of caller-given peripheral nodes
        // raises it.
        int peripheralLimit = Math.max(this.peripheralNodes.size(), (int) (4.0D * (Math.sqrt(graph.nodeCount()) - 1.0D) + 1.0D));
        this.nodeCount = graph.nodeCount();
        // the caller has already walked the cursor to measure the nodes
        nodes.toFirst();
        // Copies the cursor's nodes into the input sequence used later for scoring and for the
        // small-graph fallback.
        this.nodeSequence = new NodeList(nodes);
        // For example, 9 nodes give a limit of 9, so neither test holds and the spring path is
        // taken.
        if (graph.nodeCount() <= 8 || graph.nodeCount() <= peripheralLimit - 1) {
            // π/n is half the angular step 2π/n between n evenly spaced nodes.
            this.setStartAngle(Math.PI / graph.nodeCount());
            this.currentOrder = this.nodeSequence;
            return super.placeAdaptive(this.nodeSequence.nodes(), minimalRadius);
        } else {
            this.fixedFlags = graph.createNodeMap();
            ChartLayout springLayouter = new ChartLayout(false);
            EdgeSpring spring = new EdgeSpring();
            springLayouter.addSpring(spring);
            springLayouter.setIncremental(true);
            // Budget grows with the number of nodes not yet on the ring: 100 nodes and an empty
            // order give 1000·100^0.75 ≈ 31622 ms, 16 nodes give 8000 ms, and the floor is 500 ms.
            long timeLimit = Math.max((long) (1000.0D * Math.pow(graph.nodeCount() - this.currentOrder.size(), 0.75D)), 500L);
            TimeLimitCriterion criterion = new TimeLimitCriterion();
            criterion.setTimeLimit(timeLimit);
            // Besides the time limit, the run may also end on these convergence and
            // minimal-movement thresholds.
            criterion.setConvergenceThreshold(0.05D);
            criterion.setMinimalMovement(0.03D);
            springLayouter.setTermination(criterion);
            springLayouter.addTerm(new SpacingStep());
            springLayouter.addLayoutHook(new PeripheralStep(this));
            double radius;
            if (this.useGivenOrder) {
                radius = this.computeOrderFromLayout(springLayouter, spring);
                if (counter != 0) {
                    radius = this.computeOrderBySprings(springLayouter, minimalRadius, peripheralLimit, spring);
                }
            } else {
                radius = this.computeOrderBySprings(springLayouter, minimalRadius, peripheralLimit, spring);
            }

            // embedNodes continues on the same spring layouter, so terms added during ordering
            // must already be removed by then.
            double finalRadius = this.embedNodes(springLayouter, radius, spring, this.getMinNodeDistance());
            this.publishSequence();
            graph.disposeNodeMap(this.fixedFlags);
            return finalRadius;
        }
    }


    /**
     * Builds a ring order from the current or a freshly sketched geometry and returns the ring
     * radius. Without a custom circle it runs a deterministic organic layout first, and without
     * auto radius it scales the sketch so its farthest node lies at the fixed radius. The layout
     * is then centered at the origin and a RingLayouter, sharing the fixed-flag map, chooses the
     * ring nodes and their order.
     */
    private double computeOrderFromLayout(ChartLayout springLayouter, EdgeSpring spring) {
        int flag = counter;
        LayoutGraph graph = this.getGraph();
        organic:
        if (!this.isUseCustomCircle()) {
            this.currentOrder = new NodeList();
            EdgeList reversedEdges = new EdgeList();
            // Cycles are broken before the organic layout; the reversed edges are turned back
            // afterwards, so the graph's edge directions end up as they came in.
            if (Cycles.hasCycle(graph)) {
                reversedEdges = CycleBreaker.breakCycles(graph);
            }

            OrganicLayouter organicLayouter = new OrganicLayouter();
            organicLayouter.setCompactness(0.3D);
            organicLayouter.setDeterministic(true);
            organicLayouter.setNodeSizeAware(true);
            organicLayouter.setQualityTimeRatio(0.5D);
            // Uses the minimum node distance both as preferred edge length and as node spacing, so
            // the sketch is about as dense as the final layout.
            organicLayouter.setPreferredEdgeLength(this.getMinNodeDistance());
            organicLayouter.setMinimalNodeDistance(this.getMinNodeDistance());
            organicLayouter.prepare();
            organicLayouter.doLayout(graph);
            if (reversedEdges.size() > 0) {
                EdgeCursor edges = reversedEdges.edges();
                while (edges.ok()) {
                    graph.reverseEdge(edges.edge());
                    edges.next();
                    if (flag != 0) {
                        break organic;
                    }
                }
            }

            if (!this.isAutoRadius()) {
                // For example, with a fixed radius of 200 and the farthest node at 400, the scale
                // factor is 0.5.
                double radius = this.maxDistanceFromOrigin();
                GraphScaler scaler = new GraphScaler();
                scaler.setScaleFactor(this.getFixedRadius() / radius);
                scaler.apply(graph);
            }
        }

        RingLayouter ringLayouter = new RingLayouter();
        ringLayouter.setFixedNodes(this.fixedFlags);
        ringLayouter.setAutoRadius(this.isAutoRadius());
        // Bounds are taken before the move below; the else branch uses them for the half-diagonal.
        Rectangle2D bounds = BoundsCalc.calculate(graph, graph.nodes());
        LayoutPoint center = new LayoutPoint(bounds.getCenterX(), bounds.getCenterY());
        double centerX = center.getX();
        double centerY = center.getY();
        NodeCursor nodes = graph.nodes();

        // moves the layout so that its bounds are centered at the origin
        while (nodes.ok()) {
            graph.moveBy(nodes.node(), -centerX, -centerY);
            nodes.next();
            if (flag != 0) {
                break;
            }
        }

        // Without a custom circle the ring may be as small as the largest node radius.
        if (!this.isUseCustomCircle() && flag == 0) {
            ringLayouter.setMinimalRadius(this.getMaxNodeRadius());
            ringLayouter.setUseCenter(false);
        } else {
            double halfHeight = bounds.getHeight() / 2.0D;
            double halfWidth = bounds.getWidth() / 2.0D;
            // Half-diagonal of the sketch bounds: a 300 × 400 sketch gives sqrt(150² + 200²) =
            // 250, so the ring encloses the sketch's corners.
            ringLayouter.setMinimalRadius(Math.sqrt(halfHeight * halfHeight + halfWidth * halfWidth));
            ringLayouter.setUseCenter(false);
        }

        if (!this.isAutoRadius()) {
            ringLayouter.setFixedRadius(this.getFixedRadius());
        }

        ringLayouter.doLayout(graph);
        // The RingLayouter's order becomes the ring, replacing any earlier order.
        this.currentOrder = ringLayouter.getOrder();
        return ringLayouter.getRadius();
    }


    /**
     * Chooses ring nodes, places them, and runs a spring pass that lets the free nodes settle
     * inside while a radial force and a radius cost hold the ring near its radius. With a custom
     * centered circle the ring comes from the existing sketch, otherwise from neighbour-distance
     * scoring. Afterwards the ring is rebuilt from whichever nodes ended up outermost, topped up
     * with free nodes that fit between two ring neighbours, and placed again; the returned radius
     * is at least that outer distance.
     */
    private double computeOrderBySprings(ChartLayout springLayouter, double minimalRadius, int peripheralLimit, EdgeSpring spring) {
        LayoutGraph graph = this.getGraph();
        this.savedNodeMap = graph.createNodeMap();
        CircleLayout sequencer = this.getCircleLayout();
        double radius;
        if (this.isUseCustomCircle() && sequencer instanceof CenteredCircle) {
            this.fixNodesFromSketch();
            Node2 first = this.currentOrder.firstNode();
            double centerX = ((CenteredCircle) sequencer).getCenter().getX();
            double centerY = ((CenteredCircle) sequencer).getCenter().getY();
            // Start angle is the first ring node's current angle around the circle's center, so
            // re-placing keeps the sketch's rotation.
            this.setStartAngle(Math.atan2(graph.getCenterY(first) - centerY, graph.getCenterX(first) - centerX));
            radius = super.placeAdaptive(this.currentOrder.nodes(), minimalRadius);
            if (counter != 0) {
                this.selectPeripheralNodes(peripheralLimit, graph.nodeCount());
                // With a sequence of k ring nodes, π/k offsets the ring by half a step.
                this.setStartAngle(Math.PI / this.currentOrder.nodes().size());
                radius = super.placeAdaptive(this.currentOrder.nodes(), minimalRadius);
            }
        } else {
            this.selectPeripheralNodes(peripheralLimit, graph.nodeCount());
            this.setStartAngle(Math.PI / this.currentOrder.nodes().size());
            radius = super.placeAdaptive(this.currentOrder.nodes(), minimalRadius);
        }

        // Unflagged nodes start the spring pass stacked at the origin, the circle's center.
        this.resetFreeNodes();
        this.springModel = new ChangeRecorder(this);
        this.springModel.setRadius(radius);
        // Ring nodes may drift 20 % of the radius before the force acts fully: a radius of 150
        // allows 30.
        this.springModel.setTolerance(0.2D * radius);
        ForceTerm radialTerm = new ForceTerm(this.springModel, ForceTerm.KIND_RADIAL, 0.0D, 1.0D);
        radialTerm.setWeight(1.0D);
        radialTerm.setMode(ForceTerm.SCHEDULE_LATE);
        springLayouter.addTerm(radialTerm);
        RadiusCost radiusCost = new RadiusCost(this);
        springLayouter.addConnector(radiusCost);
        radiusCost.setRadius(radius);
        radiusCost.setTolerance(0.2D * radius);
        springLayouter.setEdgeSpacing(this.getMinNodeDistance());
        springLayouter.setNodeSpacing(this.getMinNodeDistance());
        // Stiffer edges during ordering; embedNodes later switches the same spring to exponent 3.
        spring.setStrength(2.0D);
        springLayouter.doLayout(graph);
        // Both are removed so the later embedNodes run on the same layouter is not pulled to this
        // radius.
        springLayouter.removeConnector(radiusCost);
        springLayouter.removeTerm(radialTerm);
        graph.disposeNodeMap(this.savedNodeMap);
        double outerRadius = this.maxDistanceFromOrigin();
        // Every node within the larger of half the largest node radius and the minimum node
        // distance from the outermost one is flagged and joins the ring.
        this.fixOuterNodes(outerRadius, Math.max(this.getMaxNodeRadius() / 2.0D, this.getMinNodeDistance()));
        this.insertBetweenFixedNeighbors();
        Node2 first = this.currentOrder.firstNode();
        // Angle taken around the origin, where the spring pass keeps the layout.
        this.setStartAngle(Math.atan2(graph.getCenterY(first), graph.getCenterX(first)));
        return super.placeAdaptive(this.currentOrder.nodes(), outerRadius);
    }


    /**
     * Runs the final spring pass with repulsion and a radial force just inside the ring, fixes and
     * re-places the outermost nodes, and pushes the free nodes outward if the ring grew. In
     * auto-radius mode the layout is first shrunk to minRadius and afterwards widened in small
     * steps while overlaps remain. Returns the resulting ring radius.
     */
    private double embedNodes(ChartLayout springLayouter, double radius, EdgeSpring spring, double distance) {
        int flag = counter;
        if (this.isAutoRadius() && this.isUseCustomCircle()) {
            // 6.283185307179586 is 2π, so with a custom circle the radius is at least large enough
            // for all nodes to fit along the circumference.
            radius = Math.max(radius, this.getTotalSize() / 6.283185307179586D);
        }

        LayoutGraph graph = this.getGraph();
        if (this.isAutoRadius() && radius > this.minRadius) {
            // Shrinks only positions, not node sizes: a radius of 300 with minRadius 200 gives a
            // factor of about 0.667.
            double factor = this.minRadius / radius;
            GraphScaler scaler = new GraphScaler();
            scaler.setScaleFactor(factor);
            scaler.setScaleNodeSize(false);
            scaler.apply(graph);
            radius = this.minRadius;
        }

        spring.setExponent(3.0D);
        springLayouter.setNodeSpacing(distance);
        springLayouter.setEdgeSpacing(distance);
        // Repulsion reaches out to the larger of the spacing and the largest node radius, and
        // stays on for the whole run.
        ForceTerm repulsionTerm = new ForceTerm(new RepulsionForce(), ForceTerm.KIND_REPULSION, 0.0D, Math.max(distance, this.getMaxNodeRadius()));
        ((RepulsionForce) repulsionTerm.getForce()).setDistance(distance);
        repulsionTerm.setWeight(0.25D);
        repulsionTerm.setMode(ForceTerm.SCHEDULE_ALWAYS);
        springLayouter.addTerm(repulsionTerm);
        this.springModel = new RadialForce();
        // Free nodes are held a band inside the ring: distance 40 and largest node radius 30 give
        // a margin of 20, so with radius 200 they aim for 180 ± 20.
        double margin = Math.max(distance / 2.0D, this.getMaxNodeRadius() / 2.0D);
        this.springModel.setRadius(radius - margin);
        this.springModel.setTolerance(margin);
        ForceTerm radialTerm = new ForceTerm(this.springModel, ForceTerm.KIND_RADIAL, 0.0D, 1.0D);
        springLayouter.addTerm(radialTerm);
        radialTerm.setWeight(1.0D);
        long timeLimit;
        if (this.isAutoRadius() && !this.useGivenOrder) {
            // Uses the duration reported by the layouter's timer instead of the node-count
            // formula.
            timeLimit = springLayouter.getTimer().getDuration();
            if (flag != 0) {
                timeLimit = (long) (1000.0D * Math.pow(graph.nodeCount() - this.currentOrder.size(), 0.75D));
            }
        } else {
            timeLimit = (long) (1000.0D * Math.pow(graph.nodeCount() - this.currentOrder.size(), 0.75D));
        }

        // Never less than 200 ms, whichever branch chose the budget.
        this.setLayoutTimeLimit(springLayouter, Math.max(200L, timeLimit));
        springLayouter.doLayout(graph);
        if (this.isAutoRadius()) {
            RandomSource random = new RandomSource(42L);
            // Fixed seed 42 for the overlap remover's random source.
            new OverlapRemover(random, distance).doLayout(graph);
        }

        // Radius after any shrinking, the reference for the stretch below.
        double initialRadius = radius;
        double outerRadius = this.maxDistanceFromOrigin();
        // Tolerance here is half the largest node radius, tighter than in the ordering pass.
        this.fixOuterNodes(outerRadius, this.getMaxNodeRadius() / 2.0D);
        Node2 first = this.currentOrder.firstNode();
        double angle = Math.atan2(graph.getCenterY(first), graph.getCenterX(first));
        if (this.isAutoRadius()) {
            this.setStartAngle(angle);
            outerRadius = super.placeAdaptive(this.currentOrder.nodes(), outerRadius);
            if (flag != 0) {
                this.setStartAngle(angle);
                super.placeAtFixedRadius(this.currentOrder.nodes(), 0.0D);
            }
        } else {
            this.setStartAngle(angle);
            super.placeAtFixedRadius(this.currentOrder.nodes(), 0.0D);
        }

        double maxNodeSize = 0.0D;
        NodeCursor orderCursor = this.currentOrder.nodes();
        double stretch;
        // Tracks the largest height or width of any ring node, then derives how much the ring
        // outgrew the initial radius.
        while (true) {
            if (orderCursor.ok()) {
                LayoutRect box = graph.getBoundingBox(orderCursor.node());
                maxNodeSize = Math.max(maxNodeSize, box.getHeight());
                stretch = Math.max(maxNodeSize, box.getWidth());
                if (flag != 0) {
                    break;
                }

                maxNodeSize = stretch;
                orderCursor.next();
                continue;
            }

            // For example, an outer radius of 260, largest ring node 40 and initial radius 200
            // give 1.1.
            stretch = (outerRadius - maxNodeSize) / initialRadius;
            break;
        }

        // Only a growing ring moves free nodes, outward; a stretch of 1 or less leaves them in
        // place.
        if (stretch > 1.0D) {
            this.scaleFreeNodes(stretch);
        }

        if (this.isAutoRadius()) {
            // spreads the layout step by step while overlapping nodes remain
            ObjectList overlaps = this.findOverlaps(graph.nodes(), distance);
            // Pairs already at least the distance apart are dropped before counting.
            this.removeResolved(overlaps, distance);
            double currentRadius = outerRadius;
            // Step is a fifth of the largest ring node, at least 5; with a radius of 260 and step
            // 8 the first factor is 268/260.
            double step = Math.max(maxNodeSize / 5.0D, 5.0D);
            int round = 0;
            do {
                // Returns once no overlapping pair is left or after 5 rescalings, with the radius
                // reached so far.
                if (overlaps.isEmpty() || round++ >= MAX_RESCALE_STEPS) {
                    return currentRadius;
                }

                double nextRadius = currentRadius + step;
                this.scaleAll(nextRadius / currentRadius);
                this.removeResolved(overlaps, distance);
                currentRadius = nextRadius;
            } while (flag == 0);
        }

        return outerRadius;
    }


    /**
     * Scales every node center about the origin; node sizes are not touched.
     */
    private void scaleAll(double factor) {
        int flag = counter;
        LayoutGraph graph = this.getGraph();
        NodeCursor nodes = graph.nodes();

        while (nodes.ok()) {
            Node2 node = nodes.node();
            graph.setCenter(node, graph.getCenterX(node) * factor, graph.getCenterY(node) * factor);
            nodes.next();
            if (flag != 0) {
                break;
            }
        }

    }


    /**
     * Grows the rectangle by the margin on every side: a 10 × 20 box at (0, 0) with margin 5
     * becomes 20 × 30 at (−5, −5).
     */
    static LayoutRect enlarge(LayoutRect rect, double margin) {
        return new LayoutRect(rect.getX() - margin, rect.getY() - margin, rect.getWidth() + 2.0D * margin, rect.getHeight() + 2.0D * margin);
    }


    /**
     * Drops every collected pair whose nodes no longer overlap at the given distance; the entries
     * must be RadiusFilter instances.
     */
    private void removeResolved(ObjectList overlaps, double distance) {
        int flag = counter;
        ItemCursor cursor = overlaps.cursor();

        while (cursor.ok()) {
            if (!((RadiusFilter) cursor.current()).isOverlapping(distance)) {
                overlaps.removeAt(cursor);
            }

            cursor.next();
            if (flag != 0) {
                break;
            }
        }

    }


    /**
     * Collects the overlapping node pairs. Each box grows by half the distance on every side, so
     * two boxes intersect when the nodes are less than the distance apart; the sweep reports the
     * intersections to the collector.
     */
    private ObjectList findOverlaps(NodeCursor nodes, double distance) {
        int flag = counter;
        ObjectList boxes = new ObjectList();
        double margin = distance * 0.5D;

        while (nodes.ok()) {
            Node2 node = nodes.node();
            boxes.add(new NodePosition(node, enlarge(this.getGraph().getBoundingBox(node), margin)));
            nodes.next();
            if (flag != 0) {
                break;
            }
        }

        EntryCollector collector = new EntryCollector(this);
        IntersectionSweep.findIntersections(boxes, collector);
        return collector.getCollected();
    }


    /**
     * Flags the ring nodes by scoring the input sequence. Caller-given peripheral nodes get weight
     * −1, tree leaves 0, and every other node the sum over its edges of the cyclic distance in the
     * sequence to the neighbour minus one, so neighbours next to each other cost nothing. After
     * sorting by weight, all nodes with weight ≤ 0 are flagged, plus the first nodes in sorted
     * order until at least minimalCount are flagged. The flagged nodes keep their sequence order
     * as the new ring, and free nodes that fit between two ring neighbours are added.
     */
    private void selectPeripheralNodes(int minimalCount, int limit) {
        int flag = counter;
        LayoutGraph graph = this.getGraph();
        NodeMap weights = graph.createNodeMap();
        int graphSize = graph.nodeCount();
        if (this.peripheralNodes != null) {
            Iterator iterator = this.peripheralNodes.iterator();
            while (iterator.hasNext()) {
                Node2 node = (Node2) iterator.next();
                if (flag != 0) {
                    break;
                }

                this.fixedFlags.setBool(node, true);
            }
        }

        Node2[] nodes = this.nodeSequence.toNodeArray();
        NodeMap positions = graph.createNodeMap();
        int position = 0;
        NodeCursor sequence = this.nodeSequence.nodes();
        while (sequence.ok()) {
            // Position of each node in the input sequence; index in the loop below is the same
            // position because the array is that sequence.
            positions.setInt(sequence.node(), position);
            sequence.next();
            position++;
            if (flag != 0) {
                break;
            }
        }

        boolean tree = Trees.isTree(graph);
        for (int index = 0; index < nodes.length; index++) {
            Node2 node = nodes[index];
            if (this.fixedFlags.getBool(node)) {
                weights.setInt(node, -1);
            } else if (tree && node.degree() == 1) {
                weights.setInt(node, 0);
            } else {
                // sums up the cyclic distances to the neighbors within the sequence
                int weight = 0;
                EdgeCursor edges = node.edges();
                while (edges.ok()) {
                    int neighborPosition = positions.getInt(edges.edge().opposite(node));
                    int distance;
                    if (index > neighborPosition) {
                        // For example, with 10 nodes, index 8 and neighbour at 1, min(7, 3) − 1 =
                        // 2.
                        distance = Math.min(index - neighborPosition, neighborPosition + graphSize - index) - 1;
                    } else {
                        distance = Math.min(neighborPosition - index, graphSize + index - neighborPosition) - 1;
                    }

                    weight += distance;
                    edges.next();
                    if (flag != 0) {
                        break;
                    }
                }

                weights.setInt(node, weight);
            }
        }

        Comparators.sort(nodes, Comparators.comparator(weights));
        int fixedCount = 0;
        // Visits the first limit nodes in sorted order; both callers pass the node count, so every
        // node is considered.
        for (int index = 0; index < limit; index++) {
            Node2 node = nodes[index];
            if (fixedCount < minimalCount || weights.getInt(node) <= 0) {
                this.fixedFlags.setBool(node, true);
                fixedCount++;
            }

            if (flag != 0) {
                break;
            }
        }

        // Collected in sequence order, not in sorted order, so the ring keeps the input's cyclic
        // order.
        NodeList fixedNodes = new NodeList();
        NodeCursor cursor = this.nodeSequence.nodes();
        while (cursor.ok()) {
            Node2 node = cursor.node();
            if (this.fixedFlags.getBool(node)) {
                fixedNodes.add(node);
            }

            cursor.next();
            if (flag != 0) {
                break;
            }
        }

        this.currentOrder = fixedNodes;
        if (this.currentOrder.size() <= limit) {
            this.insertBetweenFixedNeighbors();
        }

        graph.disposeNodeMap(weights);
        graph.disposeNodeMap(positions);
    }


    /**
     * Grows the ring with free nodes whose exactly two ring neighbours are consecutive in
     * currentOrder, inserting each between them and flagging it. Passes repeat until one adds
     * nothing, since each insertion can make further free nodes eligible; the method stops as soon
     * as the ring holds every node. For example, with the ring A, B, C and a free X adjacent only
     * to B and C, the ring becomes A, B, X, C.
     */
    private void insertBetweenFixedNeighbors() {
        int flag = counter;
        if (this.currentOrder.size() >= this.nodeCount) {
            return;
        }

        NodeList freeNodes = new NodeList();
        NodeCursor nodes = this.getGraph().nodes();
        while (nodes.ok()) {
            Node2 node = nodes.node();
            if (!this.fixedFlags.getBool(node)) {
                freeNodes.add(node);
            }

            nodes.next();
            if (flag != 0) {
                break;
            }
        }

        // a free node whose two fixed neighbors are adjacent in the order is inserted between them
        boolean changed = true;
        while (changed) {
            changed = false;
            NodeCursor freeCursor = freeNodes.nodes();
            while (freeCursor.ok()) {
                Node2 node = freeCursor.node();
                NodeList fixedNeighbors = new NodeList();
                NodeCursor neighbors = node.neighbors();
                while (neighbors.ok()) {
                    Node2 neighbor = neighbors.node();
                    if (this.fixedFlags.getBool(neighbor)) {
                        fixedNeighbors.add(neighbor);
                    }

                    neighbors.next();
                    if (flag != 0) {
                        break;
                    }
                }

                if (fixedNeighbors.size() == 2) {
                    ListCell firstCell = this.currentOrder.findCell(fixedNeighbors.firstNode());
                    ListCell lastCell = this.currentOrder.findCell(fixedNeighbors.lastNode());
                    // Either direction is accepted, so the insertion position does not depend on
                    // which ring neighbour the adjacency walk met first.
                    if (this.currentOrder.succCell(firstCell) == lastCell) {
                        this.currentOrder.insertAfter(node, firstCell);
                        this.fixedFlags.setBool(node, true);
                        freeNodes.remove(node);
                        changed = true;
                    } else if (this.currentOrder.succCell(lastCell) == firstCell) {
                        this.currentOrder.insertAfter(node, lastCell);
                        this.fixedFlags.setBool(node, true);
                        freeNodes.remove(node);
                        changed = true;
                    }
                }

                if (this.currentOrder.size() >= this.nodeCount) {
                    return;
                }

                freeCursor.next();
                if (flag != 0) {
                    break;
                }
            }
        }
    }


    /**
     * Scales the centers of unflagged nodes about the origin, leaving ring nodes in place.
     */
    private void scaleFreeNodes(double factor) {
        int flag = counter;
        LayoutGraph graph = this.getGraph();
        NodeCursor nodes = graph.nodes();

        while (nodes.ok()) {
            Node2 node = nodes.node();
            if (!this.fixedFlags.getBool(node)) {
                graph.setCenter(node, graph.getCenterX(node) * factor, graph.getCenterY(node) * factor);
            }

            nodes.next();
            if (flag != 0) {
                break;
            }
        }

    }


    /**
     * Largest Euclidean distance of any node center from the origin, 0 for an empty graph; a node
     * at (30, 40) counts as 50.
     */
    private double maxDistanceFromOrigin() {
        int flag = counter;
        double maxDistance = 0.0D;
        LayoutGraph graph = this.getGraph();
        NodeCursor nodes = graph.nodes();

        while (nodes.ok()) {
            Node2 node = nodes.node();
            double x = graph.getCenterX(node);
            double y = graph.getCenterY(node);
            double distance = Math.max(maxDistance, Math.sqrt(x * x + y * y));
            if (flag != 0) {
                return distance;
            }

            maxDistance = distance;
            nodes.next();
            if (flag != 0) {
                break;
            }
        }

        return maxDistance;
    }


    /**
     * Flags every node whose center lies within the tolerance of the outer radius and rebuilds
     * currentOrder from all flagged nodes, including ones flagged earlier, sorted by
     * DistanceComparator. Earlier ring order is discarded.
     */
    private void fixOuterNodes(double outerRadius, double tolerance) {
        int flag = counter;
        NodeList fixedNodes = new NodeList();
        LayoutGraph graph = this.getGraph();
        NodeCursor nodes = graph.nodes();

        while (nodes.ok()) {
            Node2 node = nodes.node();
            double x = graph.getCenterX(node);
            double y = graph.getCenterY(node);
            double distance = Math.sqrt(x * x + y * y);
            if (flag != 0) {
                return;
            }

            if (distance >= outerRadius - tolerance) {
                this.fixedFlags.setBool(node, true);
            }

            if (this.fixedFlags.getBool(node)) {
                fixedNodes.add(node);
            }

            nodes.next();
            if (flag != 0) {
                break;
            }
        }

        Comparators.sort(fixedNodes, new DistanceComparator(this, graph));
        this.currentOrder = fixedNodes;
    }


    /**
     * Fixed-radius variant of the placement. It uses the same spring layouter set-up as
     * placeAdaptive, with a node distance of fixed radius / √n (300 / √25 = 60). Without given
     * order it flags at least 8 nodes; if the graph is that small or all nodes ended up flagged,
     * every node is placed on the circle in input order.
     */
    void placeAtFixedRadius(NodeCursor nodes, double radius) {
        LayoutGraph graph = this.getGraph();
        this.fixedFlags = graph.createNodeMap();
        this.nodeSequence = new NodeList(nodes);
        ChartLayout springLayouter = new ChartLayout(false);
        EdgeSpring spring = new EdgeSpring();
        springLayouter.addSpring(spring);
        springLayouter.setIncremental(true);
        // setLayoutTimeLimit needs a TimeLimitCriterion; a new ChartLayout has another criterion
        springLayouter.setTermination(new TimeLimitCriterion());
        springLayouter.addTerm(new SpacingStep());
        springLayouter.addLayoutHook(new PeripheralStep(this));
        this.nodeCount = graph.nodeCount();
        if (this.useGivenOrder) {
            this.computeOrderFromLayout(springLayouter, spring);
            this.embedNodes(springLayouter, this.getFixedRadius(), spring, this.getFixedRadius() / Math.sqrt(graph.nodeCount()));
        } else {
            // At least 8 ring nodes; limit is the node count, so all nodes are scored.
            this.selectPeripheralNodes(8, this.nodeCount);
            if (graph.nodeCount() <= 8 || graph.nodeCount() <= this.currentOrder.size()) {
                this.setStartAngle(Math.PI / graph.nodeCount());
                super.placeAtFixedRadius(this.nodeSequence.nodes(), 0.0D);
                this.currentOrder = this.nodeSequence;
                graph.disposeNodeMap(this.fixedFlags);
                return;
            }

            this.setStartAngle(Math.PI / this.currentOrder.size());
            super.placeAtFixedRadius(this.currentOrder.nodes(), 0.0D);
            // Free nodes restart from the center before embedding.
            this.resetFreeNodes();
            this.embedNodes(springLayouter, this.getFixedRadius(), spring, this.getFixedRadius() / Math.sqrt(graph.nodeCount()));
            if (counter != 0) {
                this.computeOrderFromLayout(springLayouter, spring);
                this.embedNodes(springLayouter, this.getFixedRadius(), spring, this.getFixedRadius() / Math.sqrt(graph.nodeCount()));
            }
        }

        graph.disposeNodeMap(this.fixedFlags);
        this.publishSequence();
    }


    /**
     * Writes the ring order for the graph into the provider registered under the sequence key, if
     * there is one and it accepts data; otherwise nothing is stored.
     */
    private void publishSequence() {
        LayoutGraph graph = this.getGraph();
        DataProvider provider = graph.getDataProvider(peripheralSequenceKey);
        if (provider != null && provider instanceof DataAcceptor) {
            ((DataAcceptor) provider).set(graph, this.currentOrder);
        }

    }


    /**
     * Moves every unflagged node to the origin, so spring passes grow the interior from the
     * circle's center.
     */
    void resetFreeNodes() {
        int flag = counter;
        LayoutGraph graph = this.getGraph();
        NodeCursor nodes = graph.nodes();

        while (nodes.ok()) {
            Node2 node = nodes.node();
            if (!this.fixedFlags.getBool(node)) {
                graph.setCenter(node, 0.0D, 0.0D);
            }

            nodes.next();
            if (flag != 0) {
                break;
            }
        }

    }


    /**
     * Derives ring nodes from an existing sketch. Distances from the centroid give a mean and a
     * sample standard deviation; nodes beyond two deviations are hidden while a RingLayouter,
     * centered on that centroid with the mean as fixed radius, picks a ring. Nodes at least the
     * ring's mean distance minus the largest node radius from the ring centroid are flagged, along
     * with caller-given peripheral nodes, and the ring order follows the circle sequencer's
     * cursor.
     */
    private void fixNodesFromSketch() {
        int flag = counter;
        LayoutGraph graph = this.getGraph();
        LayoutPoint center = this.centroid(graph.nodes());
        double sum = 0.0D;
        double sumOfSquares = 0.0D;
        double count = graph.nodeCount();
        NodeCursor nodes = graph.nodes();
        double mean;

        while (true) {
            if (nodes.ok()) {
                double distance = center.distanceTo(graph.getCenter(nodes.node()));
                sum += distance;
                mean = sumOfSquares + distance * distance;
                if (flag != 0) {
                    break;
                }

                sumOfSquares = mean;
                nodes.next();
                continue;
            }

            mean = sum / count;
            break;
        }

        // Sample variance from the running sums: distances 3, 5 and 7 give (3·83 − 15²) / (3·2) =
        // 4, so the deviation is 2 and, with mean 5, outliers lie below 1 or above 9.
        double variance = (count * sumOfSquares - sum * sum) / (count * (count - 1.0D));
        // Rounding in the difference of sums can make it slightly negative.
        if (variance < 0.0D) {
            variance = 0.0D;
        }

        double deviation = Math.sqrt(variance);
        NodeList outliers = new NodeList();
        // Deviations of 0.1 or less treat the sketch as a ring and hide no outliers.
        if (deviation > 0.1D) {
            NodeCursor cursor = graph.nodes();
            while (cursor.ok()) {
                Node2 node = cursor.node();
                double distance = center.distanceTo(graph.getCenter(node));
                if (distance < mean - 2.0D * deviation || distance > mean + 2.0D * deviation) {
                    outliers.add(node);
                }

                cursor.next();
                if (flag != 0) {
                    break;
                }
            }
        }

        // the ring is computed while the outliers are hidden
        GraphHider hider = new GraphHider(graph);
        hider.hideNodes(outliers);
        RingLayouter ringLayouter = new RingLayouter();
        ringLayouter.setUseCenter(true);
        ringLayouter.setCenter(center);
        ringLayouter.setFixedNodes(this.fixedFlags);
        ringLayouter.setAutoRadius(false);
        ringLayouter.setFixedRadius(mean);
        ringLayouter.setMinimalRadius(mean);
        ringLayouter.setUseCenter(true);
        ringLayouter.doLayout(graph);
        NodeList ring = ringLayouter.getOrder();
        // All nodes are visible again before the ring centroid and the flags are computed.
        hider.unhideAll();
        LayoutPoint ringCenter = this.centroid(ring.nodes());
        double total = 0.0D;
        double ringSize = ring.size();
        NodeCursor ringNodes = ring.nodes();

        while (true) {
            if (ringNodes.ok()) {
                total += ringCenter.distanceTo(graph.getCenter(ringNodes.node()));
                ringNodes.next();
                if (flag != 0) {
                    break;
                }

                continue;
            }

            // Mean is now taken over the ring nodes around the ring centroid, replacing the
            // all-node mean.
            mean = total / ringSize;
            break;
        }

        fixing:
        {
            NodeCursor cursor = graph.nodes();
            while (cursor.ok()) {
                Node2 node = cursor.node();
                double distance = ringCenter.distanceTo(graph.getCenter(node));
                if (flag != 0) {
                    break fixing;
                }

                // Nodes may sit up to one node radius inside the average ring distance and still
                // be flagged.
                if (distance >= mean - this.getMaxNodeRadius()) {
                    this.fixedFlags.setBool(node, true);
                }

                cursor.next();
            }

            if (this.peripheralNodes != null) {
                Iterator iterator = this.peripheralNodes.iterator();
                while (iterator.hasNext()) {
                    Node2 node = (Node2) iterator.next();
                    this.fixedFlags.setBool(node, true);
                    if (flag != 0) {
                        break fixing;
                    }
                }
            }

            this.currentOrder = new NodeList();
        }

        CircleLayout sequencer = this.getCircleLayout();
        // A centered sequencer is moved to the ring centroid so its cursor orders nodes around it.
        if (sequencer instanceof CenteredCircle) {
            ((CenteredCircle) sequencer).setCenter(new LayoutPoint(ringCenter.getX(), ringCenter.getY()));
        }

        // Replaces the input sequence with the sequencer's order, which selectPeripheralNodes
        // later scores.
        this.nodeSequence = new NodeList(sequencer.cursorFor(graph));
        NodeCursor sequence = this.nodeSequence.nodes();

        while (sequence.ok()) {
            Node2 node = sequence.node();
            if (this.fixedFlags.getBool(node)) {
                this.currentOrder.addLast(node);
            }

            sequence.next();
            if (flag != 0) {
                break;
            }
        }

    }


    /**
     * Center of the bounding box of all nodes.
     */
    private LayoutPoint boundsCenter() {
        LayoutGraph graph = this.getGraph();
        Rectangle2D bounds = BoundsCalc.calculate(graph, graph.nodes());
        return new LayoutPoint(bounds.getCenterX(), bounds.getCenterY());
    }


    /**
     * Arithmetic mean of the node centers; the cursor is rewound first, so a cursor already walked
     * still counts all nodes. An empty cursor divides 0 by 0 and yields NaN coordinates.
     */
    private LayoutPoint centroid(NodeCursor nodes) {
        int flag = counter;
        LayoutGraph graph = this.getGraph();
        double x = 0.0D;
        double y = 0.0D;
        nodes.toFirst();

        while (true) {
            if (nodes.ok()) {
                Node2 node = nodes.node();
                x += graph.getCenterX(node);
                y += graph.getCenterY(node);
                nodes.next();
                if (flag != 0) {
                    break;
                }

                continue;
            }

            x /= nodes.size();
            y /= nodes.size();
            break;
        }

        return new LayoutPoint(x, y);
    }


    /**
     * The four static accessors expose private state of a given instance to other code in the
     * package.
     */
    static NodeList currentOrderOf(OrganicCircularLayouter layouter) {
        return layouter.currentOrder;
    }


    /**
     * Only valid while computeOrderBySprings runs its spring pass; outside it the map is disposed.
     */
    static NodeMap nodeMapOf(OrganicCircularLayouter layouter) {
        return layouter.savedNodeMap;
    }


    /**
     * Only valid during an entry-point call; the map is disposed before they return.
     */
    static NodeMap fixedFlagsOf(OrganicCircularLayouter layouter) {
        return layouter.fixedFlags;
    }


    static RadialForce springModelOf(OrganicCircularLayouter layouter) {
        return layouter.springModel;
    }
}
