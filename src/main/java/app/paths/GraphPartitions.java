package app.paths;

import app.base.Edge;
import app.base.EdgeCursor;
import app.base.EdgeList;
import app.base.EdgeMap;
import app.base.Graph;
import app.base.Node2;
import app.base.NodeCursor;
import app.base.NodeList;
import app.base.NodeMap;
import app.util.Maps;
import graph.util.NodeStack;

/**
 * {@code GraphPartitions} computes connected components, edge components and
 * strongly connected components of a {@link Graph}, as well as reachability
 * and layered neighborhoods of nodes.
 *
 * @see Graph
 */

public class GraphPartitions {
  private GraphPartitions() {
  }

  /**
   * Partitions the nodes of {@code G} by connected component.
   *
   * @return one node list for each connected component
   * @see #labelComponents
   */
  public static NodeList[] partitionNodes(Graph G) {
    // Label storage indexed by node index. The call in the third argument fills it before
    // groupNodes runs, because arguments are evaluated before the call.
    NodeMap labels = Maps.newIntNodeMap(new int [G.nodeCount()]);
    return groupNodes(G,labels,labelComponents(G,labels));
  }
  /**
   * Labels each node of the input graph with the index of the connected component that
   * the node belongs to. Edge directions are ignored.
   *
   * @param labels receives the component index of each node
   *
   * @return the number of connected components
   * @see #labelStronglyConnected(Graph,NodeMap)
   */
  public static int labelComponents(Graph G, NodeMap labels) {
    boolean stop = Flags.stop;
    NodeMap components = labels;
    for(NodeCursor nodes=G.nodeCursor(); nodes.ok(); nodes.advance()) {
      // -1 means unlabeled, and markComponent relies on it, so every node is reset first, whatever
      // the map held before.
      components.setInt(nodes.node(),-1);
      if(stop) break;
    }
    
    // keep index of next component in t
    int t = 0;
    // remember currently processed component member nodes
    NodeStack q = new NodeStack(G.nodeCount());
    // One queue serves every component. Components are numbered 0 to t-1 in the order their first
    // node appears in the node cursor. An empty graph yields 0.
    for(NodeCursor nodes=G.nodeCursor(); nodes.ok(); nodes.advance()) {
      Node2 n = nodes.node();
      // unlabeled node ?
      if(components.getInt(n)==-1) {
        // find all connected nodes
        markComponent(n,q,components,t++);
      }
      if(stop) break;
    }
    
    return t;
  }
  /**
   * Links the connected components of {@code G} into a chain by adding an edge
   * from the last node of each component to the first node of the next component.
   *
   * @return the edges that were added to {@code G}
   */
  public static EdgeList chainEdges(Graph G) {
    boolean stop = Flags.stop;
    EdgeList chainEdges = new EdgeList();
    // The partition is taken before any edge is added, so the new edges never change the groups
    // being chained.
    NodeList[] partition = partitionNodes(G);
    // k components give k-1 connector edges; for example, 3 components add 2 edges. With zero or
    // one component the loop never runs and the list is empty.
    for (int i = 0; i < partition.length-1; ++i) {
      // get last and first node of subsequent node lists
      Node2 head = partition[i].lastNode();
      // First and last follow node cursor order, since groupNodes appends nodes in that order.
      Node2 tail = partition[i+1].firstNode();
      // create connector edge from last node in group [i]
      // to first node in group [i+1]
      Edge bond = G.createEdge(head,tail);
      chainEdges.add(bond);
      if (stop) break;
    }
    return chainEdges;
  }
  
  /**
   * Groups the nodes of {@code G} by their label.
   * @param G
   * @param labels
   * @param numComponents
   * @return one node list per label
   */
  public static NodeList[] groupNodes(Graph G, NodeMap labels, int numComponents) {
    boolean stop = Flags.stop;
    NodeList[] groups = new NodeList[numComponents];
    for(int t=0; t<groups.length; ++t) {
      groups[t] = new NodeList();
      if(stop) break;
    }
    
    for(NodeCursor nodes=G.nodeCursor(); nodes.ok(); nodes.advance()) {
      // Every label must lie in [0, numComponents). A -1 or a larger label throws
      // ArrayIndexOutOfBoundsException here.
      groups[labels.getInt(nodes.node())].add(nodes.node());
      if(stop) break;
    }
    
    return groups;
  }
  
  /**
   * Determines whether the input graph G is empty or connected. Edge
   * directions are ignored.
   *
   * @return true if {@code G} is empty or has at most one connected component.
   */
  public static boolean isTrivialForest(Graph G) {
    // An empty graph counts as connected.
    if(G.isEmpty()) return true;
    // A connected graph on n nodes needs at least n-1 edges, so fewer edges decide the answer
    // without labeling. Example: 5 nodes and 3 edges give false.
    if(G.edgeCount()<G.nodeCount()-1) return false;
    return labelComponents(G,Maps.newIntNodeMap(new int[G.nodeCount()]))<=1;
  }
  
  private static void markComponent(Node2 startNode, NodeStack q,
                                    NodeMap components, int componentId) {
    boolean stop = Flags.stop;
    
    q.add(startNode);
    // Labeling on enqueue rather than on dequeue puts each node into q at most once. This keeps q
    // within its nodeCount capacity and lets the loop end.
    components.setInt(startNode, componentId);
    while (!q.isEmpty()) {
      Node2 v = (Node2) q.remove();
      // Both out-edges and in-edges are followed, so edge direction does not matter. A self-loop
      // finds its own node already labeled.
      for (Edge adj = v.firstOut(); adj != null; adj = adj.nextOut()) {
        // u is the other end of the adjacent edge
        Node2 u = adj.target();
        // unassigned node ?
        int uIndex = components.getInt(u);
        if (uIndex == -1) {
          components.setInt(u, componentId);
          q.add(u);
        }
        if (stop) return;
      }
      for (Edge adj = v.firstIn(); adj != null; adj = adj.nextIn()) {
        // u is the other end of the adjacent edge
        Node2 u = adj.source();
        // unassigned node ?
        int uIndex = components.getInt(u);
        if (uIndex == -1) {
          components.setInt(u, componentId);
          q.add(u);
        }
        if (stop) return;
      }
    }
  }
  
  /**
   * Partitions the edges of {@code G} by edge component.
   *
   * @return one edge list for each edge component
   * @see #countEdgeComponents
   */
  public static EdgeList[] edgeGroups(Graph G) {
    EdgeMap labels = Maps.edgeMap(new int[G.edgeCount()]);
    return groupEdges(G, labels, countEdgeComponents(G, labels));
  }
  
  /**
   * Labels the edges of {@code G} by edge component, using a fresh node map.
   *
   * @see #countEdgeComponentsWith(Graph,EdgeMap,NodeMap)
   * @see #edgeGroups
   * @see #groupEdges
   */
  public static int countEdgeComponents(Graph G, EdgeMap labels) {
    // All nodes start unmarked.
    NodeMap visited = Maps.booleanNodeMap(new boolean[G.nodeCount()]);
    
    return countEdgeComponentsWith(G, labels, visited);
  }
  
  /**
   * Labels the edges of the input graph {@code G} with the index of each edge's
   * component.
   *
   * @param G
   * @param labels       receives the component index of each edge
   * @param nodesVisited node map used by the computation
   * @return the number of components
   */
  public static int countEdgeComponentsWith(Graph G, EdgeMap labels, NodeMap nodesVisited) {
    // spanningChain reads nodesVisited after this call as node marks, so what the counter leaves
    // in it matters there.
    ComponentCounter regions = new ComponentCounter(labels,nodesVisited);
    regions.countComponents(G);
    
    return regions.count;
  }
  
  /**
   * Partitions the edges of {@code G} into groups, where each group
   * consists of all edges with the same label. Edges with a negative label
   * are left out. {@code G} must be the graph that {@code labels} had been
   * generated for.
   *
   * @param G
   * @param labels
   * @param groupCount
   * @return one edge list per label
   * @see #edgeGroups
   */
  public static EdgeList[] groupEdges(Graph G, EdgeMap labels,
                                      int groupCount) {
    boolean stop = Flags.stop;
    EdgeList[] groups = new EdgeList[groupCount];
    for(int t=0; t<groups.length; ++t) {
      groups[t] = new EdgeList();
      if(stop) break;
    }
    
    for(EdgeCursor edges=G.edges(); edges.ok(); edges.advance()) {
      int component = labels.getInt(edges.edge());
      // Negative labels are skipped. A label of groupCount or more throws
      // ArrayIndexOutOfBoundsException.
      if(component>-1) {
        groups[component].add(edges.edge());
      }
      if(stop) break;
    }
    
    return groups;
  }
  
  /**
   * Picks one connector node per edge component and links the connector nodes
   * into a chain by adding edges to {@code G}.
   * For a component with a single edge, the connector is an endpoint that passes
   * {@link #isLeafLike}. For larger components, if exactly one marked node belongs
   * to the component, the connector is the endpoint of the component's first edge
   * that differs from that node.
   *
   * @return the edges that were added to {@code G}
   */
  public static EdgeList spanningChain(Graph G) {
    boolean stop = Flags.stop;
    EdgeList chain = new EdgeList();
    NodeList connectors = new NodeList();
    
    NodeMap auxNodes = Maps.booleanNodeMap(new boolean[G.nodeCount()]);
    // auxEdges receives the component labels; auxNodes is read below as the node marks.
    EdgeMap auxEdges = Maps.edgeMap(new int[G.edgeCount()]);
    
    int comps = countEdgeComponentsWith(G,auxEdges,auxNodes);
    EdgeList[] bundles = groupEdges(G,auxEdges,comps);
    
    // With zero or one edge component nothing is linked and the returned list is empty.
    if(bundles.length>1) {
      for(int c=0; c<bundles.length; ++c) {
        Node2 entry = null;
        EdgeList bundle = bundles[c];
        if(stop) break;
        if(bundle.size()==1) {
          Edge e = bundle.firstEdge();
          // check the source end first, then the target end
          if(isLeafLike(e.source(), true)) {
            entry = e.source();
          } else if(isLeafLike(e.target(), false)) {
            entry = e.target();
          }
        } else {
          // look for the single marked node of this bundle
          for(EdgeCursor it=bundle.edges(); it.ok(); it.advance()) {
            Edge e = it.edge();
            boolean frontier = auxNodes.getBool(e.source());
            if(frontier) {
              if(entry==null) {
                entry = e.source();
              } else if(entry!=e.source()) {
                entry = null;
                break;
              }
            }
            frontier = auxNodes.getBool(e.target());
            if(frontier) {
              if(entry==null) {
                entry = e.target();
              } else if(entry!=e.target()) {
                entry = null;
                break;
              }
            }
          }
          if(entry!=null) {
            // use the endpoint of the first edge that is not the marked node
            Edge first = bundle.firstEdge();
            // If the first edge is a self-loop on the marked node, both ends equal entry, and the
            // marked node itself becomes the connector.
            if(first.source()!=entry) {
              entry = first.source();
            } else {
              entry = first.target();
            }
          }
        }
        if(entry!=null) connectors.add(entry);
      }
      
      // Connectors are linked in component order. c connectors give c-1 edges, each from one
      // connector to the next.
      Node2 src = connectors.removeFirst();
      while(!connectors.isEmpty()) {
        Node2 tgt = connectors.removeFirst();
        chain.add(G.createEdge(src, tgt));
        src = tgt;
      }
    }
    return chain;
  }
  /**
   * Checks whether the node v has degree one, or else whether its outdegree
   * (indegree, if {@code outdegree} is false) exceeds the other degree by exactly
   * one while all of its incoming (outgoing) edges are marked.
   * @param v
   * @param outdegree
   * @return
   */
  private static boolean isLeafLike(Node2 v, boolean outdegree) {
    // Degree one passes whichever direction is asked for.
    if(v.degree()==1) {
      return true;
    } else if(outdegree){
      // Example: out-degree 3 and in-degree 2 with both incoming edges marked returns true.
      // In-degree 3 fails at once.
      if(v.outDegree() - v.inDegree() != 1) return false;
      // otherwise, test if all incoming edges are marked
      for(Edge self=v.firstIn(); self!=null; self=self.nextIn()) {
        if(!self.isMarked()) {
          return false;
        }
      }
    } else {
      if(v.inDegree() - v.outDegree() != 1) return false;
      // otherwise, test if all outgoing edges are marked
      for(Edge other=v.firstOut(); other!=null; other=other.nextOut()) {
        if(!other.isMarked()) {
          return false;
        }
      }
    }
    return true;
  }
  /**
   * Checks whether the edges of the input graph form at most one edge component.
   * @return true if there is at most one edge component
   * @see #labelComponents(Graph,NodeMap)
   * @see #countEdgeComponents
   */
  public static boolean isConnectedEdges(Graph G) {
    return countEdgeComponents(G, Maps.edgeMap(new int [G.edgeCount()])) <= 1;
  }
  
  /**
   * Marks all nodes reachable from n, following outgoing edges if
   * {@code outdegree} is true and incoming edges otherwise.
   * @param G
   * @param n
   * @param outdegree
   * @param visited indexed by node index; cleared first, then set to
   *                {@code true} for every reached node.
   */
  public static void markReachable(Graph G, Node2 n, boolean outdegree,
                                   boolean[] visited) {
    boolean stop = Flags.stop;
    
    // The array is indexed by node index and must hold at least nodeCount entries. Clearing comes
    // first because visitReachable treats a true entry as already reached.
    for(int i=0; i<visited.length; ++i) {
      visited[i] = false;
      if(stop) return;
    }
    
    // A null skip set follows every edge.
    visitReachable(n, outdegree, visited, null);
  }
  
  /**
   * Clears {@code visited} and marks in it, by node index, all nodes reachable
   * from n, skipping the edges whose index is set in {@code deletedEdges}.
   */
  public static void markReachableExcluding(Graph G, Node2 n, boolean outdegree,
                                            boolean[] visited,
                                            boolean[] deletedEdges) {
    boolean stop = Flags.stop;
    // visited receives node marks by node index, and deletedEdges lists the edges to skip by
    // edge index.
    for(int i=0; i<visited.length; ++i) {
      visited[i] = false;
      if(stop) return;
    }
    visitReachable(n, outdegree, visited, deletedEdges);
  }
  
  /**
   * Collects the nodes reached from the nodes of n in one up to k steps along
   * outgoing edges.
   *
   * @param G
   * @param n
   * @param k
   * @return
   */
  public static NodeList growForward(Graph G, NodeList n, int k) {
    return growNodes(G, n, k, 1);
  }
  /**
   * Collects the nodes reached from the nodes of n in one up to k steps along
   * incoming edges.
   * @param G
   * @param n
   * @param k
   * @return
   */
  public static NodeList growBackward(Graph G, NodeList n, int k) {
    return growNodes(G, n, k, -1);
  }
  /**
   * Collects the nodes reached from the nodes of n in one up to k steps along
   * outgoing and incoming edges.
   * @param G
   * @param n
   * @param k
   * @return
   */
  public static NodeList growBoth(Graph G, NodeList n, int k) {
    return growNodes(G, n, k, 0);
  }
  
  /**
   * dir>=0 follows out-edges and dir<=0 follows in-edges, so 0 follows both.
   */
  private static NodeList growNodes(Graph G, NodeList n, int k, int dir) {
    boolean stop = Flags.stop;
    NodeList result = new NodeList();
    // cells are true for those nodes that have already been reached
    NodeMap map = Maps.booleanNodeMap(new boolean[G.nodeCount()]);
    // An empty graph or an empty seed list yields an empty result.
    if(G.isEmpty() || n.isEmpty()) {
      return result;
    }
    // the next layer
    NodeList q = new NodeList();
    // the wavefront of the current layer
    NodeList wave = null;
    // seed the layer queue
    for(NodeCursor nodes=n.nodes(); nodes.ok(); nodes.advance()) {
      Node2 op = nodes.node();
      // Seeds are marked before the search, so they never appear in the result, even when a cycle
      // leads back to them. A seed listed twice is queued twice, but its neighbors are still added
      // once.
      map.setBool(op,true);
      q.add(op);
      if(stop) return result;
    }
    // the seed layer itself is not added to the result
    boolean seeds = true;
    // process layers until k<0 or no more nodes can be
    // reached.
    while(!q.isEmpty() && k-- >= 0) {
      // get next layer wavefront
      wave = q;
      q = new NodeList();
      // for all nodes of the current wavefront
      // visit reachable unmarked nodes and add them
      // to next wavefront
      for(NodeCursor nn=wave.nodes(); nn.ok(); nn.advance()) {
        // next node in the current wavefront
        Node2 n_ = nn.node();
        if(dir>=0) {
          for(Edge adj=n_.firstOut(); adj!=null; adj=adj.nextOut()) {
            Node2 nadj = adj.target();
            // Marking on discovery puts each node into at most one layer, the one at its smallest
            // step count.
            boolean mk = map.getBool(nadj);
            if(!mk) {
              map.setBool(nadj,true);
              q.add(nadj);
            }
          }
        }
        if(dir<=0) {
          for(Edge adj=n_.firstIn(); adj!=null; adj=adj.nextIn()) {
            Node2 nadj = adj.source();
            boolean mk = map.getBool(nadj);
            if(!mk) {
              map.setBool(nadj,true);
              q.add(nadj);
            }
          }
        }
      }
      // The loop runs k+1 times. The first pass only expands the seeds, and each later pass
      // appends the layer found one pass earlier; the layer built in the last pass is not
      // appended. Example: k=2 yields the layers at distance 1 and 2, while k=0 or a negative k
      // yields nothing.
      if(seeds) {
        seeds = false;
        continue;
      }
      result.appendAll(wave);
      if(stop) break;
    }
    return result;
  }
  /**
   * Internal algorithm that marks the nodes reached by a
   * breadth-first search from a given start node.
   *
   * @param n
   * @param outdegree
   * @param visited node marks, indexed by node index
   * @param deletedEdges edges to skip, indexed by edge index; may be {@code null}
   */
  private static void visitReachable(Node2 n, boolean outdegree,
                                     boolean[] visited, boolean[] deletedEdges) {
    boolean stop = Flags.stop;
    NodeList q = new NodeList();
    q.addFirst(n);
    // Marks are never cleared here, so nodes already true in visited are not expanded.
    visited[n.index()] = true;
    
    bb: for(; !q.isEmpty(); ) {
      Node2 n_ = q.removeFirst();
      EdgeCursor c = null;
      if(outdegree) {
        c=n_.outEdges();
      } else {
        c=n_.inEdges();
      }
      for(; c.ok(); c.advance()) {
        boolean nadjIsMarked = false;
        Edge iadj = c.edge();
        if(stop) return;
        // deletedEdges is indexed by edge index; a null deletedEdges skips nothing.
        if(deletedEdges!=null && deletedEdges[iadj.index()]) {
          continue;
        }
        Node2 nn = iadj.opposite(n_);
        nadjIsMarked = visited[nn.index()];
        // Marking on enqueue keeps each node in q at most once.
        if(!nadjIsMarked) {
          // add reached nodes to the queue
          visited[nn.index()] = true;
          q.addFirst(nn);
        }
      }
      
      if(stop) break bb;
    }
  }
  
  /**
   * Partitions the nodes of the input graph by strongly connected component.
   * @param G
   * @return one node list for each strongly connected component
   */
  public static NodeList[] stronglyConnectedGroups(Graph G) {
    NodeMap labels = Maps.newIntNodeMap(new int[G.nodeCount()]);
    
    return groupNodes(G,labels,labelStronglyConnected(G,labels));
  }
  /**
   * Labels the nodes of the input graph {@code G} with the index of each node's
   * strongly connected component.
   *
   * @param labels  receives the component index of each node
   * @return the number of strong components, that is the number of distinct labels
   */
  public static int labelStronglyConnected(Graph G, NodeMap labels) {
    boolean stop = Flags.stop;
    for(NodeCursor nodes=G.nodeCursor(); nodes.ok(); nodes.advance()) {
      // Labels start at -1. tarjanCount never reads them, and every node it reaches gets a label
      // from 0 up.
      labels.setInt(nodes.node(),-1);
      if(stop) break;
    }
    return tarjanCount(G,labels);
  }
  
  /**
   * Determines whether the input graph is strongly connected. This is true
   * iff the graph has at most one strongly connected component.
   * @return true, iff G is strongly connected
   * @see #stronglyConnectedGroups(Graph)
   */
  public static boolean isStronglyConnected(Graph G) {
    // An empty graph has 0 components and counts as strongly connected.
    return labelStronglyConnected(G,Maps.newIntNodeMap(new int[G.nodeCount()]))<=1;
  }
  
  /**
   * Internal depth-first algorithm that labels the nodes of a graph by
   * strongly connected component.
   *
   * @param labels
   * @return the number of strongly connected components
   */
  private static int tarjanCount(Graph G, NodeMap labels)    {
    boolean stop = Flags.stop;
    // mapping from nodes to booleans that denote
    // ``on the stack''
    boolean[] onstack  = new boolean[G.nodeCount()];
    // mapping that indicates ``currently in bundle''
    boolean[] inbundle = new boolean[G.nodeCount()];
    // depth-first numbering for nodes are
    // set to zero if unvisited
    int[] depth = new int[G.nodeCount()];
    // remember the out edge processed last for each node
    Edge[] adj = new Edge[G.nodeCount()];
    // depth-first traversal stack
    NodeStack s = new NodeStack(G.nodeCount());
    // candidate root nodes of strong components
    NodeStack r = new NodeStack(G.nodeCount());
    // visited nodes not yet assigned to a component
    NodeStack b = new NodeStack(G.nodeCount());
    // depth-first numbering
    int df = 1;
    // number of components
    int result = 0;
    // All arrays are indexed by node index, so indices must run from 0 to nodeCount-1. Each still
    // unvisited node starts a new search, so nodes without incoming paths are reached too.
    for(NodeCursor nodes=G.nodeCursor(); nodes.ok(); nodes.advance()) {
      Node2 node=nodes.node();
      int nd = node.index();
      // ``node has not yet been visited''
      if(depth[nd] == 0) {
        // assign new depth-first number
        depth[nd]=df++;
        // Depth numbers start at 1, leaving 0 to mean unvisited.
        s.add(node); onstack[nd] = true;
        r.add(node);
        b.add(node); inbundle [nd] = true;
        main:
        while(!s.isEmpty()) {
          // next node to process in stack:
          Node2 t = (Node2) s.peek();
          int td = t.index();
          // get next edge to process
          Edge ntsuc;
          // adj keeps the edge last taken from each node, so returning to t resumes with its next
          // out-edge in place of a recursive call.
          if(adj[td] == null) {
            // -- first edge
            ntsuc = adj[td] = t.firstOut();
          } else {
            // -- not first but next
            ntsuc = adj[td].nextOut();
            adj[td] = ntsuc;
          }
          if(ntsuc!=null) {
            Node2 u = ntsuc.target();
            int nn = u.index();
            // detect ``not yet visited''
            if(depth[nn] == 0) {
              depth[nn] = df++;
              s.add(u); onstack[nn] = true;
              b.add(u); inbundle [nn] = true;
              r.add(u);
              continue main;
            }
            // An on-stack target with a larger depth number closes no cycle back to t.
            if(onstack[nn]) {
              if(depth[nn] > depth[td]) {
                continue main;
              }
            } else if(!(depth[nn] < depth[td] && inbundle[nn])) {
              continue main;
            }
            // u belongs to the component of t: drop the roots above u
            while(depth[nn] < depth[((Node2) r.peek()).index()]) {
              r.remove();
            }
          } else {
            // all out edges done: pop t
            Node2 wc = (Node2) s.remove();
            int wi = wc.index();
            onstack[wi] = false;
            // wc is a component root only if it is still the top of r, meaning no edge merged it
            // into an earlier root.
            if(wc==r.peek()) {
              // -- wc is the root of a component
              r.remove();
              while(!b.isEmpty()) {
                // Bundle nodes numbered before wc belong to an enclosing component and stay in b.
                if(depth[wi]>depth[((Node2)b.peek()).index()]) {
                  break;
                }
                Node2 nodeInBundle = (Node2)b.remove();
                inbundle [nodeInBundle.index()] = false;
                // Components are numbered from 0 in the order they are completed.
                labels.setInt(nodeInBundle, result);
              }
              result++;
            }
          }
        }
      }
      if(stop) break;
    }
    return result;
  }
  
}
