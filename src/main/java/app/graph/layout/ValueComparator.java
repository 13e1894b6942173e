/*
 * Sorts edges in ascending order of the NodeData value of each edge's node at the far end from
 * node, looked up through valueMap.
 */
package app.graph.layout;

import java.util.Comparator;

/**
 * Orders edges by the value of the node at their far end from node.
 */
class ValueComparator implements Comparator {

  private app.base.Node2 node;
  private app.base.DataProvider valueMap;

  public ValueComparator(app.base.Node2 node, app.base.DataProvider valueMap) {
    this.node = node;
    this.valueMap = valueMap;
  }

  public int compare(Object o, Object o1) {
    app.base.Edge e1 = (app.base.Edge) o;
    app.base.Edge e2 = (app.base.Edge) o1;
    app.base.Node2 s1 = e1.opposite(node);
    app.base.Node2 s2 = e2.opposite(node);
    // Each far node must map to a NodeEntry whose data is NodeData.
    NodeEntry n1 = (NodeEntry) valueMap.get(s1);
    NodeEntry n2 = (NodeEntry) valueMap.get(s2);
    double d1 = ((NodeData) n1.getData()).value;
    double d2 = ((NodeData) n2.getData()).value;

    // Equal values give 0, and so does a NaN value against any other, since both comparisons fail.
    if (d1 < d2) {
      return -1;
    } else if (d1 > d2) {
      return 1;
    } else  {
      return 0;
    }
  }
}
