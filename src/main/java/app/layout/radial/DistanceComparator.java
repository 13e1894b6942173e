package app.layout.radial;

import app.labels.LayoutGraph;

/**
 * Orders the nodes of an organic circular layout around its circle, which is centred at the
 * origin.
 */
class DistanceComparator extends AngleComparator {

  DistanceComparator(OrganicCircularLayouter layouter, LayoutGraph graph) {
    super(graph, 0.0d, 0.0d, 1);
  }
}
