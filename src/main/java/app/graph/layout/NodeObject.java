package app.graph.layout;

class NodeObject extends ConstraintObject {
  private final app.base.Node2 node;
  private final double left;
  private final double top;
  private final double right;
  private final double bottom;
  private final app.base.DataProvider labelID;
  private final app.base.DataProvider isLabel;
  private final app.base.DataProvider labelMap;

  /**
   * isLabel flags the label nodes; labelID gives their value, compared with labelMap's values.
   */
  NodeObject(app.base.Node2 node,
             double left, double top, double width, double height,
             app.base.DataProvider labelID,
             app.base.DataProvider isLabel,
             app.base.DataProvider labelMap) {
    this.node = node;
    this.left = left;
    this.top = top;
    this.right = left + width;
    this.bottom = top + height;
    this.labelID = labelID;
    this.isLabel = isLabel;
    this.labelMap = labelMap;
  }

  double computeCost(app.base.Edge edge,
                     final double x,
                     final double top,
                     final double bottom,
                     LabelRestorer restorer) {
    // Special case: if the value of a flagged node equals the value of one of
    // the edge's end nodes, the node is no obstacle
    if( labelID != null && labelMap != null && isLabel != null
            && isLabel.getBool(node )) {
      Object nodeCorridor = labelID.get(node );
      Object targetNodeCorridor = labelMap.get(edge.target());
      Object sourceNodeCorridor = labelMap.get(edge.source());
      // Same value->return 0
      if( targetNodeCorridor != null && targetNodeCorridor.equals(nodeCorridor)
          || sourceNodeCorridor != null && sourceNodeCorridor.equals(nodeCorridor)) {
        return 0;
      }
    }
    // An edge's own end nodes never cost anything, whatever their position.
    if (node == edge.target() || node == edge.source()) {
      // Connected node: 
      return 0;
    } else {
      // No connection to this node
      if (x >= left && x <= right && top <= this.bottom && bottom >= this.top) {
        // Avoid area
        return restorer.getNodeCrossingCost();
      } else {
        // Normal way
        return 0;
      }
    }
  }

  /**
   * The interval spans the node's vertical extent from top to bottom.
   */
  ConstraintInterval createConstraint(boolean dir, double length) {
    return new ConstraintInterval(dir, length, top, bottom,
                     this);
  }

  public String toString() {
    return "NodeObject{" +
        "node=" + node +
        '}';
  }
}
