/*
 * First-in, first-out node worklist over a NodeList: nodes are appended at the end and polled from
 * the front, with null once empty.
 */
package app.paths;

import app.base.Node2;
import app.base.NodeList;

class FifoWorklist implements Worklist {
  private NodeList pending;
  public FifoWorklist() {
    pending = new NodeList();
  }
  public Node2 poll() {
    if(!pending.isEmpty()) {
      return pending.removeFirst();
    } else {
      return null;
    }
  }
  /**
   * The priority is ignored, and offer and enqueue both append.
   */
  public void offer(Node2 node, int priority) {
    pending.add(node);
  }
  public void enqueue(Node2 node, int priority) {
    pending.add(node);
  }
  public boolean isEmpty() {
    return pending.isEmpty();
  }
  public void clear() {
    pending.clear();
  }
}
