package app.paths;

import app.base.Node2;

/**
 * A container of nodes waiting to be processed.
 */
interface Worklist {
  /** Removes and returns the next node, or null when empty. */
  Node2 poll();
  void offer(Node2 node, int priority);
  void enqueue(Node2 node, int priority);
  boolean isEmpty();
  void clear();
}
