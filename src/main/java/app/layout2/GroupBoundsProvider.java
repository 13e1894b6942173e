/*
 * Computes the bounding rectangle of a group's content for the grouping layout. getBounds starts
 * from the extent of all nodes and edges in the view. If the context enables grouping, it
 * stretches that extent over the labels of nodes outside groupNodeSet. If the context enables
 * fallback, it also stretches it over edge labels, mapped through the partition orientation read
 * from the graph's data provider. The grown rectangle goes to the inherited finish, whose result
 * is returned; isVertical and getOrientation share one data provider lookup.
 */
package app.layout2;

import app.geom.LayoutRect;
import app.base.DataProvider;
import app.base.Edge;
import app.base.EdgeCursor;
import app.base.Graph;
import app.base.Node2;
import app.base.NodeCursor;
import app.base.NodeList;
import app.labels.BoundsCalc;
import app.labels.LabelDataKey;
import app.labels.LabelItem;
import app.labels.LayoutGraph;
import app.layout.OrientationData;
import app.layout.group.GroupBoundsBase;

import java.awt.geom.Rectangle2D;
import java.util.HashSet;

class GroupBoundsProvider extends GroupBoundsBase {

    /**
     * Supplies the isGrouping and isFallback switches that decide which label passes run.
     */
    private final PortModel context;
    private final PortEvent owner;
    /**
     * Nodes whose own labels are left out of the node-label pass.
     */
    private final HashSet groupNodeSet;

    GroupBoundsProvider(PortEvent owner, PortModel context, HashSet groupNodeSet) {
        this.owner = owner;
        this.context = context;
        this.groupNodeSet = groupNodeSet;
    }

    @Override
    public Rectangle2D getBounds(LayoutGraph graphView, Node2 g, NodeList nl) {
        // Base extent of every node and edge; the passes below only enlarge it, since
        // Rectangle2D.add grows the rectangle to include each point and never shrinks it.
        Rectangle2D bounds = BoundsCalc.compute(graphView, graphView.getNodeCursor(),
                graphView.edges(), false, false, true);

        if (this.context.isGrouping()) {
            DataProvider nodeLabels = graphView.getDataProvider(LabelDataKey.NODE_LABELS);
            if (nodeLabels != null) {
                for (NodeCursor nc = graphView.getNodeCursor(); nc.ok(); nc.next()) {
                    Node2 current = nc.node();
                    // Labels of group nodes are skipped, so only labels of non-group nodes widen
                    // the bounds.
                    if (this.groupNodeSet.contains(current)) {
                        continue;
                    }
                    final LabelItem[] labels = (LabelItem[]) nodeLabels.get(current);
                    if (labels != null) {
                        for (int j = 0; j < labels.length; ++j) {
                            LayoutRect r = labels[j].getGeometry().getBox();
                            // Adding the top-left and bottom-right corners is enough to cover the
                            // whole axis-aligned label box.
                            bounds.add(r.getX(), r.getY());
                            bounds.add(r.getX() + r.getWidth(), r.getY() + r.getHeight());
                        }
                    }
                }
            }
        }
        
        if (this.context.isFallback()) {
            final DataProvider edgeLabels = graphView.getDataProvider(LabelDataKey.EDGE_LABELS);
            if (edgeLabels != null) {
                for (EdgeCursor ec = graphView.edges(); ec.ok(); ec.next()) {
                    final Edge e = ec.edge();
                    final LabelItem[] labels = (LabelItem[]) edgeLabels.get(e);
                    if (labels != null) {
                        for (int j = 0; j < labels.length; ++j) {
                            LayoutRect r = labels[j].getGeometry().getBox();
                            // Each label box is reduced to its center (px, py) and half sizes so
                            // it can be mirrored or rotated by the orientation and rebuilt around
                            // the mapped center; a box at x 10, y 20, 4 wide and 2 high gives hw
                            // 2, hh 1, px 12, py 21.
                            double hw = r.getWidth() * 0.5d;
                            double hh = r.getHeight() * 0.5d;
                            double px = r.getX() + hw;
                            double py = r.getY() + hh;
                            
                            // Orientation values outside 0 to 3 match no case, so such labels add
                            // nothing.
                            if(isVertical(graphView)) {
                                switch(getOrientation(graphView)) {
                                // In vertical mode orientation 0 mirrors only x, while orientation
                                // 1 swaps the axes without mirroring.
                                case 0:
                                    bounds.add(-px - hw, py - hh);
                                    bounds.add(-px + hw, py + hh);
                                    break;
                                case 1:
                                    bounds.add(py - hh, px - hw);
                                    bounds.add(py + hh, px + hw);
                                    break;
                                case 2:
                                    bounds.add(px - hw, -py - hh);
                                    bounds.add(px + hw, -py + hh);
                                    break;
                                case 3:
                                    bounds.add(-py - hh, -px - hw);
                                    bounds.add(-py + hh, -px + hw);
                                    break;
                                }
                            } else {
                                switch(getOrientation(graphView)) {
                                case 0:
                                    bounds.add(px - hw, py - hh);
                                    bounds.add(px + hw, py + hh);
                                    break;
                                case 2:
                                    bounds.add(-px - hw, -py - hh);
                                    bounds.add(-px + hw, -py + hh);
                                    break;
                                // Horizontal orientation 1 maps the center to (-py, px) and swaps
                                // width and height; the example box becomes x -22 to -20, y 10 to
                                // 14.
                                case 1:
                                    bounds.add(-py - hh, px - hw);
                                    bounds.add(-py + hh, px + hw);
                                    break;
                                case 3:
                                    bounds.add(py - hh, -px - hw);
                                    bounds.add(py + hh, -px + hw);
                                    break;
                                }
                            }
                        }
                        
                    }
                }
            }
        }

        // The grown bounds are passed with g and nl to the inherited finish, which produces the
        // returned rectangle.
        return finish(graphView, g, nl, bounds);
    }

    /**
     * Reads the OrientationData stored for the whole graph under the partition orientation key;
     * without that provider this gives false and getOrientation gives 0, so edge labels keep their
     * own coordinates.
     */
    private boolean isVertical(final Graph graph)
    {
        DataProvider dp = graph.getDataProvider("PARTITION_ORIENTATION_DPKEY");
        if (dp != null) {
            OrientationData data = (OrientationData)dp.get(graph);
            return data.isVertical(data.getOrientation());
        }
        return false;
    }

    private byte getOrientation(final Graph graph)
    {
        DataProvider dp = graph.getDataProvider("PARTITION_ORIENTATION_DPKEY");
        if (dp != null) {
            OrientationData data = (OrientationData)dp.get(graph);
            return data.getOrientation();
        }
        return 0;
    }
}
