package genealogy;

import app.geom.LayoutPoint;
import app.base.DataMap;
import app.base.Edge;
import app.base.EdgeCursor;
import app.base.NodeCursor;
import app.labels.ChainedStage;
import app.labels.LayoutGraph;
import app.labels.Layouter;
import app.util.Maps;

/**
 * <code>LayoutStage</code> implementation that records the edge anchor of every edge
 * after the next stage has run.
 */
class PositionRecordingStage extends ChainedStage {

  private DataMap positionMap;
  private final FamilyTreeLayouter layouter;

  PositionRecordingStage(final FamilyTreeLayouter layouter, final Layouter nextStage) {
    super(nextStage);
    this.layouter = layouter;
    positionMap = Maps.createDataMap();
  }

  public boolean canLayout(final LayoutGraph graph) {
    return true;
  }

  /**
   * Returns the position that was recorded for the given edge.
   * @param edge The edge to retrieve the recorded position for.
   * @return The recorded <code>LayoutPoint</code> for <code>edge</code>.
   */
  public LayoutPoint getPosition(final Edge edge) {
    return (LayoutPoint) positionMap.get(edge);
  }

  public void doLayout(final LayoutGraph graph) {
    final boolean z = FamilyTreeLayouter.traceFlag;
    // Anchors are read only after the next stage has placed the edges.
    getNextStage().doLayout(graph);
    // Recording happens only while the core layout is active. positionMap is never cleared, so
    // entries from earlier runs remain for edges not recorded again.
    if (FamilyTreeLayouter.isCoreLayoutActiveOf(layouter)) {
      NodeCursor nc = graph.nodes();
      while (nc.valid()) {
        EdgeCursor ec = nc.node().outEdges();
        while (ec.valid()) {
          final Edge edge = ec.edge();
          positionMap.put(edge, graph.getTargetPoint(edge));
          ec.next();
          if (z) {
            break;
          }
        }
        if (z) {
          return;
        }
        nc.next();
      }
    }
  }
}
