package graph.util.heap;

import app.base.Node2;

/**
 * A min-priority queue of nodes keyed by a distance, with decrease-key.
 */
public interface DistanceQueue {
  void insert(Node2 node, double key);
  boolean isEmpty();
  /** Removes and returns a node with the smallest key. */
  Node2 extractMin();
  /** Lowers the key of a node in the queue. */
  void decrease(Node2 node, double key);
}
