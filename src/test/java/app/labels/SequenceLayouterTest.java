/*
 * Tests SequenceLayouter, which runs a core (here ROW) and then breaks a drawing that is too wide
 * into stacked rows. The break is triggered either by an aspect ratio or by a fixed target width.
 * Edges keep node centres as ends, and those spanning rows get orthogonal routes around the nodes.
 * chain builds a path of 40x30 nodes with as many nodes as the array holds; each test uses six,
 * and ROW lays them out in one 340-wide row. crosses tests whether a route segment enters a node's
 * interior.
 */
package app.labels;

import app.base.Edge;
import app.base.EdgeCursor;
import app.base.Node2;
import app.base.NodeCursor;
import app.geom.LayoutPoint;
import app.geom.LayoutRect;
import org.junit.jupiter.api.Test;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;

import static org.junit.jupiter.api.Assertions.*;

class SequenceLayouterTest {

    /** Places the nodes left to right in node order, 20 apart, on one row. */
    static final Layouter ROW = new Layouter() {
        public boolean canLayout(LayoutGraph g) {
            return true;
        }

        public void doLayout(LayoutGraph g) {
            double x = 0;
            for (NodeCursor nc = g.nodes(); nc.ok(); nc.next()) {
                g.setLocation(nc.node(), x, 0);
                // Each 40-wide node advances x by 60, so node i lands at 60 * i.
                // drawingWithinAspectRatioStaysUnchanged checks exactly this.
                x += g.getWidth(nc.node()) + 20;
            }
        }
    };

    /** Six 40x30 nodes in a chain. */
    static LayoutGraph chain(Node2[] v) {
        LayoutGraph g = new LayoutGraph();
        for (int i = 0; i < v.length; i++) {
            v[i] = g.createNode();
            g.setSize(v[i], 40, 30);
            // Each node connects only to its predecessor, so six nodes give five edges.
            if (i > 0) {
                g.createEdge(v[i - 1], v[i]);
            }
        }
        return g;
    }

    @Test
    void tooWideRowBecomesStackedColumns() {
        Node2[] v = new Node2[6];
        LayoutGraph g = chain(v);
        SequenceLayouter layouter = new SequenceLayouter();
        layouter.setNextStage(ROW);
        layouter.setAspectRatio(0.5);
        layouter.doLayout(g);

        // columns are stacked rows: at least two, their y ranges apart, nodes not overlapping
        TreeSet rows = new TreeSet();
        for (int i = 0; i < v.length; i++) {
            rows.add(g.getY(v[i]));
            for (int j = i + 1; j < v.length; j++) {
                assertFalse(LayoutRect.intersects(g.getBoundingBox(v[i]), g.getBoundingBox(v[j])), i + " overlaps " + j);
                assertTrue(g.getY(v[i]) == g.getY(v[j]) || Math.abs(g.getY(v[i]) - g.getY(v[j])) >= 30 + 10);
            }
        }
        assertTrue(rows.size() >= 2, "rows " + rows);
        assertEquals(0, g.getY(v[0]));
        assertEquals(0, g.getX(v[0]));
        // Extents of the new drawing. The route checks below allow 20 beyond the left and right
        // edges but nothing above y 0 or below the last row.
        double minX = Double.MAX_VALUE, maxX = -Double.MAX_VALUE, maxY = 0;
        for (int i = 0; i < v.length; i++) {
            minX = Math.min(minX, g.getX(v[i]));
            maxX = Math.max(maxX, g.getX(v[i]) + 40);
            maxY = Math.max(maxY, g.getY(v[i]) + 30);
        }

        // edges keep their nodes' centres as ends; an edge between two rows runs orthogonally
        // around the nodes, close to the drawing
        for (EdgeCursor ec = g.edges(); ec.ok(); ec.next()) {
            Edge e = ec.edge();
            List path = new ArrayList();
            path.add(g.getSourcePoint(e));
            path.addAll(g.getPointList(e));
            path.add(g.getTargetPoint(e));
            assertEquals(g.getCenter(e.source()), path.get(0));
            assertEquals(g.getCenter(e.target()), path.get(path.size() - 1));
            for (int k = 1; k < path.size(); k++) {
                LayoutPoint p = (LayoutPoint) path.get(k - 1), q = (LayoutPoint) path.get(k);
                assertTrue(p.x == q.x || p.y == q.y, e + " not orthogonal at " + p + " " + q);
                assertTrue(q.x >= minX - 20 && q.x <= maxX + 20 && q.y >= 0 && q.y <= maxY, e + " leaves the drawing: " + q);
                for (int i = 0; i < v.length; i++) {
                    if (v[i] != e.source() && v[i] != e.target()) {
                        assertFalse(crosses(g, v[i], p, q), e + " crosses node " + i);
                    }
                }
            }
            // An edge whose two ends share a row must have no bends.
            if (g.getY(e.source()) == g.getY(e.target())) {
                assertEquals(0, g.getPointList(e).size());
            }
        }
    }

    @Test
    void drawingWithinAspectRatioStaysUnchanged() {
        Node2[] v = new Node2[6];
        LayoutGraph g = chain(v);
        SequenceLayouter layouter = new SequenceLayouter();
        layouter.setNextStage(ROW);
        layouter.setAspectRatio(20);
        layouter.doLayout(g);
        for (int i = 0; i < v.length; i++) {
            assertEquals(60 * i, g.getX(v[i]));
            assertEquals(0, g.getY(v[i]));
        }
        for (EdgeCursor ec = g.edges(); ec.ok(); ec.next()) {
            assertEquals(0, g.getPointList(ec.edge()).size());
        }
    }

    @Test
    void aBendBeforeTheCrossingSegmentDoesNotMoveTheRows() {
        // an edge n0 -> n5 whose segment at y -60 crosses every column border; only the height of
        // the bend before it differs
        double[] lastRow = new double[2];
        for (int k = 0; k < 2; k++) {
            Node2[] v = new Node2[6];
            LayoutGraph g = chain(v);
            Edge e = g.createEdge(v[0], v[5]);
            g.getEdgeLayout(e).addPoint(20, k == 0 ? -60 : -40);
            g.getEdgeLayout(e).addPoint(40, -60);
            g.getEdgeLayout(e).addPoint(320, -60);
            SequenceLayouter layouter = new SequenceLayouter();
            layouter.setNextStage(ROW);
            layouter.setFixedWidth(true);
            layouter.setTargetWidth(190);
            layouter.doLayout(g);
            lastRow[k] = g.getY(v[5]);
        }
        assertEquals(lastRow[0], lastRow[1]);
    }

    // whether the axis-parallel segment p-q enters the node's interior
    static boolean crosses(LayoutGraph g, Node2 n, LayoutPoint p, LayoutPoint q) {
        // The comparisons are strict, so a segment running along a node's border, or ending
        // exactly on it, is not a crossing. For example, a vertical segment at x equal to the
        // node's left edge returns false.
        double x0 = g.getX(n), y0 = g.getY(n), x1 = x0 + g.getWidth(n), y1 = y0 + g.getHeight(n);
        return Math.max(p.x, q.x) > x0 && Math.min(p.x, q.x) < x1
                && Math.max(p.y, q.y) > y0 && Math.min(p.y, q.y) < y1;
    }
}
