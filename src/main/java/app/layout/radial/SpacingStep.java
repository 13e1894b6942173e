package app.layout.radial;

import app.layout.organic.engine.ForceTerm;
import app.layout.organic.engine.RepulsionForce;

/**
 * Term of the spring run that keeps the node boxes the layouter's node spacing apart, for the
 * whole run.
 */
class SpacingStep extends ForceTerm {

  SpacingStep() {
    // a repulsion without its own distance uses the node spacing
    super(new RepulsionForce(), KIND_REPULSION, 0.0d, 1.0d);
  }
}
