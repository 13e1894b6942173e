package app.layout.router;

import app.base.DataProvider;
import app.base.Edge;
import app.base.EdgeCursor;
import app.labels.ChainedStage;
import app.labels.LayoutGraph;
import app.labels.Layouter;
import app.labels.PortConstraint;
import app.labels.PortConstraintKeys;

import java.util.HashMap;

/**
 * While the next stage runs, an edge whose target port constraint allows any side (side 0) gets the
 * side of its target that faces the source's centre (1 top, 2 bottom, 4 right, 8 left), keeping
 * its strength; the registered target port constraints are back afterwards.
 */
class PortConstraintStage extends ChainedStage {
    private DataProvider targetPortConstraints;

    PortConstraintStage(Layouter nextStage) {
        super(nextStage);
    }

    static DataProvider getTargetPortConstraints(PortConstraintStage stage) {
        return stage.targetPortConstraints;
    }

    public boolean canLayout(LayoutGraph graph) {
        return canNextLayout(graph);
    }

    public void doLayout(LayoutGraph graph) {
        this.targetPortConstraints = graph.getDataProvider(PortConstraintKeys.TARGET_PORT_CONSTRAINT_KEY);
        if (this.targetPortConstraints == null) {
            doNextLayout(graph);
            return;
        }
        HashMap anySide = new HashMap();
        for (EdgeCursor ec = graph.edges(); ec.ok(); ec.next()) {
            Edge e = ec.edge();
            PortConstraint pc = (PortConstraint) this.targetPortConstraints.get(e);
            if (pc != null && pc.getSide() == 0) {
                anySide.put(e, PortConstraint.create(facingSide(graph, e), pc.isStrong()));
            }
        }
        graph.addDataProvider(PortConstraintKeys.TARGET_PORT_CONSTRAINT_KEY, new FallbackPortMap(this, anySide));
        doNextLayout(graph);
        graph.addDataProvider(PortConstraintKeys.TARGET_PORT_CONSTRAINT_KEY, this.targetPortConstraints);
    }

    /**
     * The side along the larger of the two centre distances; a vertical tie goes to the top or
     * bottom.
     */
    private static byte facingSide(LayoutGraph graph, Edge e) {
        double dx = graph.getCenterX(e.source()) - graph.getCenterX(e.target());
        double dy = graph.getCenterY(e.source()) - graph.getCenterY(e.target());
        if (Math.abs(dy) >= Math.abs(dx)) {
            return dy <= 0 ? (byte) 1 : (byte) 2;
        }
        return dx > 0 ? (byte) 4 : (byte) 8;
    }
}
