package graph.util;

import app.base.Node2;

/**
 * A fixed-capacity node stack: {@link #peek} and {@link #remove} give the node added last.
 */
public class NodeStack {
  private final Node2[] items;
  private int size;

  public NodeStack(int capacity) {
    items = new Node2[capacity];
  }

  public void add(Node2 node) {
    items[size++] = node;
  }

  /** Removes and returns the top node. */
  public Object remove() {
    Node2 top = items[--size];
    items[size] = null;
    return top;
  }

  /** The top node, or null when empty. */
  public Object peek() {
    return size > 0 ? items[size - 1] : null;
  }

  public boolean isEmpty() {
    return size == 0;
  }
}
