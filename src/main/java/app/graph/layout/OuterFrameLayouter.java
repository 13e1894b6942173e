/*
 * Limits orthogonal routing to a framed region around the selected nodes or edges. doLayout
 * collects the nodes tied to the router's selection and widens their bounds by a margin. It then
 * temporarily removes edges that do not cross that box, and nodes outside it that no crossing edge
 * needs, and walls the box with four dummy nodes before running the next stage. Afterwards the
 * dummies are removed and the recorded removals restored. The next stage runs directly instead
 * when the router mode is 0 or the graph is small relative to the gap.
 */
package app.graph.layout;

import app.base.Edge;
import app.base.Node2;
import app.base.NodeCursor;
import app.base.EdgeCursor;
import app.base.NodeList;
import app.base.DataProvider;
import app.labels.BoundsCalc;
import app.labels.ChainedStage;
import app.labels.LayoutGraph;
import app.labels.LayoutHook;
import app.labels.Layouter;
import app.labels.NodeBounds;
import app.layout.util.LayoutRecorder;
import app.table.Decryptor;
import java.awt.geom.Rectangle2D;
import java.util.HashSet;
import java.util.Set;

public class OuterFrameLayouter extends ChainedStage {
    /**
     * Threshold for isRoutingNeeded: a graph whose width plus height falls below it is passed
     * straight on.
     */
    private int gap = 200;

    private static final long key = Decryptor.link(-7425549308495677363L, 7872796395749394292L, null).advance(56253891940210L);

    public OuterFrameLayouter(Layouter inner) {
        super.setNextStage(inner);
    }


    public boolean canLayout(LayoutGraph lg) {
        return getNextStage().canLayout(lg);
    }

    public void doLayout(LayoutGraph lg) {
        long mixedKey = key ^ 0x72b04fe8e1a3L;
        OrthogonalEdgeRouter router = findOrthogonalEdgeRouter();
        // Unlike the checks that follow, a missing router is an error rather than a reason to
        // delegate.
        if (router == null) {
            throw new IllegalStateException("No OrthogonalEdgeRouter in coreLayouter");
        }
        if (!isRoutingNeeded(lg, router)) {
            getNextStage().doLayout(lg);
            return;
        }
        //Retrieve the nodes with the respecting mode
        //setting
        NodeList outerNodeList = new NodeList();
        // In mode 4 the router's node selection marks the nodes of interest, and each marked
        // node's neighbours are added too. In mode 2 the edge selection contributes both endpoints
        // of each marked edge.
        if (router.getMode() == 4) {
            DataProvider dp = lg.getDataProvider(router.getNodeKey());
            if (dp != null) {
                NodeCursor nc = lg.getNodeCursor();
                for (; nc.ok(); nc.next()) {
                    if (dp.getBool(nc.node())) {
                        outerNodeList.add(nc.node());
                        NodeCursor neighbors = nc.node().neighbors();
                        for (; neighbors.ok(); neighbors.next()) {
                            outerNodeList.add(neighbors.node());
                        }
                    }
                }
            }
        }

        if (router.getMode() == 2) {
            DataProvider dp = lg.getDataProvider(router.getEdgeKey());
            if (dp != null) {
                EdgeCursor ec = lg.edges();
                for (; ec.ok(); ec.next()) {
                    if (dp.getBool(ec.current())) {
                        outerNodeList.add(ec.current().source());
                        outerNodeList.add(ec.current().target());
                    }
                }
            }
        }

        Rectangle2D outerBounds = BoundsCalc.calculate(lg, outerNodeList.toCollection());
        //enlarge the outer bounds by a margin
        double margin = Math.max(5 * router.getSpacing(), 50);
        outerBounds.setFrame(outerBounds.getX() - margin, outerBounds.getY() - margin, outerBounds.getWidth() + 2 * margin, outerBounds.getHeight() + 2 * margin);

        //preserve the old state
        LayoutRecorder nodeKickback = new LayoutRecorder(lg);

        Set preservedSet = new HashSet();

        EdgeCursor ec = lg.edges();
        for (; ec.ok(); ec.next()) {
            Edge current = ec.current();
            // An edge crossing the box keeps both its endpoints, even ones outside the box. Every
            // other edge is removed through the recorder, so restore can bring it back.
            if (BoundsCalc.crossesBounds(lg, current, outerBounds)) {
                preservedSet.add(current.source());
                preservedSet.add(current.target());
            } else {
                nodeKickback.removeEdge(current);
            }
        }

        NodeCursor nc = lg.getNodeCursor();
        for (; nc.ok(); nc.next()) {
            Node2 current = nc.node();
            NodeBounds nodeBounds = lg.getNodeBounds(current);
            // A node is removed only if its bounds miss the box and no kept edge touches it.
            if (!outerBounds.intersects(nodeBounds.getX(), nodeBounds.getY(), nodeBounds.getWidth(), nodeBounds.getHeight())) {
                if (!preservedSet.contains(current))
                    nodeKickback.removeNode(current);
            }
        }
        //we create the pseudoNodes
        Node2 leftDummy = lg.createNode();
        // Each dummy is 10 thick and 20 longer than the box side, so the walls overlap at the
        // corners and close the frame. The left one sits 10 to the left of the box and 10 above
        // it.
        lg.setSize(leftDummy, 10, 20 + outerBounds.getHeight());
        lg.setLocation(leftDummy, outerBounds.getX() - 10, outerBounds.getY() - 10);

        Node2 rightDummy = lg.createNode();
        lg.setSize(rightDummy, 10, 20 + outerBounds.getHeight());
        lg.setLocation(rightDummy, outerBounds.getX() + outerBounds.getWidth(), outerBounds.getY() - 10);

        Node2 topDummy = lg.createNode();
        lg.setSize(topDummy, 20 + outerBounds.getWidth(), 10);
        lg.setLocation(topDummy, outerBounds.getX() - 10, outerBounds.getY() - 10);

        Node2 bottomDummy = lg.createNode();
        lg.setSize(bottomDummy, 20 + outerBounds.getWidth(), 10);
        lg.setLocation(bottomDummy, outerBounds.getX() - 10, outerBounds.getY() + outerBounds.getHeight());


        getNextStage().doLayout(lg);
        //remove the pseudoNodes
        lg.removeNode(leftDummy);
        lg.removeNode(rightDummy);
        lg.removeNode(topDummy);
        lg.removeNode(bottomDummy);
        nodeKickback.restore();
    }


    public void setGap(int gap) {
        this.gap = gap;
    }

    public int getGap() {
        return gap;
    }

    OrthogonalEdgeRouter findOrthogonalEdgeRouter() {
        Layouter core = getNextStage();
        while (core instanceof LayoutHook) {
            if (core instanceof OrthogonalEdgeRouter) {
                return (OrthogonalEdgeRouter) core;
            }
            core = ((LayoutHook) core).getInner();
        }
        return null;
    }


    boolean isRoutingNeeded(LayoutGraph lg, OrthogonalEdgeRouter router) {

        if (router.getMode() == 0)
            return false;

        if (lg.getWidth() + lg.getHeight() < getGap())
            return false;

        return true;
    }
}
