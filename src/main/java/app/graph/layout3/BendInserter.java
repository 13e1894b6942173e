package app.graph.layout3;

import app.base.Edge;
import app.base.ListCell;
import app.base.Node2;
import app.base.NodeCursor;
import app.base.ObjectList;
import app.base.NodeMap;
import app.geom.LayoutPoint;
import app.labels.LayoutGraph;

/**
 * An internal Stage used to insert chains of bend nodes into long edges and
 * to remove them again.
 */
class BendInserter implements Stage
{
  public BendInserter()
  {
  }

  /**
   * Splits every edge that spans more than one layer into a chain of bend
   * nodes, one in each layer in between.
   * 
   * @param graph
   *          the graph to be laid out
   * @param layerMap
   *          a mapping from nodes to their assigned layer ids
   * @param pathMap
   *          a mapping of the bend nodes to their original edges
   */
  public void routeEachEdge(LayoutGraph graph, NodeMap layerMap,
      NodeMap pathMap)
  {
    boolean yf = LayoutFlags.flag != 0;
    for(ListCell cell = graph.edgeList().lastCell(); cell != null; cell = cell
        .prev())
    {
      Edge edge = (Edge) cell.getInfo();
      createBendChain(graph, edge, layerMap, pathMap);
      if(yf) break;
    }
  }

  /**
   * Replaces <TT>edge</TT> by a chain of bend nodes and edge segments that fill
   * the gap layer(s) between its source and target node, if any.
   * 
   * @param graph
   *          the graph to be laid out
   * @param edge
   *          the edge to be split
   * @param layerMap
   *          a mapping from nodes to their assigned layer ids
   * @param pathMap
   *          a mapping of the bend nodes to their original edges
   * @return the last bend node created, or null if the edge spans at most one
   *         layer
   */
  public Node2 createBendChain(LayoutGraph graph, Edge edge,
      NodeMap layerMap, NodeMap pathMap)
  {
    Node2 sourceNode = edge.source();
    Node2 targetNode = edge.target();
    boolean yf = LayoutFlags.flag != 0;
    // Layer distance from source to target. For example, layers 2 and 5 give range 3: bends go
    // into layers 3 and 4, making 3 segments. Edges with range of at most 1, including same-layer
    // or upward edges, stay unchanged.
    int range = layerMap.getInt(targetNode) - layerMap.getInt(sourceNode);
    if(range > 1)
    {
      NodeMap typeMap = NodeTypes
          .getTypeMap(graph);
      Node2 bend = null;
      Node2 tailNode = sourceNode;
      {
        while(range > 1)
        {
          bend = graph.createNode();
          typeMap
              .set(bend, NodeTypes.BEND);
          graph.setSize(bend, 1, 1);
          graph.setLocation(bend, LayoutPoint.ORIGIN);
          {
            Edge addedEdge = graph.createEdge(tailNode, bend);
            // Only the first segment takes the original source point; the last segment takes the
            // target point after the loop.
            if(tailNode == sourceNode)
            {
              graph
                  .setSourcePoint(addedEdge, graph.getSourcePoint(edge));
            }

            layerMap.setInt(bend, layerMap
                .getInt(tailNode) + 1);
            // Every bend maps to the original edge, which is how clearRedundantBends finds and
            // rebuilds the chain.
            pathMap.set(bend, edge);

            tailNode = bend;
            --range;
            if(yf) break;
          }
        }
        graph.setTargetPoint(graph.createEdge(bend, targetNode),
            graph.getTargetPoint(edge));
        // The original edge is removed here and re-added later by reInsertEdge.
        graph.removeEdge(edge);
      }
      return bend;
    }
    return null;
  }

  /**
   * Restores the original edges of the bend chains, giving each the points of
   * its segments, and removes the bend nodes.
   * 
   * @param graph
   *          the graph to be laid out
   * @param layerMap
   *          a mapping from nodes to their assigned layer ids
   * @param pathMap
   *          a mapping of the bend nodes to their original edges
   */
  public void clearRedundantBends(LayoutGraph graph, NodeMap layerMap,
      NodeMap pathMap)
  {
    Edge edge = null;
    boolean yf = LayoutFlags.flag != 0;
    NodeCursor nodeIt;
    {
      for(nodeIt = graph.nodes(); nodeIt.ok();)
      {
        Node2 node = nodeIt.node();
        edge = (Edge) pathMap.get(node);
        // The edge is not yet back in the graph, so its chain has not been restored. Other bends
        // of the same chain are skipped once it has been.
        if(edge != null && !graph.contains(edge))
        {
          // walk back to the first bend node of the chain
          Node2 nextNode = node.firstInEdge().source();
          {
            // Bends have exactly one in-edge. The first predecessor without a pathMap entry is the
            // original source.
            while(pathMap.get(nextNode) != null)
            {
              node = nextNode;
              nextNode = node.firstInEdge().source();
              if(yf) break;
            }
            graph.unhideEdge(edge);
          }

          Edge segment = node.firstInEdge();
          ObjectList list = new ObjectList();
          LayoutPoint last;
          LayoutPoint end;
          boolean identicalSegments;
          {
            // Points of each segment are collected in chain order. The target point is skipped
            // when it equals that segment's source point.
            while(pathMap.get(segment.target()) != null)
            {
              last = graph.getSourcePoint(segment);
              list.add(last);
              list.appendAll(graph.getPointList(segment));
              end = graph.getTargetPoint(segment);
              identicalSegments = end.equals(last);
              if(yf) break;
              if(!identicalSegments) list.add(end);

              segment = segment.target().firstOutEdge();
            }
            last = graph.getSourcePoint(segment);
            list.add(last);
            list.appendAll(graph.getPointList(segment));
            end = graph.getTargetPoint(segment);
            identicalSegments = end.equals(last);
            if(!identicalSegments) list.add(end);
          }

          // The rebuilt edge gets absolute points from all of its segments.
          graph.setPoints(edge, list);
        }
        nodeIt.next();
        if(yf) break;
      }

      // Bends are removed in a separate pass because walking each chain needs all of its bends
      // still present.
      nodeIt = graph.nodes();
      for(; nodeIt.ok();)
      {
        if(pathMap.get(nodeIt.node()) != null)
        {
          graph.removeNode(nodeIt.node());
        }
        nodeIt.next();
        if(yf) break;
      }
    }
  }
}
