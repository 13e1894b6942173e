/*
 * Accepts an edge when labelMap holds true for its target or its source node, with the target
 * tested first.
 */
package app.graph.layout;

class SelectedEdgeFilter implements app.util.Filter {
  private final app.base.DataProvider labelMap;

  SelectedEdgeFilter(app.base.DataProvider labelMap) {
    this.labelMap = labelMap;
  }

  public boolean accept(Object edge) {
    final app.base.Edge e = (app.base.Edge) edge;
    return labelMap.getBool(e.target()) || labelMap.getBool(
        e.source());
  }
}
