/*
 * Computes horizontal spacing and vertical row positions for a layered drawing, and leaves the
 * actual per-layer placement to subclasses through prepareLayers. layout stores the graph and
 * fills the per-node offsets map. It takes those offsets either from a per-node distance provider
 * or from an OffsetCalculator, then adds neighbour border widths. It then runs prepareLayers and
 * clears the offsets, so getOffset only has data while prepareLayers runs. The slack, size and
 * center helpers read this.graph and the border providers, and setLayerMap must have been called
 * first because every border lookup consults layerMap. computeCoordinates works only on the graph
 * passed to it and stacks rows top to bottom.
 */
package app.graph.layout3;

import app.labels.LayoutGraph;
import app.geom.LayoutPoint;
import app.base.NodeMap;
import app.base.DataProvider;
import app.base.EdgeCursor;
import app.base.Node2;
import app.base.NodeCursor;
import app.base.NodeList;
import app.util.Maps;

public abstract class AbstractDrawer implements Drawer {
    protected double leftBorder;
    protected double rightBorder;
    protected double nodeDistance;
    protected double layerDistance;
    /**
     * Nodes with a non-null entry here get zero from every get...BorderOffset method; the map is
     * also handed to OffsetCalculator.
     */
    protected NodeMap layerMap;
    /**
     * Key of an optional per-node double provider that can widen the gap below a row; while null,
     * rows are separated by the right border alone.
     */
    protected Object layerId;
    /**
     * Set only by layout and read by the slack, size and border helpers; computeCoordinates uses
     * its own parameter instead.
     */
    protected LayoutGraph graph;
    /**
     * Per-node horizontal distance to the next node in the same layer, filled by computeOffsets
     * and set to null again by reset.
     */
    protected NodeMap offsets;

    /**
     * Defaults are a 20 left border, a 60 right border, a node distance of 5 and a layer distance
     * of 0. computeCoordinates also uses the right border as the minimum vertical gap between
     * rows.
     */
    protected AbstractDrawer() {
        this.leftBorder = 20.0D;
        this.rightBorder = 60.0D;
        this.nodeDistance = 5.0D;
        this.layerDistance = 0.0D;
    }

    public void setNodeDistance(double distance) {
        if (distance < 0.0D) {
            throw new IllegalArgumentException("Minimum distance should be non-negative: " + distance);
        }
        this.nodeDistance = distance;
    }

    public void setLayerDistance(double distance) {
        if (distance < 0.0D) {
            throw new IllegalArgumentException("Minimum distance should be non-negative: " + distance);
        }
        this.layerDistance = distance;
    }

    public double getNodeDistance() {
        return this.nodeDistance;
    }

    public double getLayerDistance() {
        return this.layerDistance;
    }

    public void setLeftBorder(double distance) {
        if (distance < 0.0D) {
            throw new IllegalArgumentException("Minimum distance should be non-negative: " + distance);
        }
        this.leftBorder = distance;
    }

    public void setRightBorder(double distance) {
        if (distance < 0.0D) {
            throw new IllegalArgumentException("Minimum distance should be non-negative: " + distance);
        }
        this.rightBorder = distance;
    }

    public void setLayerMap(NodeMap layerMap) {
        this.layerMap = layerMap;
    }

    public double getLeftBorder() {
        return this.leftBorder;
    }

    public double getRightBorder() {
        return this.rightBorder;
    }

    public void setLayerId(Object layerId) {
        this.layerId = layerId;
    }

    /**
     * Turns each layer list into a cursor so computeCoordinates can scan every row more than once;
     * x coordinates are kept as they are.
     */
    public void assignPositions(LayoutGraph graph, NodeList[] layers) {
        NodeCursor[] array = new NodeCursor[layers.length];

        for(int i = 0; i < array.length; ++i) {
            array[i] = layers[i].cursor();
        }

        this.computeCoordinates(graph, array);
    }

    /**
     * Each node is centered in the tallest node height of its row, and the next row starts below
     * that height plus a gap. Example: row heights 30 and 20 with the default gap of 60 put row 0
     * at y 0 and row 1 at y 90. A 20-high node in row 0 gets y = (30-20)/2 = 5. An empty row has
     * height 0 but still adds the gap.
     */
    public void computeCoordinates(LayoutGraph graph, NodeCursor[] rows) {
        double[] maxHeight = new double[rows.length];
        double offset = 0.0D;

        Node2 node;
        double height;
        NodeCursor nc;
        for(int rowIndex = 0; rowIndex < rows.length; ++rowIndex) {
            height = 0.0D;
            nc = rows[rowIndex];

            for(nc.toFirst(); nc.valid(); nc.next()) {
                node = nc.current();
                height = Math.max(height, graph.getHeight(node));
            }

            maxHeight[rowIndex] = height;

            // center every node vertically within its row
            for(nc.toFirst(); nc.valid(); nc.next()) {
                node = nc.current();
                double py = offset + (maxHeight[rowIndex] - graph.getHeight(node)) / 2.0D;
                graph.setLocation(node, new LayoutPoint(graph.getX(node), py));
            }

            // gap to the next row, widened by the layer id values of the rows' out-edge targets
            height = this.getRightBorder();

            // Runs at most once. When the layerId provider exists, it scans every node of the row
            // and raises the gap to the largest provider value found at any out-edge target, then
            // leaves through the label. A missing provider leaves the gap at the right border.
            gapScan:
            while(this.layerId != null) {
                DataProvider sortedRowDp = graph.getDataProvider(this.layerId);
                if (sortedRowDp == null) {
                    break;
                }

                nc.toFirst();

                while(true) {
                    while(true) {
                        if (!nc.valid()) {
                            break gapScan;
                        }

                        EdgeCursor nextEdges = nc.current().outEdges();

                        while(nextEdges.valid()) {
                            height = Math.max(height, sortedRowDp.getDouble(nextEdges.edge().target()));
                            nextEdges.next();
                        }

                        nc.next();
                    }
                }
            }

            offset += maxHeight[rowIndex] + height;
            // Rewinds the cursor, which the gap scan may have left past the end, so each caller's
            // cursor is back at its first node.
            nc.toFirst();
        }

    }

    /**
     * Right edge of the node, pushed out by its right border offset.
     */
    public double getRightSlack(Node2 node) {
        return this.graph.getX(node) + this.graph.getWidth(node) + this.getRightBorderOffset(node);
    }

    /**
     * Left edge of the node, pushed out by its left border offset.
     */
    public double getLeftSlack(Node2 node) {
        return this.graph.getX(node) - this.getLeftBorderOffset(node);
    }

    /**
     * Top edge of the node, moved up by its top border offset.
     */
    public double getTopSlack(Node2 node) {
        return this.graph.getY(node) - this.getTopBorderOffset(node);
    }

    /**
     * Bottom edge of the node, moved down by its bottom border offset.
     */
    public double getBottomSlack(Node2 node) {
        return this.graph.getY(node) + this.graph.getHeight(node) + this.getBottomBorderOffset(node);
    }

    /**
     * Full width of the node including both horizontal border offsets.
     */
    public double getFullWidth(Node2 node) {
        return this.graph.getWidth(node) + this.getLeftBorderOffset(node) + this.getRightBorderOffset(node);
    }

    /**
     * Full height of the node including both vertical border offsets.
     */
    public double getFullHeight(Node2 node) {
        return this.graph.getHeight(node) + this.getTopBorderOffset(node) + this.getBottomBorderOffset(node);
    }

    /**
     * A node with a layerMap entry always gets 0. Otherwise the value comes from the graph's
     * leftBorderKey provider, or is 0 when the graph has none. The other three border methods
     * follow the same rule with their own keys.
     */
    public double getLeftBorderOffset(Node2 node) {
        if (this.layerMap.get(node) != null) {
            return 0.0D;
        } else {
            DataProvider dp = this.graph.getDataProvider(leftBorderKey);
            return dp != null ? dp.getDouble(node) : 0.0D;
        }
    }

    public double getRightBorderOffset(Node2 node) {
        if (this.layerMap.get(node) != null) {
            return 0.0D;
        } else {
            DataProvider dp = this.graph.getDataProvider(rightBorderKey);
            return dp != null ? dp.getDouble(node) : 0.0D;
        }
    }

    public double getTopBorderOffset(Node2 node) {
        if (this.layerMap.get(node) != null) {
            return 0.0D;
        } else {
            DataProvider dp = this.graph.getDataProvider(topBorderKey);
            return dp != null ? dp.getDouble(node) : 0.0D;
        }
    }

    public double getBottomBorderOffset(Node2 node) {
        if (this.layerMap.get(node) != null) {
            return 0.0D;
        } else {
            DataProvider dp = this.graph.getDataProvider(bottomBorderKey);
            return dp != null ? dp.getDouble(node) : 0.0D;
        }
    }

    /**
     * Distance from the node's center to the outer edge of its left border; e.g. width 40 and
     * border 5 give 25.
     */
    public double getLeftCenterOffset(Node2 node) {
        return this.graph.getWidth(node) / 2.0D + this.getLeftBorderOffset(node);
    }

    public double getRightCenterOffset(Node2 node) {
        return this.graph.getWidth(node) / 2.0D + this.getRightBorderOffset(node);
    }

    public double getTopCenterOffset(Node2 node) {
        return this.graph.getHeight(node) / 2.0D + this.getTopBorderOffset(node);
    }

    public double getBottomCenterOffset(Node2 node) {
        return this.graph.getHeight(node) / 2.0D + this.getBottomBorderOffset(node);
    }

    /**
     * The order matters: computeOffsets needs this.graph, prepareLayers reads the offsets through
     * getOffset, and reset drops them afterward.
     */
    public void layout(LayoutGraph graph, NodeList[] layers, DataProvider sortedRow) {
        this.graph = graph;
        this.computeOffsets(layers);
        this.prepareLayers(layers, sortedRow);
        this.reset();
    }

    protected abstract void prepareLayers(NodeList[] layers, DataProvider sortedRow);

    /**
     * Works in two passes. First every node gets a base distance: the nodeDistanceKey provider
     * value when the graph has one, otherwise what OffsetCalculator computes from the node
     * distance, left border and layerMap. Then, for each neighbouring pair in a layer, the left
     * node's value grows by its own right border and by its neighbour's left border. Example: base
     * 5, right border 3 and next node's left border 2 give 10. The last node of each layer keeps
     * its base value.
     */
    protected void computeOffsets(NodeList[] layers) {
        DataProvider rightBorderOffsetDp = this.graph.getDataProvider(rightBorderKey);
        DataProvider leftBorderOffsetDp = this.graph.getDataProvider(leftBorderKey);
        DataProvider userNodeDistDp = this.graph.getDataProvider(nodeDistanceKey);
        this.offsets = Maps.wrap(new double[this.graph.nodeCount()]);
        Node2 pNext;
        baseOffsets:
        {
            if (userNodeDistDp == null) {
                OffsetCalculator offsetCalc = new OffsetCalculator();
                offsetCalc.setNodeDistance(this.getNodeDistance());
                offsetCalc.setLeftBorder(this.getLeftBorder());
                offsetCalc.compute(this.graph, layers, this.layerMap, this.offsets);
                break baseOffsets;
            }

            NodeCursor nc = this.graph.nodes();

            while(nc.valid()) {
                pNext = nc.current();
                this.offsets.set(pNext, userNodeDistDp.getDouble(pNext));
                nc.next();
            }
        }

        // add the border distances between each pair of neighbouring nodes in a layer
        for(int i = 0; i < layers.length; ++i) {
            NodeCursor row = layers[i].cursor();
            // An empty layer is skipped; pNext always holds the right-hand node of the current
            // pair.
            if (row.valid()) {
                pNext = row.current();

                for(row.next(); row.valid(); row.next()) {
                    Node2 pCur = pNext;
                    pNext = row.current();
                    double off = this.offsets.getDouble(pCur);
                    if (rightBorderOffsetDp != null) {
                        off += rightBorderOffsetDp.getDouble(pCur);
                    }

                    if (leftBorderOffsetDp != null) {
                        off += leftBorderOffsetDp.getDouble(pNext);
                    }

                    this.offsets.set(pCur, off);
                }
            }
        }

    }

    protected double getOffset(Node2 node) {
        return this.offsets.getDouble(node);
    }

    protected void reset() {
        this.offsets = null;
    }
}
