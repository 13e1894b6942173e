package app.paths;

import graph.base.Node;
import graph.base.NodeList;

/**
 * Nodes come out in the order they were added.
 */
class FifoWorklist implements Worklist {
  private NodeList pending;
  public FifoWorklist() {
    pending = new NodeList();
  }
  public Node poll() {
    if(!pending.isEmpty()) {
      return pending.poll();
    } else {
      // poll returns null when empty.
      return null;
    }
  }
  /**
   * offer and enqueue ignore their int argument.
   */
  public void offer(Node cn, int num_unused) {
    pending.add(cn);
  }
  public void enqueue(Node cn, int num_unused) {
    pending.add(cn);
  }
  public boolean isEmpty() {
    return pending.isEmpty();
  }
  public void clear() {
    pending.clear();
  }
}
