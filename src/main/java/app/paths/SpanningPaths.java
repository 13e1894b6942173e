package app.paths;

import app.base.DataProvider;
import app.base.Edge;
import app.base.EdgeCursor;
import app.base.EdgeList;
import app.base.Graph;
import app.base.Node2;
import app.base.NodeCursor;
import app.util.Comparators;
import graph.util.heap.DistanceHeap;
import graph.util.heap.DistanceQueue;

import java.util.Arrays;

public class SpanningPaths {
  private SpanningPaths() {
  }
  
  public static EdgeList minimumSpanningForest(Graph G, DataProvider costs) {
    return primSpanningForest(G, costs);
  }
  
  /**
   * Computes a minimum spanning forest by taking the edges in ascending order of cost.
   *
   * @param G
   * @param costs
   * @return
   */
  public static EdgeList minimumSpanningTree(Graph G, DataProvider costs) {
    EdgeList mst = new EdgeList();
    ConnectivityTracker connect = new ConnectivityTracker(G);
    // sort edges according to costs
    EdgeList edges = new EdgeList(G.edges());
    addSpanningEdges(edges, costs, connect, mst);
    return mst;
  }
  
  /**
   * Sorts the edges by cost and adds each edge to the result if and only if its
   * endpoints are not yet connected.
   *
   * @param edges    the candidate edges
   * @param costs    the edge costs
   * @param connect  tracks which nodes are connected already
   * @param result   receives the chosen edges
   */
  private static void addSpanningEdges(EdgeList edges, DataProvider costs,
                                       ConnectivityTracker connect,
                                       EdgeList result) {
    boolean stop = Flags.stop;
    // sort by edge cost
    edges.sort(Comparators.byWeight(costs));
    for (EdgeCursor e=edges.edges(); e.ok(); e.advance()) {
      Edge entry = e.edge();
      Node2 a = entry.source();
      Node2 b = entry.target();
      // is part of new local component ?
      if (!connect.isConnected(a, b)) {
        result.add(entry);
        connect.join(a, b);
      }
      if (stop) break;
    }
  }
  
  /**
   * Grows a spanning forest by repeatedly taking the node that can be reached
   * over the cheapest edge. Edge directions are ignored.
   *
   * @param G
   * @param weights
   * @return
   */
  public static EdgeList primSpanningForest(Graph G, DataProvider weights) {
    boolean stop = Flags.stop;
    EdgeList forest = new EdgeList();
    DistanceQueue q = new DistanceHeap(G);
    // -- node distance mapping
    double[] dist = new double[G.nodeCount()];
    // map each node to Double.POSITIVE_INFINITY (ie. unknown distance)
    Arrays.fill(dist, Double.POSITIVE_INFINITY);
    // -- edge over which each node has been reached
    Edge[] parents = new Edge[G.nodeCount()];
    // -- queue all nodes w/ distance value of POSITIVE_INFINITY
    for (NodeCursor nodes=G.nodeCursor(); nodes.ok(); nodes.advance()) {
      // Every node starts at infinity. A node extracted still at infinity starts a new tree and
      // contributes no edge.
      q.insert(nodes.node(), Double.POSITIVE_INFINITY);
      if (stop) return forest;
    }
    // dequeue items until queue is empty
    while (!q.isEmpty()) {
      Node2 t = q.extractMin();
      int nt = t.index();
      double distance = dist[nt];
      // a node reached over an edge contributes that edge
      if (distance != Double.POSITIVE_INFINITY) {
        forest.add(parents[nt]);
      }
      // mark node as visited
      dist[nt] = Double.NEGATIVE_INFINITY;
      // update distances of the targets of outgoing edges
      for (Edge e=t.firstOut(); e!=null; e=e.nextOut()) {
        Node2 adjNode = e.target();
        int adjIndex = adjNode.index();
        // The key is the single edge weight, not dist[nt] plus it, so the result is a minimum
        // spanning forest. Example: edges of weight 3 and 5 into one node leave key 3.
        double weight = weights.getDouble(e);
        // Extracted nodes hold NEGATIVE_INFINITY, which no weight is below, so they are never
        // updated again.
        double hold = dist[adjIndex];
        // Only a strictly smaller weight replaces the parent. Ties keep the first edge found, and
        // a NaN weight never updates.
        int comp = weight<hold ? -1 : (weight==hold ? 0 : 1);
        if (stop) return forest;
        if (comp<0) {
          q.decrease(adjNode, weight);
          dist[adjIndex] = weight;
          parents[adjIndex] = e;
        }
      }
      // update distances of the sources of incoming edges
      for (Edge e=t.firstIn(); e!=null; e=e.nextIn()) {
        Node2 adjNode = e.source();
        int adjIndex = adjNode.index();
        double weight = weights.getDouble(e);
        double hold = dist[adjIndex];
        int comp = weight<hold ? -1 : (weight==hold ? 0 : 1);
        if (stop) return forest;
        if (comp<0) {
          q.decrease(adjNode, weight);
          dist[adjIndex] = weight;
          parents[adjIndex] = e;
        }
      }
    }
    return forest;
  }
  
  /**
   * Constructs a spanning forest of {@code G} without regard to edge costs.
   *
   * @param G
   * @return
   */
  public static EdgeList spanningEdgesUnweighted(Graph G) {
    boolean stop = Flags.stop;
    EdgeList spanningEdges = new EdgeList();
    ConnectivityTracker tracker = new ConnectivityTracker(G);
    // Edges are taken in edge cursor order; the first edge joining two parts is kept.
    for (EdgeCursor edges=G.edges(); edges.ok(); edges.advance()) {
      Edge entry = edges.edge();
      Node2 a = entry.source();
      Node2 b = entry.target();
      // is part of new local component ?
      if (!tracker.isConnected(a, b)) {
        spanningEdges.add(entry);
        tracker.join(a, b);
      }
      if (stop) break;
    }
    return spanningEdges;
  }
  
  public static double totalWeight(EdgeList edges, DataProvider costs) {
    boolean stop = Flags.stop;
    // An empty list sums to 0.
    double w = 0;
    for (EdgeCursor ei=edges.edges(); ei.ok(); ei.advance()) {
      w += costs.getDouble(ei.edge());
      if (stop) return w;
    }
    return w;
  }
  
}
