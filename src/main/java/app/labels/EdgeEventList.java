package app.labels;

import app.base.NodeList2;

/**
 * The events of one label placement run, in order.
 */
public class EdgeEventList extends NodeList2 {
}
