package app.labels;

import app.geom.Size;
import app.geom.LabelGeometry;
import app.geom.LayoutPoint;
import app.base.Edge;
import app.base.EdgeCursor;
import app.base.Node2;
import app.base.ObjectList;

/**
 * A label model that moves a node label away from the average position
 * of the neighbors of a target node.
 */
public class LabelPlacer implements LabelModel {
  /**
   * Set while neighbor positions are read, so a nested call during that time falls back to the
   * centered placement instead of recursing.
   */
  private boolean inProgress;
  private LayoutGraph layoutContext;
  private Node2 targetNode;

  /**
   * Basic constructor.
   * @param layoutContext used to determine current layouts
   * @param targetNode the node whose neighbors determine the direction of the move
   */
  public LabelPlacer(final LayoutGraph layoutContext, final Node2 targetNode) {
    this.layoutContext = layoutContext;
    this.targetNode = targetNode;
  }

  /** {@inheritDoc} No parameters required. */
  public Object getDefaultParameter() {
    return null;
  }

  /**
   * {@inheritDoc}
   * Centers the label on the node and, if the target node has edges, moves it away from the
   * target node's neighbors by the target node's diagonal plus a margin.
   */
  public LabelGeometry getLabelPlacement(final Size label, final NodeBounds nodeLayout,
                               final Object context) {
    // Centers the label on the node. Example: a node 40 wide and a label 20 wide give xMidDelta
    // 10.
    double xMidDelta = (nodeLayout.getWidth() - label.getWidth()) / 2.0d;
    double yMidDelta = (nodeLayout.getHeight() - label.getHeight()) / 2.0d;
    double x = nodeLayout.getX() + xMidDelta;
    double y = nodeLayout.getY() + yMidDelta;
    LayoutPoint anchor;
    Node2 node = this.targetNode;
    // guards against re-entrant calls while the neighbor positions are read
    if ((!this.inProgress) && (node != null) && (node.degree() > 0)) {
      this.inProgress = true;
      try {
        double xOffset = 0.0d;
        double yOffset = 0.0d;
        for (EdgeCursor edges = node.edges(); edges.hasCurrent(); edges.next()) {
          Edge edge = edges.edge();
          Node2 opposite = edge.opposite(node);
          // Sums the vectors from each neighbor's center to the target node's center. After
          // averaging, the vector points away from the neighbors.
          xOffset += this.layoutContext.getCenterX(node)
              - this.layoutContext.getCenterX(opposite);
          yOffset += this.layoutContext.getCenterY(node)
              - this.layoutContext.getCenterY(opposite);
        }
        xOffset /= node.degree();
        yOffset /= node.degree();
        // A zero average, for example when neighbors are balanced around the node, keeps the
        // centered placement and avoids dividing by a zero distance.
        if ((xOffset != 0.0d) || (yOffset != 0.0d)) {
          double distance = java.lang.Math.sqrt((xOffset * xOffset) + (yOffset * yOffset));
          double margin = 10.0d;
          double adjust = java.lang.Math.sqrt((this.layoutContext.getWidth(node) * this.layoutContext.getWidth(node))
              + (this.layoutContext.getHeight(node) * this.layoutContext.getHeight(node)));
          // The move is the diagonal plus the margin along the unit offset. Example: offset (3, 4)
          // has distance 5, and a 30 x 40 node has diagonal 50. Adding the margin gives 60, so the
          // label moves by (36, 48).
          x += (xOffset * (adjust + margin)) / distance;
          y += (yOffset * (adjust + margin)) / distance;
          // The anchor is placed one label height below the computed top-left corner.
          anchor = new LayoutPoint(x, y + label.getHeight());
          return new LabelGeometry(anchor, label);
        }
      } finally {
        this.inProgress = false;
      }
    }

    anchor = new LayoutPoint(x, y + label.getHeight());
    return new LabelGeometry(anchor, label);
  }

  /**
   * {@inheritDoc}
   * @return always <code>null</code>, there is no context required.
   */
  public Object createParameter(final LabelGeometry origLayout,
                          final NodeBounds nodeLayout) {
    return null;
  }

  /**
   * {@inheritDoc}
   * @return a list with one candidate, based on the label's current size.
   */
  public ObjectList getCandidates(
      final LabelModelHolder labelHolder, final NodeBounds nodeLayout) {
    ObjectList candidateList = new ObjectList();
    LabelGeometry candidate = getLabelPlacement(labelHolder.getLabelLayout().getSize(),
        nodeLayout, null);

    // Only one candidate is offered, so a placer choosing among candidates always gets this
    // position.
    candidateList.add(new LabelCandidate(candidate, null,
        labelHolder, false));
    return candidateList;
  }
}
