package app.layout.radial;

import app.base.NodeCursor;
import app.labels.LayoutGraph;
import app.paths.CircleLayout;

/**
 * Circle order that keeps the order of the nodes in the graph.
 */
class SequentialCircle implements CircleLayout {

  public NodeCursor cursorFor(LayoutGraph graph) {
    return graph.nodes();
  }
}
