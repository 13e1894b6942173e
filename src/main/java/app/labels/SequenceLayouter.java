/*
 * Splits a wide layout into columns stacked one below the other, so that the drawing comes closer
 * to a requested aspect ratio or column width, and reroutes the edges that cross between columns.
 * doLayout first runs the next stage. It then sweeps over node start and end events to find
 * separate x ranges. With at least two ranges, it adds edge events and cuts the sorted events into
 * SequenceColumn objects, either at a fixed width or at a width that optimizeSpacing finds by
 * bisection. The columns then pass through a fixed chain of steps that share the EdgeEvent arrays
 * and the column objects, and with mirrored set, odd columns are turned by half a turn.
 */
package app.labels;

import app.geom.GeometryUtil;
import app.geom.LayoutPoint;
import app.base.Edge;
import app.base.EdgeCursor;
import app.base.ListCell;
import app.base.Node2;
import app.base.NodeCursor;
import app.base.ObjectList;
import app.table.Decryptor;

import java.awt.Rectangle;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Layout stage that runs its successor first and then rearranges that result into columns. The
 * spacing and aspect ratio setters throw IllegalArgumentException on out-of-range values before
 * they change any field.
 */
public class SequenceLayouter extends ChainedStage {

    // space between node columns
    private double nodeSpacing = 10;
    /**
     * When true, placeNodes and routeEdges reflect odd-indexed columns in both x and y inside
     * their outline, and addBendPoints uses its four-bend detours instead of the six-bend ones.
     */
    private boolean mirrored   = true;

    // whether the column width is fixed or determined automatically
    private boolean fixedWidth = false;

    // specifies the aspect ratio (diagram-width / diagram-height)
    private double aspectRatio    = 1.0;
    /**
     * Column width given to createColumns when fixedWidth is set; otherwise optimizeSpacing
     * searches for a width and this value is not read.
     */
    private double targetWidth    = 500;
    /**
     * When set, doLayout attaches two OrientationStage instances around the column step and uses
     * the reciprocal of aspectRatio.
     */
    private boolean twoPass       = false;

    // space between the edges
    double edgeSpacing = 5;

    private static final long KEY = Decryptor.create(5585440444138540988L, -5438628177486774458L, null)
            .key(138189333153188L);

    public double getEdgeSpacing() {
        return edgeSpacing;
    }

    /**
     * Zero is accepted; a negative value throws before the field changes.
     */
    public void setEdgeSpacing(double edgeSpacing) {
        long key = KEY ^ 0x7710dcf3d11cL;
        if (edgeSpacing < 0) {
            throw new IllegalArgumentException(
                    "Negative edge spacing: " + edgeSpacing);
        }
        this.edgeSpacing = edgeSpacing;
    }

    public boolean getTwoPass() {
        return twoPass;
    }

    public void setTwoPass(boolean twoPass) {
        this.twoPass = twoPass;
    }

    public double getNodeSpacing() {
        return nodeSpacing;
    }

    /**
     * Zero is accepted, which lets columns touch; a negative value throws and leaves the old
     * spacing.
     */
    public void setNodeSpacing(double horizontalNodeSpacing) {
        if (horizontalNodeSpacing < 0) {
            throw new IllegalArgumentException();
        }
        nodeSpacing = horizontalNodeSpacing;
    }

    public boolean getMirrored() {
        return mirrored;
    }

    public boolean getFixedWidth() {
        return fixedWidth;
    }

    public void setFixedWidth(boolean fixedWidth) {
        this.fixedWidth = fixedWidth;
    }

    public double getAspectRatio() {
        return aspectRatio;
    }

    /**
     * Must be strictly positive, because optimizeSpacing divides by the target ratio and twoPass
     * mode takes its reciprocal.
     */
    public void setAspectRatio(double aspectRatio) {
        if (aspectRatio <= 0) {
            throw new IllegalArgumentException();
        }
        this.aspectRatio = aspectRatio;
    }

    public double getTargetWidth() {
        return targetWidth;
    }

    /**
     * No range check here; even a zero or negative width works, because createColumns never lets a
     * column span less than 100.
     */
    public void setTargetWidth(double targetWidth) {
        this.targetWidth = targetWidth;
    }

    public void setMirrored(boolean mirrored) {
        this.mirrored = mirrored;
    }

    /**
     * Accepts any graph unless a next stage exists and rejects it; the column step itself adds no
     * condition.
     */
    public boolean canLayout(LayoutGraph graph) {
        if (getNextStage() != null)
            if (!getNextStage().canLayout(graph))
                return false;
        return true;
    }

    /**
     * The next stage runs first, so the column step rearranges the coordinates that stage
     * produced.
     */
    public void doLayout(LayoutGraph graph) {
        if (getNextStage() != null)
            getNextStage().doLayout(graph);

        // This check runs after the next stage, so a graph without nodes still keeps that stage's
        // layout.
        if (graph == null || graph.nodeCount() <= 0) {
            return;
        }

        OrientationStage mirrorStage, swapStage;
        mirrorStage = swapStage = null;

        double aspectRatio = this.aspectRatio;

        // The two stages are attached in this order and detached in reverse at the end; the target
        // ratio is inverted along with them, so a target of 2 becomes 0.5.
        if (twoPass) {
            mirrorStage = new OrientationStage((byte) 2);
            swapStage = new OrientationStage((byte) 1);
            mirrorStage.attach(graph);
            swapStage.attach(graph);

            aspectRatio = 1 / this.aspectRatio;
        }

        Rectangle rect = graph.getBounds();
        SlopeComparator oc = new SlopeComparator(null);

        // A zero height with a positive width gives positive infinity, so any finite target is
        // smaller and the graph is split; a zero width and zero height give NaN, which fails the
        // comparison below.
        double actualAspectRatio = rect.width / (double) rect.height;

        // Splitting happens only when a fixed width is asked for or the drawing is wider than the
        // target: with a target of 1, bounds of 800 by 200 (ratio 4) are split, and bounds of 200
        // by 800 are left alone.
        if (fixedWidth || aspectRatio < actualAspectRatio) {

            // Indexed by edge index; the arrays are filled by createEdgeSegments and may be
            // replaced by longer ones in insertBends.
            EdgeEvent[][] edges = new EdgeEvent[graph.edgeCount()][];

            // collect the start and end events of all nodes
            ObjectList events = buildSweepEvents(graph, edges);
            events.sort(oc);

            // each pair (left, right) is a range of overlapping nodes
            List seqs = new ArrayList();
            // Counts the nodes whose x interval is open at the current event; a range ends when
            // the count drops back to zero.
            int activeRanges = 0;

            double left = ((SweepEvent) events.first()).position;
            Segment segment = null;

            // With the events in increasing position, nodes spanning 0..10, 5..20 and 30..40 give
            // the ranges [0, 20] and [30, 40]; the second node's start only raises the count to 2
            // and opens no new range.
            for (ListCell c = events.head(); c != null; c = c.next()) {
                SweepEvent event = (SweepEvent) c.value();

                if (event.start) {
                    // a new range of overlapping nodes starts here
                    if (activeRanges++ == 0) {
                        events.insertBefore(
                                segment = new Segment(event.position, true),
                                c);
                        left = event.position;
                    }
                } else {
                    if (--activeRanges == 0) {
                        // close the range and skip the inserted end segment
                        segment.end = event.position;
                        segment = null;
                        // insertAfter returns the new cell, so the loop's c.next() steps past the
                        // end segment instead of visiting it. The start segment sits before
                        // c and is never visited either.
                        c = events.insertAfter(
                                new Segment(event.position, false), c);
                        seqs.add(new double[] {left, event.position});
                    }
                }
            }

            // only lay out in columns if there are at least two separate ranges
            if (seqs.size() > 1) {
                // Edge events are created only once a split is known to be needed, and they go
                // into the same list so that createColumns cuts them together with the nodes.
                createEdgeSegments(graph, edges, events);
                // sort all events, now including the edge events
                events.sort(oc);

                // Sized by node slots and read through node indices; createColumns passes it to
                // every addToColumn call, and assignRowOwners reads the node columns from it.
                SequenceColumn[] columns =
                        new SequenceColumn[graph.getNodeSlots()];
                // Holds the columns themselves in left-to-right order, whereas columns maps each
                // node index to its column.
                SequenceColumn[] labels;

                if (fixedWidth) {
                    labels = createColumns(events, edges, columns, targetWidth);
                } else {
                    labels = optimizeSpacing(events, edges, columns,
                            aspectRatio);
                }

                // The order of these steps matters. insertBends reads the column of each edge's
                // end events, which assignRowOwners sets. computeSlopes needs every segment to
                // cross at most one border. assignLanes sorts the crossings that computeSlopes
                // fills. alignColumns must run after the outlines have grown. routeEdges works on
                // the unmoved coordinates before placeNodes shifts the nodes by the same column
                // offsets.
                assignRowOwners(graph, columns, edges);
                insertBends(graph, edges, labels);
                computeSlopes(graph, edges);
                assignLanes(labels);
                alignColumns(labels);
                routeEdges(graph, edges, labels, columns);
                placeNodes(labels, graph);
                new FinalLayoutStage().doLayout(graph);
            }
        }
        // Detached in the reverse order of attaching; this runs even when no split took place.
        if (twoPass) {
            swapStage.detach(graph);
            mirrorStage.detach(graph);
        }
    }

    // Searches the column width whose layout comes closest to the
    // requested aspect ratio.
    private SequenceColumn[] optimizeSpacing(ObjectList events, EdgeEvent[][] edges,
            SequenceColumn[] columns, double aspectRatio) {
        // Lower end of the search; because createColumns keeps every column span at 100 or more,
        // all widths at or below 100 cut alike.
        double minColumnWidth = 50;
        SequenceColumn[] labels = createColumns(events, edges, columns,
                minColumnWidth);
        Rectangle2D.Double box = computeBounds(labels);
        double minRatio = box.width / box.height;

        // The search assumes that wider columns give a larger ratio, so a target below the
        // narrowest layout's ratio is best met by that layout.
        if (aspectRatio < minRatio) {
            return labels;
        }
        // Upper end of the search: the whole event span plus 1000.
        double maxColumnWidth = ((SweepItem) events.lastCell().value()).position -
                ((SweepItem) events.head().value()).position + 1000;
        labels = createColumns(events, edges, columns, maxColumnWidth);
        box = computeBounds(labels);
        double maxRatio = box.width / box.height;

        if (aspectRatio > maxRatio) {
            return labels;
        }
        double delta = 10;
        int iter = 20; // uses Binary Search

        double bestColumnWidth = maxColumnWidth;
        double bestRatio = maxRatio;

        // Relative error picks the better end: with a target of 2, a ratio of 2.5 has error 0.25
        // and 1.6 has error 0.2, so the narrow end would win.
        if (Math.abs(minRatio / aspectRatio - 1) < Math.abs(bestRatio / aspectRatio - 1)) {
            bestColumnWidth = minColumnWidth;
            bestRatio = minRatio;
        }

        // Bisection halves [min, max] at most 20 times and stops once the interval is under 10
        // wide; from 50 and 1050 the first probe is 550.
        while (iter-- > 0) {
            double width =
                    maxColumnWidth * 0.5d + minColumnWidth * 0.5d;
            labels = createColumns(events, edges, columns, width);
            box = computeBounds(labels);
            double ratio = box.width / box.height;

            if (Math.abs(ratio / aspectRatio - 1) < Math.abs(bestRatio / aspectRatio - 1)) {
                bestColumnWidth = width;
                bestRatio = ratio;
            }
            // A ratio above the target means the columns are too wide, so the upper end moves down
            // to this width.
            if (ratio > aspectRatio) {
                maxColumnWidth = width;
            } else {
                minColumnWidth = width;
            }

            if (maxColumnWidth - minColumnWidth < delta) {
                break;
            }
        }
        // The columns are rebuilt with the best width because every probe passes the same per-node
        // array to createColumns, and the last probe need not be the best.
        return createColumns(events, edges, columns, bestColumnWidth);
    }

    /**
     * Measures a candidate column set for optimizeSpacing: it positions the columns with
     * alignColumns, unions their shifted outlines widened by edge lanes, and then clears the
     * offsets again.
     */
    private Rectangle2D.Double computeBounds(SequenceColumn[] labels) {
        alignColumns(labels);

        // Starts with a negative width and height, which Rectangle2D reports as empty.
        Rectangle2D.Double result =
                new Rectangle2D.Double(0, 0, -1, -1);
        Rectangle2D.Double r = null;
        SequenceColumn x = null;

        int i;

        for (i = 0; i < labels.length; ++i) {
            x = labels[i];
            r = (Rectangle2D.Double) x.outline.clone();
            r.x += x.xOffset;
            r.y += x.yOffset;

            // widen the column by the lanes of the edges crossing it
            if (x.crossingEdges != null && x.crossingEdges.size() > 0) {
                // Lane room is lanes * edgeSpacing + nodeSpacing, so 4 crossing edges with
                // spacings 5 and 10 add 30. Mirrored odd columns grow to the left because they are
                // reflected; all other columns grow to the right.
                if (!mirrored) {
                    r.width += edgeSpacing * x.crossingEdges.size() + nodeSpacing;
                } else if ((i & 1) == 1) {
                    r.x -= edgeSpacing * x.crossingEdges.size() + nodeSpacing;
                    r.width += edgeSpacing * x.crossingEdges.size() + nodeSpacing;
                } else {
                    r.width += edgeSpacing * x.crossingEdges.size() + nodeSpacing;
                }
            }

            // Without mirroring, the previous column's lanes are counted on this column as well:
            // on the left for even indices and on the right for odd ones.
            if (i > 0 && !mirrored) {
                SequenceColumn last = labels[i - 1];

                if (last.crossingEdges != null && last.crossingEdges.size() > 0) {
                    if ((i & 1) == 0) {
                        r.x -= edgeSpacing * last.crossingEdges.size() + nodeSpacing;
                        r.width += edgeSpacing * last.crossingEdges.size() + nodeSpacing;
                    } else {
                        r.width += edgeSpacing * last.crossingEdges.size() + nodeSpacing;
                    }
                }
            }

            GeometryUtil.union(result, r, result);
        }

        // reset the column offsets
        for (i = 0; i < labels.length; ++i) {
            x = labels[i];
            x.yOffset = 0;
            x.xOffset = 0;
        }
        return result;
    }

    // creates a start and an end event for every node
    private ObjectList buildSweepEvents(LayoutGraph graph, EdgeEvent[][] edges) {
        // Two events per node, at its left and right x; the node's y extent plays no part in the
        // sweep.
        ObjectList result = new ObjectList();

        for (NodeCursor nc = graph.nodes(); nc.hasNext(); nc.advance()) {
            Node2 v = nc.node();
            NodeBounds nbox = graph.nodeBounds(v);
            result.add(new SweepEvent(v, nbox.getX(), true));
            result.add(new SweepEvent(v, nbox.getX() + nbox.getWidth(), false));
        }
        return result;
    }

    // creates one event per edge point; the first and the last cell of each
    // array hold the source and the target point
    private void createEdgeSegments(LayoutGraph graph, EdgeEvent[][] edges,
            ObjectList nodelist) {
        EdgeCursor ec = graph.edges();

        while (ec.hasNext()) {
            Edge e = ec.edge();

            // Each chain holds the bends plus 2 events: the source at 0, the bends at 1..n and the
            // target at n + 1. Their own indices are 0 for the source, the bend positions 0..n-1
            // for the bends and n for the target.
            EdgeEvent[] chain =
                    edges[e.index()] = new EdgeEvent[graph.getBends(e).size() + 2];

            chain[0] =
                    new EdgeEvent(e, graph.getSourcePoint(e), 0, EdgeEvent.TYPE_SOURCE);
            nodelist.add(chain[0]);

            ObjectList bends = graph.getPointList(e);
            int i = 0;

            for (ListCell c = bends.head(); c != null; c = c.next(), ++i) {
                EdgeEvent a =
                        new EdgeEvent(e, (LayoutPoint) c.value(), i, EdgeEvent.TYPE_INNER);

                chain[i + 1] = a;
                nodelist.add(a);
            }
            chain[i + 1] =
                    new EdgeEvent(e, graph.getTargetPoint(e), i, EdgeEvent.TYPE_TARGET);
            nodelist.add(chain[i + 1]);
            ec.advance();
        }
    }

    /**
     * Column 0 is never moved, because alignColumns never gives it an offset. The other columns
     * are shifted by their offsets or, for mirrored odd columns, reflected inside their outline.
     */
    private void placeNodes(SequenceColumn[] labels,
            LayoutGraph graph) {
        int i;

        for (i = 1; i < labels.length; ++i) {
            SequenceColumn x = labels[i];

            // Even columns, and every column when mirroring is off, are only translated.
            if ((i & 1) == 0 || !mirrored) {
                double dx = x.xOffset;
                double dy = x.yOffset;

                for (ListCell c = x.nodes.head(); c != null; c = c.next()) {
                    Node2 v = (Node2) c.value();
                    NodeBounds nb = graph.nodeBounds(v);
                    nb.setLocation(nb.getX() + dx, nb.getY() + dy);
                }
            } else {
                // mirrored column: reflect the nodes and their port offsets
                for (ListCell c = x.nodes.head(); c != null; c = c.next()) {
                    Node2 v = (Node2) c.value();

                    NodeBounds nb = graph.nodeBounds(v);
                    // Example: with an outline of x 0..100 and y 0..200, xOffset 0 and yOffset
                    // 250, a node at x 10..30 and y 40..50 moves to x 70 and y 400.
                    nb.setLocation(
                            x.outline.x + x.xOffset +
                                    (x.outline.getMaxX() -
                                            (nb.getX() + nb.getWidth())),
                            x.yOffset + x.outline.y + (x.outline.y +
                                    x.outline.height) -
                                    (nb.getY() + nb.getHeight()));

                    // Port offsets are negated in x and y, the same half turn the node's position
                    // got, so an offset of (5, -3) becomes (-5, 3).
                    for (Edge ec = v.firstIn(); ec != null; ec = ec.nextIn()) {
                        LayoutPoint p = graph.getTargetPointRel(ec);
                        graph.setTargetPointRel(ec, new LayoutPoint(-p.x, -p.y));
                    }
                    for (Edge ec = v.firstOut(); ec != null; ec = ec.nextOut()) {
                        LayoutPoint p = graph.getSourcePointRel(ec);
                        graph.setSourcePointRel(ec, new LayoutPoint(-p.x, -p.y));
                    }
                }
            }
        }
    }

    // Assigns each column its index and its offset relative to the
    // previous column.
    private void alignColumns(SequenceColumn[] labels) {
        int i;

        SequenceColumn lastColumn;
        SequenceColumn col;

        // The loop starts at 1, so the first column is the fixed reference and gets no index or
        // offset here.
        for (i = 1; i < labels.length; ++i) {
            lastColumn = labels[i - 1];
            col = labels[i];
            col.index = i;

            // Columns with a negative outline width are skipped and keep their previous offsets;
            // the next column then aligns against those.
            if (col.outline.width < 0) {
                continue;
            }
            // xOffset holds the column's x offset: each column's left edge is aligned with the
            // previous column's.
            double x = lastColumn.outline.x + lastColumn.xOffset -
                    col.outline.x;
            double y;

            // yOffset holds the y offset: each column is stacked below the previous one,
            // nodeSpacing apart.
            if (mirrored) {
                // Example with nodeSpacing 10: a previous bottom of 300 at yOffset 0 and an
                // outline starting at 20 give a yOffset of 290, which puts the column's top at
                // 310.
                y = lastColumn.outline.getMaxY() + lastColumn.yOffset -
                        col.outline.y + nodeSpacing;
            } else {
                // Here the previous column is never the last one, so createColumns has set its
                // crossing edges.
                int rem = lastColumn.crossingEdges.size();

                // With rem lanes the gap grows by (rem - 1) * edgeSpacing + nodeSpacing, room for
                // the detours below the previous column: rem 3 with spacings 5 and 10 gives a gap
                // of 30 instead of 10.
                if (rem > 0) {
                    y = lastColumn.yOffset + lastColumn.outline.getMaxY() -
                            col.outline.y +
                            rem * edgeSpacing - edgeSpacing +
                            nodeSpacing * 2;
                } else {
                    y = lastColumn.yOffset + lastColumn.outline.getMaxY() -
                            col.outline.y + nodeSpacing;
                }
            }
            col.xOffset = x;
            col.yOffset = y;
        }

        if (!mirrored) {
            // make room for the edge lanes of the previous column
            for (i = 1; i < labels.length; ++i) {
                lastColumn = labels[i - 1];
                col = labels[i];

                // This shift is added after the first loop, so later columns, whose offsets were
                // already computed from the unshifted value, do not include it.
                if (lastColumn.crossingEdges.size() > 0) {
                    col.xOffset +=
                            lastColumn.crossingEdges.size() * edgeSpacing -
                                    edgeSpacing +
                                    nodeSpacing;
                }
            }
            return;
        }
        for (i = 1; i < labels.length; ++i) {
            // Odd columns use their own crossing edges and even ones use the previous column's.
            // The null check is needed because the last column, reached when i is odd, never gets
            // crossing edges from createColumns.
            lastColumn = ((i & 1) == 1) ? labels[i] : labels[i - 1];
            col = labels[i];

            if (lastColumn.crossingEdges != null &&
                    lastColumn.crossingEdges.size() > 0) {
                col.xOffset += lastColumn.crossingEdges.size() * edgeSpacing -
                        edgeSpacing + nodeSpacing;
            }
        }
    }

    // Assigns a lane to each edge event of a column and extends the column
    // outlines by the vertical range of these events.
    private void assignLanes(SequenceColumn[] labels) {
        for (int i = 0; i < labels.length; ++i) {
            SequenceColumn lastColumn = labels[i];

            lastColumn.crossings.sort(new LaneComparator(this));

            // Lane numbers start at 0. Equal distances share a lane only when they are adjacent
            // after sorting: sorted distances 10, 10 and 25 get lanes 0, 0 and 1.
            int count = -1;
            double maxBottom = -Double.MAX_VALUE;
            double minTop = Double.MAX_VALUE;
            double last = Double.MAX_VALUE;

            for (ListCell c = lastColumn.crossings.head();
                    c != null; c = c.next()) {
                EdgeEvent a = (EdgeEvent) c.value();

                if (last != a.distance) {
                    ++count;
                    last = a.distance;
                }
                a.count = count;
                // minTop and maxBottom bound the crossing heights and give the vertical range of
                // the strips added below.
                maxBottom = Math.max(maxBottom, a.distance);
                minTop = Math.min(minTop, a.distance);
            }

            // The lane heights are added as zero-width strips on both borders of this column and
            // on the left border of the next one. The previous column's right border is this
            // column's left border.
            if (lastColumn.crossings.size() > 0) {
                if (i > 0) {
                    GeometryUtil.union(lastColumn.outline,
                            new Rectangle2D.Double(
                                    labels[i - 1].rightBorder, minTop, 0,
                                    maxBottom - minTop), lastColumn.outline);
                    GeometryUtil.union(lastColumn.outline,
                            new Rectangle2D.Double(
                                    lastColumn.rightBorder, minTop, 0,
                                    maxBottom - minTop), lastColumn.outline);
                } else {
                    GeometryUtil.union(lastColumn.outline,
                            new Rectangle2D.Double(
                                    lastColumn.rightBorder, minTop, 0,
                                    maxBottom - minTop), lastColumn.outline);
                }
                if (i < labels.length - 1) {
                    GeometryUtil.union(labels[i + 1].outline,
                            new Rectangle2D.Double(
                                    lastColumn.rightBorder, minTop, 0,
                                    maxBottom - minTop), labels[i + 1].outline);
                }
            }
        }
    }

    // Records for every edge segment that crosses a column border the
    // height at which it crosses.
    private void computeSlopes(LayoutGraph graph, EdgeEvent[][] edges) {
        EdgeCursor ec = graph.edges();

        while (ec.hasNext()) {
            Edge e = ec.edge();
            EdgeEvent[] chain = edges[e.index()];
            EdgeEvent last = chain[0];
            int i;

            for (i = 1; i < chain.length; ++i) {
                EdgeEvent now = chain[i];
                // insertBends has already split longer hops, so diff is -1, 0 or 1 here.
                int diff = now.column.index - last.column.index;

                // both ends in the same column, nothing to record
                if (diff != 0) {
                    LayoutPoint p1 = EdgeEvent.getPoint(last);
                    LayoutPoint p2 = EdgeEvent.getPoint(now);
                    // The border between two neighbouring columns is the right border of the
                    // lower-indexed one, so that column owns the crossing in either direction.
                    SequenceColumn column =
                            (diff > 0) ? last.column : now.column;

                    // The height is stored on the later event of the pair, and assignLanes then
                    // numbers the column's crossings into lanes from these heights.
                    now.distance = interpolateY(p2, p1, column);
                    column.crossings.add(now);
                }
                last = now;
            }
            ec.advance();
        }
    }

    // Inserts bend points for edge segments that connect non-consecutive
    // columns, so that every segment crosses at most one column border.
    private void insertBends(LayoutGraph graph, EdgeEvent[][] edges,
            SequenceColumn[] labels) {
        EdgeCursor ec = graph.edges();

        while (ec.hasNext()) {
            Edge e = ec.edge();
            EdgeEvent[] oldList = edges[e.index()];
            EdgeEvent last = oldList[0];
            int i = 1;

            while (i < oldList.length) {
                EdgeEvent now = oldList[i];
                int diff = now.column.index - last.column.index;

                // Example: a segment from column 0 to column 3 gets bends at the borders 0|1 and
                // 1|2; after that diff is 1 and the walk moves on.
                while (diff > 1 || diff < -1) {
                    EdgeEvent pushNow;
                    List list = new ArrayList(Arrays.asList(oldList));

                    if (diff > 0) {
                        SequenceColumn column =
                                labels[last.column.index + 1];
                        // The new point lies on the line from last to now, so later passes still
                        // interpolate along the same line after last is replaced by it.
                        LayoutPoint p = EdgeEvent.getPoint(last);
                        double y =
                                interpolateY(EdgeEvent.getPoint(now), p,
                                        last.column);
                        LayoutPoint q =
                                new LayoutPoint(last.column.rightBorder, y);

                        // Going right, the new event belongs to the next column; going left, it
                        // belongs to the column on the left and sits on that column's right
                        // border.
                        pushNow = last = new EdgeEvent(e, q, i, EdgeEvent.TYPE_INNER);
                        pushNow.column = column;
                        list.add(i, pushNow);

                        ObjectList bends = graph.getPointList(e);

                        // Chain position i maps to bend i - 1 because chain[0] is the source
                        // event; this keeps the graph's bends and the chain in step.
                        bends.add(i - 1, q);
                        graph.setPoints(e, bends);
                    } else {
                        SequenceColumn column =
                                labels[last.column.index - 1];
                        LayoutPoint p = EdgeEvent.getPoint(last);
                        double y =
                                interpolateY(EdgeEvent.getPoint(now), p,
                                        column);
                        LayoutPoint q = new LayoutPoint(column.rightBorder, y);

                        pushNow = last = new EdgeEvent(e, q, i, EdgeEvent.TYPE_INNER);
                        pushNow.column = column;
                        list.add(i, pushNow);

                        ObjectList bends = graph.getPointList(e);

                        bends.add(i - 1, q);
                        graph.setPoints(e, bends);
                    }
                    // adopt all following indices
                    for (int j = i + 1; j < list.size(); ++j) {
                        // Events after the insertion take their new chain position as their index.
                        EdgeEvent.setIndex((EdgeEvent) list.get(j), j);
                    }
                    oldList = (EdgeEvent[]) list.toArray(new EdgeEvent[list.size()]);
                    edges[e.index()] = oldList;
                    // now has moved one slot to the right, and i follows it.
                    i++;
                    diff += diff > 0 ? -1 : 1;
                }
                last = oldList[i];
                i++;
            }
            ec.advance();
        }
    }

    /**
     * Reads the per-node array through node indices, so it must run after createColumns has filled
     * that array; insertBends and computeSlopes then read the columns set here.
     */
    private void assignRowOwners(LayoutGraph graph,
                                 SequenceColumn[] labels, EdgeEvent[][] edges) {
        // the end events of an edge belong to the column of their node
        for (NodeCursor nc = graph.nodes(); nc.hasNext(); nc.advance()) {
            Node2 v = nc.node();
            SequenceColumn col = labels[v.index()];

            for (Edge e = v.firstIn(); e != null; e = e.nextIn()) {
                EdgeEvent[] chain = edges[e.index()];
                EdgeEvent last = chain[chain.length - 1];

                last.column = col;
            }
            for (Edge e = v.firstOut(); e != null; e = e.nextOut()) {
                edges[e.index()][0].column = col;
            }
        }
    }

    // Computes the new bend points of every edge from its column assignment.
    private void routeEdges(LayoutGraph graph, EdgeEvent[][] edges,
            SequenceColumn[] labels, SequenceColumn[] columns) {
        // Replaces each edge's bends. Before every old bend it adds the detour bends for any
        // column change, then the bend itself in final coordinates. Source and target points are
        // not put in the list.
        EdgeCursor ec = graph.edges();

        while (ec.hasNext()) {
            Edge e = ec.edge();
            int i = 1;
            ObjectList oldBends = graph.getPointList(e);
            ObjectList bends = new ObjectList();
            EdgeEvent[] chain = edges[e.index()];
            SequenceColumn lastColumn = chain[0].column;
            LayoutPoint p = graph.getSourcePoint(e);

            // Old bend k pairs with chain[k + 1] because chain[0] is the source; that is why i
            // starts at 1.
            for (ListCell c = oldBends.head(); c != null; c = c.next(), ++i) {
                LayoutPoint q = (LayoutPoint) c.value();
                EdgeEvent event = chain[i];
                SequenceColumn col = event.column;

                // event.count is the lane that assignLanes gave this event, and it sets how far
                // out the detour runs.
                addBendPoints(col, lastColumn, labels, p, q, bends, event.count);
                p = q;
                lastColumn = col;

                // Mirrored odd columns reflect the bend inside the outline, the same mapping
                // placeNodes uses: an outline of x 0..100 with xOffset 200 sends x 30 to 270.
                if (mirrored && (col.index & 1) != 0) {
                    double y = col.yOffset + col.outline.y +
                            (col.outline.y + col.outline.height - q.y);
                    double x = col.outline.x + col.xOffset +
                            (col.outline.getMaxX() - q.x);
                    bends.add(new LayoutPoint(x, y));
                } else {
                    bends.add(new LayoutPoint(q.x + col.xOffset, q.y + col.yOffset));
                }
            }
            LayoutPoint q = graph.getTargetPoint(e);
            EdgeEvent event = chain[chain.length - 1];
            SequenceColumn col = event.column;

            // The last segment gets a detour only when the target lies in a different column from
            // the last bend.
            if (chain[chain.length - 1].column != lastColumn) {
                addBendPoints(col, lastColumn, labels, p, q, bends, event.count);
            }
            graph.setPoints(e, bends);
            ec.advance();
        }
    }

    // Splits the sorted events into columns of the given width.
    private SequenceColumn[] createColumns(ObjectList events,
            EdgeEvent[][] edges, SequenceColumn[] nodes, double columnWidth) {
        ArrayList cols = new ArrayList();
        ObjectList nodeSet = new ObjectList();
        ObjectList edgeSet = new ObjectList();

        // lastPosition starts below any position; the first event still cannot open a column,
        // because maxEnd starts at that event's own position. hscroll is the left end of the
        // current column.
        double lastPosition = -Double.MAX_VALUE;
        double hscroll = ((SweepItem) events.first()).position;
        double maxRight = 0;
        SequenceColumn nc =
                new SequenceColumn(Double.MAX_VALUE);
        cols.add(nc);
        double maxEnd = hscroll;

        for (ListCell c = events.head(); c != null; c = c.next()) {
            SweepItem event = (SweepItem) c.value();

            // a new column may only start where no earlier item reaches
            if (lastPosition < event.position && event.position > maxEnd) {
                // Example: columnWidth 500, maxRight 0 and 3 open edges with spacings 5 and 10
                // give spaninside 20 and a boundary of 480.
                int size = edgeSet.size();
                double spaninside = size > 0 ?
                        size * edgeSpacing - edgeSpacing + nodeSpacing : 0;
                double boundary = Math.max(columnWidth - maxRight - spaninside,
                        100);

                // Opens as many columns as needed to reach the event's position. The closing
                // column keeps the old edge set as its crossing edges, and the new one continues with
                // a copy.
                while (event.position >= hscroll + boundary) {
                    ObjectList oldEdgeSet = edgeSet;
                    edgeSet = new ObjectList(edgeSet);
                    lastPosition = Math.max(lastPosition, hscroll + boundary);
                    maxRight = spaninside;
                    hscroll = lastPosition;
                    boundary = Math.max(Math.max(columnWidth - maxRight -
                            spaninside, 100),
                            hscroll - event.getEnd() + 1);
                    nc.crossingEdges = oldEdgeSet;
                    nc.rightBorder = lastPosition;
                    nc = newColumn(nc, cols, edgeSet, lastPosition);
                }

                // An item that starts inside the current column but reaches past its boundary
                // starts a new column at its own position, but only when the current outline's
                // height is not negative.
                if (event.position > hscroll &&
                        event.getEnd() > hscroll + boundary) {
                    ObjectList oldEdgeSet = edgeSet;
                    edgeSet = new ObjectList(edgeSet);
                    double position = event.position;
                    maxRight = spaninside;
                    hscroll = position;

                    if (nc.outline.height >= 0) {
                        boundary =
                                Math.max(
                                        Math.max(columnWidth - maxRight -
                                                spaninside, 100),
                                        hscroll - event.getEnd() + 1);
                        nc.crossingEdges = oldEdgeSet;
                        nc.rightBorder = position;
                        nc = newColumn(nc, cols, edgeSet, position);
                    }
                }
            }

            // maxEnd is the furthest end of any item seen so far and keeps a cut from falling
            // inside one of them.
            maxEnd = Math.max(maxEnd, event.getEnd());
            lastPosition = event.position;
            event.addToColumn(nodeSet, edgeSet, nc, edges, nodes);
        }
        // The last column's right border is the last event position; its crossing edges are never
        // set here.
        nc.rightBorder = lastPosition;
        return (SequenceColumn[]) cols.toArray(new SequenceColumn[cols.size()]);
    }

    // Opens a new column after the given one and sizes both by the edges
    // crossing the border between them.
    private SequenceColumn newColumn(SequenceColumn col, ArrayList cols,
            ObjectList events, double hscroll) {
        SequenceColumn nc = new SequenceColumn(Double.MAX_VALUE);

        // index is the column's index in cols.
        nc.index = cols.size();
        cols.add(nc);

        // Only edges still open at the border widen the outlines; with none, the new outline keeps
        // the value its constructor gave it.
        if (events.size() > 0) {
            double minY = Double.MAX_VALUE;
            double maxY = -Double.MAX_VALUE;
            ListCell c = events.head();

            while (c != null) {
                EdgeEvent a = (EdgeEvent) c.value();
                Edge e = EdgeEvent.getEdge(a);
                LayoutGraph graph = (LayoutGraph) e.getGraph();
                ObjectList points = graph.getPointList(e);
                // points becomes the full polyline: source, bends, target.
                points.add(0, graph.getSourcePoint(e));
                points.add(graph.getTargetPoint(e));
                LayoutPoint p = EdgeEvent.getPoint(a);
                Object q;

                // The crossing height is taken on the line from the event's point to the next edge
                // point. A source event at index i starts at point i and uses point i + 1, others
                // use their own index.
                if (EdgeEvent.getType(a) == EdgeEvent.TYPE_SOURCE) {
                    q = points.get(EdgeEvent.getIndex(a) + 1);
                } else {
                    // An inner event at bend k, or a target event after k bends, has index k,
                    // which here picks the point just before its own in the full list.
                    q = points.get(EdgeEvent.getIndex(a));
                }
                double y = interpolateY(p, (LayoutPoint) q, col);
                minY = Math.min(minY, y);
                maxY = Math.max(maxY, y);
                c = c.next();
            }
            // The old column gets a strip 1 wide at its right border that spans all crossing
            // heights, and the new column starts as the same strip at hscroll.
            GeometryUtil.union(col.outline,
                    new Rectangle2D.Double(col.rightBorder, minY, 1, maxY - minY),
                    col.outline);
            nc.outline.setFrame(hscroll, minY, 1, maxY - minY);
        }
        return nc;
    }

    // y coordinate of the line through p and q at the column's border
    private double interpolateY(LayoutPoint p,
                                LayoutPoint q, SequenceColumn col) {
        // A vertical segment has no single crossing height, so the midpoint is used. Example: p
        // (0,0), q (10,20) and a border at 5 give 20 + (-20) * (5-10)/(0-10) = 10.
        return p.x == q.x ? .5 * (q.y + p.y) :
                q.y + (p.y - q.y) * (col.rightBorder - q.x) / (p.x - q.x);
    }

    // Adds the bends that lead an edge segment around the columns between
    // lastColumn and col.
    private void addBendPoints(SequenceColumn col, SequenceColumn lastColumn,
            SequenceColumn[] columns, LayoutPoint p, LayoutPoint q, ObjectList bends, int index) {
        // dir is the signed number of borders to cross; a segment within one column adds no bends.
        int dir = col.index - lastColumn.index;

        if (dir == 0) {
            return;
        }

        // Beyond the outline, detours are placed at spanCount - shift. With 3 crossings and
        // edgeSpacing 5, spanCount is 10, so lane 0 runs 10 further out than lane 2.
        double shift = index * edgeSpacing;

        if (dir > 0) {
            int j;

            for (j = lastColumn.index; j < col.index; ++j) {
                SequenceColumn side = columns[j];

                // spanCount is (crossings - 1) * edgeSpacing, the width of all lanes at this
                // border.
                double spanCount = side.crossings.size() * edgeSpacing -
                        edgeSpacing;
                double y = interpolateY(p, q, side);
                SequenceColumn right = columns[j + 1];
                Rectangle2D.Double outline = side.outline;
                double outr;
                double outY;

                // Mirrored detours use four bends. The branch depends on the parity of the
                // destination column col, not of the crossed column side.
                if (mirrored) {
                    if ((col.index & 1) == 1) {
                        bends.add(
                                new LayoutPoint(side.rightBorder + side.xOffset,
                                        y + side.yOffset));
                        outr = Math.max(
                                side.outline.getMaxX() + side.xOffset + nodeSpacing,
                                right.outline.getMaxX() + right.xOffset +
                                        nodeSpacing);
                        bends.add(
                                new LayoutPoint(outr + spanCount - shift,
                                        y + side.yOffset));

                        outY = right.yOffset + right.outline.y +
                                (right.outline.y + right.outline.height - y);
                        bends.add(new LayoutPoint(outr + spanCount - shift, outY));
                        bends.add(new LayoutPoint(right.xOffset + right.outline.x +
                                (right.outline.getMaxX() - side.rightBorder), outY));
                    } else {
                        outY = outline.y + side.yOffset +
                                (outline.y + outline.height - y);
                        bends.add(
                                new LayoutPoint(
                                        side.outline.x + side.xOffset +
                                                (outline.getMaxX() - side.rightBorder),
                                        outY));
                        outr =
                                Math.min(
                                        side.outline.x + side.xOffset - nodeSpacing,
                                        right.outline.x + right.xOffset -
                                                nodeSpacing);
                        bends.add(new LayoutPoint(outr - shift, outY));

                        outY = y + right.yOffset;
                        bends.add(new LayoutPoint(outr - shift, outY));
                        bends.add(
                                new LayoutPoint(side.rightBorder + right.xOffset,
                                        outY));
                    }
                } else {
                    // Without mirroring, six bends lead from the border right past the crossed
                    // column, down below it, left to just before the next column, vertically to
                    // the crossing height in that column's offsets, and onto the border.
                    bends.add(
                            new LayoutPoint(side.rightBorder + side.xOffset,
                                    y + side.yOffset));
                    outr = outline.getMaxX() + side.xOffset + nodeSpacing;
                    bends.add(
                            new LayoutPoint(outr + spanCount - shift,
                                    y + side.yOffset));
                    outY = side.yOffset + outline.getMaxY() + nodeSpacing +
                            spanCount - shift;
                    bends.add(new LayoutPoint(outr + spanCount - shift,
                            outY));
                    bends.add(
                            new LayoutPoint(right.outline.x + right.xOffset -
                                    nodeSpacing -
                                    shift, outY));
                    bends.add(
                            new LayoutPoint(right.outline.x + right.xOffset -
                                    nodeSpacing -
                                    shift, y + right.yOffset));
                    bends.add(
                            new LayoutPoint(side.rightBorder + right.xOffset,
                                    y + right.yOffset));
                }
            }
        } else {
            int j;

            // Leftward crossings use left's right border as the crossed border and interpolate the
            // height there.
            for (j = lastColumn.index; j > col.index; --j) {
                SequenceColumn side = columns[j];
                SequenceColumn left = columns[j - 1];
                double spanCount = left.crossings.size() * edgeSpacing - edgeSpacing;
                double y = interpolateY(q, p, left);
                Rectangle2D.Double edgeRect;
                double h;
                double lb;
                double rb;

                if (mirrored) {
                    edgeRect = left.outline;
                    if ((col.index & 1) == 1) {
                        h = left.yOffset + edgeRect.y +
                                (edgeRect.y + edgeRect.height - y);
                        bends.add(
                                new LayoutPoint(left.rightBorder + side.xOffset,
                                        y + side.yOffset));
                        lb =
                                Math.min(
                                        left.outline.x + left.xOffset,
                                        side.outline.x + side.xOffset);
                        bends.add(
                                new LayoutPoint(lb - nodeSpacing - shift,
                                        y + side.yOffset));
                        bends.add(new LayoutPoint(lb - nodeSpacing - shift, h));
                        bends.add(
                                new LayoutPoint(
                                        left.xOffset +
                                                left.outline.x +
                                                (left.outline.getMaxX() - left.rightBorder),
                                        h));
                    } else {
                        h = y + left.yOffset;
                        lb =
                                side.yOffset + side.outline.y +
                                        (side.outline.y + side.outline.height - y);
                        rb = Math.max(
                                side.outline.getMaxX() + side.xOffset,
                                left.outline.getMaxX() + left.xOffset);
                        bends.add(
                                new LayoutPoint(
                                        side.xOffset + side.rightBorder +
                                                side.outline.getMaxX() - side.rightBorder,
                                        lb));
                        bends.add(
                                new LayoutPoint(rb + nodeSpacing + spanCount -
                                        shift, lb));
                        bends.add(
                                new LayoutPoint(rb + nodeSpacing + spanCount -
                                        shift, h));
                        bends.add(
                                new LayoutPoint(left.rightBorder + left.xOffset,
                                        h));
                    }
                } else {
                    // Without mirroring, the route goes from the border in side's offsets out to
                    // the left of side, vertically into the gap below left, right past left's
                    // outline and lanes, to the crossing height, and onto the border in left's
                    // offsets.
                    bends.add(
                            new LayoutPoint(left.rightBorder + side.xOffset,
                                    y + side.yOffset));
                    bends.add(
                            new LayoutPoint(side.outline.x + side.xOffset -
                                    nodeSpacing - shift,
                                    y + side.yOffset));
                    h = left.yOffset + left.outline.getMaxY() + nodeSpacing +
                            spanCount - shift;
                    bends.add(
                            new LayoutPoint(side.outline.x + side.xOffset -
                                    nodeSpacing - shift, h));
                    bends.add(
                            new LayoutPoint(left.outline.getMaxX() +
                                    left.xOffset + nodeSpacing +
                                    spanCount - shift,
                                    h));
                    bends.add(
                            new LayoutPoint(left.outline.getMaxX() +
                                    left.xOffset + nodeSpacing +
                                    spanCount - shift,
                                    y + left.yOffset));
                    bends.add(
                            new LayoutPoint(left.rightBorder + left.xOffset,
                                    y + left.yOffset));
                }
            }
        }
    }
}
