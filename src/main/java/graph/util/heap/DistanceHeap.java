/*
 * Keeps nodes in an array-based binary min-heap of double keys, with a per-node slot table so
 * decrease can find a node directly. insert appends and sifts up, extractMin moves the last entry
 * to the root and sifts down, and decrease lowers a key and sifts up. Every slot write goes
 * through put, which keeps the slot table in step with the arrays.
 */
package graph.util.heap;

import app.base.Graph;
import app.base.Node2;

/**
 * A binary min-heap over the nodes of a graph. Positions are kept by node index, so indices must
 * run 0..n-1.
 */
public class DistanceHeap implements DistanceQueue {
  private final Node2[] heap;
  private final double[] keys;
  // heap position of each node by index, -1 when not in the heap
  private final int[] pos;
  private int size;

  public DistanceHeap(Graph G) {
    heap = new Node2[G.nodeCount()];
    keys = new double[G.nodeCount()];
    pos = new int[G.nodeCount()];
    java.util.Arrays.fill(pos, -1);
  }

  public void insert(Node2 node, double key) {
    heap[size] = node;
    keys[size] = key;
    pos[node.index()] = size;
    // The new entry starts at the old size, which is then incremented.
    up(size++);
  }

  public boolean isEmpty() {
    return size == 0;
  }

  public Node2 extractMin() {
    Node2 min = heap[0];
    pos[min.index()] = -1;
    // The last entry fills the root; when the heap empties, slot 0 is simply cleared below.
    if (--size > 0) {
      move(size, 0);
      down(0);
    }
    heap[size] = null;
    return min;
  }

  public void decrease(Node2 node, double key) {
    int i = pos[node.index()];
    // A key that is not lower is ignored; the node must be in the heap.
    if (key < keys[i]) {
      keys[i] = key;
      up(i);
    }
  }

  private void up(int i) {
    Node2 node = heap[i];
    double key = keys[i];
    // The parent of slot i is (i - 1) / 2, so slot 5 checks slot 2.
    while (i > 0 && key < keys[(i - 1) / 2]) {
      move((i - 1) / 2, i);
      i = (i - 1) / 2;
    }
    put(node, key, i);
  }

  private void down(int i) {
    Node2 node = heap[i];
    double key = keys[i];
    while (2 * i + 1 < size) {
      int child = 2 * i + 1;
      if (child + 1 < size && keys[child + 1] < keys[child]) child++;
      // Equal keys stop the sift, so ties never swap.
      if (!(keys[child] < key)) break;
      move(child, i);
      i = child;
    }
    put(node, key, i);
  }

  private void move(int from, int to) {
    put(heap[from], keys[from], to);
  }

  private void put(Node2 node, double key, int i) {
    heap[i] = node;
    keys[i] = key;
    pos[node.index()] = i;
  }
}
