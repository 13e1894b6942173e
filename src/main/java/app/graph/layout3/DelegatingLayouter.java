package app.graph.layout3;

import app.base.DataProvider;
import app.base.Edge;
import app.base.ListCell;
import app.base.Node2;
import app.base.NodeList;
import app.base.NodeMap;
import app.labels.LayoutGraph;
import app.util.Comparators;
import app.util.Pair;

/**
 * A Layouter that delegates the actual layout to another Layouter. Before the
 * delegate runs, a dummy node is inserted into the neighbouring layer for every
 * node with an even number (greater than one) of edges to that layer; the
 * dummy nodes are removed again afterwards.
 */
public class DelegatingLayouter implements Layouter
{
  /** The delegate layouter object. */
  protected Layouter delegate;

  /** The data provider for the node-layer information. */
  private NodeMap nodeLayers;

  /** The data provider for the layer-id information. */
  protected NodeMap layerIds;

  /** The mapping from nodes to their cells in the layer lists */
  private NodeMap nodeCells;

  /** The inserted dummy nodes, each paired with the layer it was put in */
  private NodeList dummyNodes;

  /**
   * Creates an instance of DelegatingLayouter using the specified delegate as
   * the implementation object.
   * 
   * @param delegate
   *          the delegate Layouter
   */
  public DelegatingLayouter(Layouter delegate)
  {
    // The delegate is not checked for null here; every later call is forwarded to it.
    this.delegate = delegate;
  }

  /**
   * Inserts the dummy nodes, calls the delegate's <code>applyLayout()</code>
   * method and removes the dummy nodes again.
   * 
   * @param graph
   *          the graph to be laid out
   * @param layers
   *          the nodes of each layer
   * @param layerIdMap
   *          the layer-id map of the nodes; must be a NodeMap
   */
  public void applyLayout(LayoutGraph graph, NodeList[] layers, DataProvider layerIdMap)
  {
    // The third argument must be a NodeMap because the layer of each inserted dummy node is
    // written into it with setInt.
    if(!(layerIdMap instanceof NodeMap)) throw new IllegalStateException(
        "Expected NodeMap layerID!");
    nodeLayers = (NodeMap) layerIdMap;
    if(LayoutFlags.flag != 0) throw new IllegalStateException(
        "Expected NodeMap layerID!");

    // Maps every node to its ListCell in its layer list. Dummies are inserted next to a
    // neighbour's cell, and finishEdges later removes them by cell. Valid only during one call.
    nodeCells = graph.createNodeMap();
    dummyNodes = new NodeList();

    // Dummies must exist before the delegate runs so that it places them with the other nodes.
    // finishEdges runs afterwards so that none of them stays in the graph or the layer lists.
    routeEdgesInLayers(graph, layers, nodeLayers);

    delegate.applyLayout(graph, layers, nodeLayers);
    finishEdges(graph, layers, nodeLayers);

    if(nodeLayers != layerIdMap)
    {
      throw new IllegalStateException("Expected NodeMap layerID!");
    }

    // Per-call state is cleared, including layerIds. The delegate keeps whatever setLayerIds
    // passed to it.
    graph.disposeNodeMap(nodeCells);
    nodeCells = null;
    dummyNodes = null;
    layerIds = null;
  }

  /**
   * Kept locally and forwarded, so both layouters see the same map.
   */
  public void setLayerIds(NodeMap layerIds)
  {
    this.layerIds = layerIds;
    delegate.setLayerIds(layerIds);
  }

  /**
   * Delegates the invocation to the delegate layouter.
   */   
  public void setMinDistanceNodes(double minDistance)
  {
	// Negative distances are rejected before they reach the delegate; zero is allowed.
	if(minDistance < 0) throw new IllegalArgumentException("Minimum distance should be non-negative: " + minDistance);
	delegate.setMinDistanceNodes(minDistance);
  }

  /**
   * Delegates the invocation to the delegate layouter.
   */   
  public void setMinDistanceEdges(double minDistance)
  {
	// Same check as setMinDistanceNodes.
	if(minDistance < 0) throw new IllegalArgumentException("Minimum distance should be non-negative: " + minDistance);
	delegate.setMinDistanceEdges(minDistance);
  }

  /**
   * Delegates the invocation to the delegate layouter.
   */   
  public void setMinDistance(double minDistance)
  {
	// Same check as setMinDistanceNodes.
	if(minDistance < 0) throw new IllegalArgumentException("Minimum distance should be non-negative: " + minDistance);
	delegate.setMinDistance(minDistance);
  }

  /**
   * Delegates the invocation to the delegate layouter.
   */   
  public void setMinDistanceLayers(double minDistance)
  {
	// Same check as setMinDistanceNodes.
	if(minDistance < 0) throw new IllegalArgumentException("Minimum distance should be non-negative: " + minDistance);
    delegate.setMinDistanceLayers(minDistance);
  }

  /**
   * For every node with an even degree greater than one towards the next
   * (first pass) or previous (second pass) layer, inserts a dummy node into
   * that layer between the cells of the two median neighbours.
   */
  protected void routeEdgesInLayers(LayoutGraph graph, NodeList[] layering, NodeMap nodeLayers)
  {
    boolean yf = LayoutFlags.flag != 0;

    // Large enough for the in- or out-edges of any node, so one buffer serves every node. Only its
    // first dPos entries are valid after filling.
    Edge[] segment = new Edge[graph.edgeCount()];
    // Indexed by Node2.index(), holding the node's rank within its layer. Ranks are recorded
    // before any dummy node is created.
    int[] index = new int[graph.nodeCount()];
    {
      for(int idx = 0; idx < layering.length; idx++)
      {
        int rank = 0;
        for(ListCell cell = layering[idx].firstCell(); cell != null; cell = cell
            .next(), ++rank)
        {
          nodeCells.set(cell.getInfo(), cell);
          index[((Node2) cell.getInfo()).index()] = rank;
          if(yf) break;
        }
        if(yf) break;
      }
    }

    IndexComparator leftAdjacency = new IndexComparator(index, true);
    IndexComparator rightAdjacency = new IndexComparator(index, false);

    {
      // First pass: every layer but the last, looking at edges towards the next layer.
      for(int idx = 0, stop = layering.length - 1; idx < stop; ++idx)
      {
        NodeList targetLayer = layering[idx + 1];
        boolean even;
        {
          for(ListCell cell = layering[idx].firstCell(); cell != null; cell = cell
              .next())
          {
            Node2 sourceNode = (Node2) cell.getInfo();
            // Only an even degree has two middle neighbours. An odd degree has a single median and
            // gets no dummy.
            even = sourceNode.outDegree() > 1 && sourceNode.outDegree() % 2 == 0;
            if(even)
            {
              int dPos = 0;
              for(Edge edge = sourceNode.firstOutEdge(); edge != null; edge = edge.nextOutEdge())
              {
                segment[dPos++] = edge;
                if(yf) break;
              }
              // Sorts only the entries just filled; older entries further on are ignored.
              Comparators.sort(segment, 0, dPos, rightAdjacency);

              // Index of the lower of the two median edges. For example, out-degree 4 gives dPos =
              // 1, so the medians are segment[1] and segment[2].
              dPos = sourceNode.outDegree() / 2 - 1;
              Edge insertingAtLeftEdge = segment[dPos];
              ListCell leftCell = (ListCell) nodeCells
                  .get(segment[dPos].target());
              ListCell rightCell;
              {
                rightCell = (ListCell) nodeCells
                    .get(segment[dPos + 1].target());
              }
              // Both medians can lead to the same cell, for example two edges to one target node.
              // In that case no dummy is inserted.
              if(leftCell != rightCell)
                {
                  // move both cells towards each other, one step at a time
                  boolean useLeft = true;
                  {
                    // The walk ends only if leftCell lies before rightCell in the layer. For
                    // example, ranks 2 and 5 move to 3, then 4, then 4, and meet at rank 4.
                    while(leftCell != rightCell)
                    {
                      if(useLeft)
                      {
                        leftCell = leftCell.next();
                        useLeft = false;
                      }
                      else
                      {
                        rightCell = rightCell.prev();
                        useLeft = true;
                      }
                      if(yf) break;
                    }
                  }

                  {
                    Node2 node = graph.createNode();
                    {
                      // The layer is kept with the node so finishEdges knows which list to remove
                      // the cell from.
                      dummyNodes.add(Pair.of(node, targetLayer));

                      // The new cell is stored so that finishEdges can remove it without searching
                      // the layer.
                      nodeCells.set(node, targetLayer.insertBefore(node, leftCell));
                    }

                    // The dummy's layer is written into the caller's map, next to the real nodes.
                    nodeLayers.setInt(node, idx + 1);
                    graph.createEdge(sourceNode, insertingAtLeftEdge, node, null, 0, 0);
                    // A zero size keeps the dummy from taking up space in the layer.
                    graph.setSize(node, 0, 0);
                  }
                }
            }
            if(yf) break;
          }
        }

        if(yf) break;
      }
    }

    {
      // Second pass, mirroring the first: from the last layer down to layer 1, using in-edges,
      // with dummies placed in the previous layer.
      for(int idx = layering.length - 1; idx >= 1; --idx)
      {

        NodeList targetLayer = layering[idx - 1];
        boolean even;
        {
          for(ListCell cell = layering[idx].firstCell(); cell != null; cell = cell
              .next())
          {
            Node2 targetNode = (Node2) cell.getInfo();
            even = targetNode.inDegree() > 1 && targetNode.inDegree() % 2 == 0;
            if(even)
            {
              int dPos = 0;
              for(Edge edge = targetNode.firstInEdge(); edge != null; edge = edge.nextInEdge())
              {
                segment[dPos++] = edge;
                if(yf) break;
              }
              Comparators.sort(segment, 0, dPos, leftAdjacency);

              // Same median pick as in the first pass. For example, in-degree 6 gives dPos = 2, so
              // the medians are segment[2] and segment[3].
              dPos = targetNode.inDegree() / 2 - 1;

              Edge insertingAtRightEdge = segment[dPos];
              ListCell leftCell = (ListCell) nodeCells
                  .get(segment[dPos].source());
              ListCell rightCell;
              {
                rightCell = (ListCell) nodeCells
                    .get(segment[dPos + 1].source());
              }
              if(leftCell != rightCell)
                {
                  // move both cells towards each other, one step at a time
                  boolean useLeft = true;
                  {
                    while(leftCell != rightCell)
                    {
                      if(useLeft)
                      {
                        leftCell = leftCell.next();
                        useLeft = false;
                      }
                      else
                      {
                        rightCell = rightCell.prev();
                        useLeft = true;
                      }
                      if(yf) break;
                    }
                  }

                  {
                    Node2 node = graph.createNode();
                    {
                      dummyNodes.add(Pair.of(node, targetLayer));

                      nodeCells.set(node, targetLayer.insertBefore(node, leftCell));
                    }

                    // The dummy takes the layer id of the layer it was inserted into.
                    nodeLayers.setInt(node, idx - 1);
                    graph.createEdge(node, null, targetNode, insertingAtRightEdge, 0, 0);
                    graph.setSize(node, 0, 0);
                  }
                }
            }
            if(yf) break;
          }
        }

        if(yf) break;
      }
    }
  }

  /**
   * Removes the dummy nodes inserted by routeEdgesInLayers from their layers
   * and from the graph.
   */
  protected void finishEdges(LayoutGraph graph, NodeList[] layering, NodeMap nodeLayers)
  {
    boolean yf = LayoutFlags.flag != 0;

    {
      for(ListCell cell = dummyNodes.firstCell(); cell != null; cell = cell
          .next())
      {
        // The cell is looked up through nodeCells before the node leaves the graph. Removing the
        // node also removes its dummy edge.
        Node2 node = (Node2) ((Pair) cell.getInfo()).first;
        ((NodeList) ((Pair) cell.getInfo()).second).removeCell((ListCell) nodeCells.get(node));
        graph.removeNode(node);
        if(yf) break;
      }
    }
  }

  /**
   * Returns the delegate Layouter
   * 
   * @return the delegate Layouter
   */
  public Layouter getDelegate()
  {
    return delegate;
  }

  /**
   * Sets the delegate Layouter
   * 
   * @param delegate
   *          the delegate Layouter
   */
  public void setDelegate(Layouter delegate)
  {
    this.delegate = delegate;
  }
}
