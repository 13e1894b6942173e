package app.labels;

import app.base.ObjectList;

/**
 * The events of one label placement run, in order.
 */
public class EdgeEventList extends ObjectList {
}
