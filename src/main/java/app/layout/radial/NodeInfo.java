package app.layout.radial;

import app.base.Node2;
import app.geom.IntersectionSweep;
import app.geom.LayoutRect;

/**
 * Item of a sweep over node boxes: a node together with its box.
 */
interface NodeInfo extends IntersectionSweep.Boxed {

  Node2 getNode();

  LayoutRect getPosition();
}
