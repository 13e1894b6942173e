/*
 * Construction runs computeGroups at once, so from then on the layout graph has nodes hidden, may
 * have a new root node with edges, and may have a replaced PORT_GROUP_KEY provider. release undoes
 * the hiding, the root and the provider swap, and clears the lookup maps. Between the two,
 * computeBounds and routeEdge unhide a group for one call and hide it again. isMarked,
 * hasMarkedParent, hasMarkedNeighbor and findPreferredEdge answer queries from markedNodes and
 * nodeGroups, with resolveNode first stepping past nodes the grouping scan did not reach.
 * groupSimilarNodes and isReducedTree are static and use their own hider, apart from this
 * builder's state.
 */
package app.layout.router;

import app.algo.Trees;
import app.geom.LayoutPoint;
import app.geom.LayoutRect;
import app.base.DataMap;
import app.base.DataProvider;
import app.base.Edge;
import app.base.EdgeCursor;
import app.base.EdgeList;
import app.base.Node2;
import app.base.NodeCursor;
import app.base.NodeList;
import app.base.NodeMap;
import app.labels.LabelDataKey;
import app.labels.LabelItem;
import app.labels.LayoutGraph;
import app.geom.Margins;
import app.layout.RoutingContext;
import app.layout.group.GroupingKeys;
import app.util.GraphHider;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Groups the predecessors of nodes with more than one incoming edge. Each group keeps one
 * predecessor visible as its representative and hides the others through groupHider until
 * release is called. Routing and bounds code unhides a group for one call only and hides it again
 * afterwards.
 */
class EdgeRouteBuilder {
   /**
    * Maps each representative to a NodeList of all predecessors of the node it was chosen for,
    * itself included. Only representatives are keys, which is how findPreferredEdge tells them
    * apart with containsKey.
    */
   private final Map nodeGroups = new HashMap();
   /**
    * Holds every predecessor of a node with more than one incoming edge, hidden or visible;
    * isMarked reads only this set.
    */
   private final Set markedNodes = new HashSet();
   /**
    * Only cleared by release and handed out through getOffsets; nothing in this class reads or
    * writes its entries.
    */
   private final HashMap offsets = new HashMap();
   private final GraphHider groupHider;
   /**
    * Common parent made for groups whose representative has no incoming edge. At most one exists
    * per builder, and release removes it from the graph.
    */
   private Node2 rootNode;
   /**
    * The PORT_GROUP_KEY provider that was registered before computeGroups replaced it; release
    * registers it again.
    */
   private DataProvider portMap;
   /**
    * Every node the computeGroups scan reached, mapped to Boolean.TRUE; resolveNode treats any
    * other node as one to step past.
    */
   private final Map processedNodes = new HashMap();
   /**
    * Maps a node to the inset point read by getInset. It is filled outside this class through
    * getInsets, and release does not clear it.
    */
   private final Map insets;

   public EdgeRouteBuilder(LayoutGraph graph) {
      this.groupHider = new GraphHider(graph);
      this.rootNode = null;
      this.insets = new HashMap();
      // Grouping happens here, so the graph is changed as soon as a builder exists and stays
      // changed until release is called.
      this.computeGroups(graph);
   }

   /**
    * The result changes over time, because computeBounds and routeEdge unhide groups and then hide
    * them again.
    */
   NodeCursor hiddenNodes() {
      return this.groupHider.hiddenNodes();
   }

   EdgeCursor hiddenEdges() {
      return this.groupHider.hiddenEdges();
   }

   static NodeData getCachedData(Node2 node) {
      // A node outside a graph, a graph without the provider, and a missing entry all yield a
      // fresh NodeData that is not stored anywhere, so changes to it are lost.
      DataProvider provider = node.getGraph() == null ? null : node.getGraph().getDataProvider(BaseRouteStage.NODE_DATA_KEY);
      return provider == null || provider.get(node) == null ? new NodeData() : (NodeData)provider.get(node);
   }

   // Marks the predecessors of every node with several incoming edges and hides all of them but the first one.
   public void computeGroups(LayoutGraph graph) {
      // skip is read once; while it is false, every loop below runs to the end and none of the
      // early exits is taken.
      boolean skip = SidedPortSpec.skip;
      Set visited = new HashSet();
      // Members are collected first and hidden only after the scan, so node.predecessors() still
      // lists every member when each group's NodeList is built.
      NodeList hiddenNodes = new NodeList();
      NodeCursor nodeCursor = graph.nodes();

      while(nodeCursor.ok()) {
         Node2 node = nodeCursor.node();
         if (skip) {
            return;
         }

         // visited.add fails for nodes already claimed as hidden members, as successors of a
         // representative or as the root, so those never become grouping centers themselves.
         if (visited.add(node) && node.inDegree() > 1) {
            // The source of the first in-edge is the representative. With A→C and B→C, where A→C
            // comes first, A stays visible and B is hidden, both are marked, and nodeGroups maps A
            // to [A, B].
            Node2 representative = node.firstInEdge().source();
            NodeCursor predecessorCursor = node.predecessors();
            Node2 current = null;

            while(true) {
               if (predecessorCursor.ok()) {
                  Node2 predecessor = predecessorCursor.node();
                  current = predecessor;
                  if (skip) {
                     break;
                  }

                  if (current != representative) {
                     visited.add(predecessor);
                     hiddenNodes.add(predecessor);
                  }

                  this.markedNodes.add(predecessor);
                  predecessorCursor.next();
                  if (!skip) {
                     continue;
                  }
               }

               // After the predecessor loop, current is set to the representative, so the next
               // loop walks the representative's successors.
               current = representative;
               break;
            }

            // Successors of the representative count as visited, so a later node that is a child
            // of this representative is not grouped on its own even if it has several in-edges.
            NodeCursor successorCursor = current.successors();

            while(true) {
               if (successorCursor.ok()) {
                  visited.add(successorCursor.node());
                  successorCursor.next();
                  if (skip) {
                     break;
                  }

                  continue;
               }

               if (representative.inDegree() == 0) {
                  // a representative without a parent gets a common parent for the whole group; one
                  // root, made for the first such group, serves every later one too
                  boolean newRoot = this.rootNode == null;
                  if (newRoot) {
                     this.rootNode = graph.createNode();
                  }
                  NodeCursor memberCursor = node.predecessors();

                  while(true) {
                     if (memberCursor.ok()) {
                        Node2 member = memberCursor.node();
                        // The root gets an edge to every predecessor, members that will be hidden
                        // included, because the hiding happens only after the scan.
                        graph.createEdge(this.rootNode, member);
                        memberCursor.next();
                        if (skip) {
                           break;
                        }

                        continue;
                     }

                     visited.add(this.rootNode);
                     break;
                  }

                  // The provider is swapped only once, when the root is first made: a FallbackMap
                  // wrapping this builder takes its place, and the original is kept for release.
                  if (newRoot && graph.getDataProvider(GroupingKeys.PORT_GROUP_KEY) != null) {
                     this.portMap = graph.getDataProvider(GroupingKeys.PORT_GROUP_KEY);
                     graph.addDataProvider(GroupingKeys.PORT_GROUP_KEY, new FallbackMap(this));
                  }
               }
               break;
            }

            // The group is keyed by the visible representative, not by node, so later lookups
            // start from the parent.
            this.nodeGroups.put(representative, new NodeList(node.predecessors()));
         }

         // Every node the scan reaches is recorded, grouped or not; resolveNode uses this to
         // recognize nodes that were present at grouping time.
         this.processedNodes.put(node, Boolean.TRUE);
         nodeCursor.next();
         if (skip) {
            break;
         }
      }

      // All members except the representatives are hidden in one call, after every group is built.
      this.groupHider.hideNodes(hiddenNodes);
   }

   /**
    * Runs Trees.isTree with similar nodes hidden, then unhides what this call hid. The
    * result is therefore that of the reduced graph.
    */
   public static boolean isReducedTree(LayoutGraph graph) {
      GraphHider hider = new GraphHider(graph);
      groupSimilarNodes(graph, hider, null);
      boolean result = Trees.isTree(graph);
      hider.unhideAll();
      return result;
   }

   // Hides all but the first node of every set of nodes that share predecessors, successors and group id.
   static void groupSimilarNodes(LayoutGraph graph, GraphHider hider, NodeMap representatives) {
      boolean skip = SidedPortSpec.skip;
      // Maps each key to its NodeList. keys keeps insertion order, so groups are handled, and
      // their first member is chosen, in graph node order.
      HashMap groups = new HashMap();
      ArrayList keys = new ArrayList();
      DataProvider groupIds = graph.getDataProvider(GroupingKeys.NODE_GROUP_KEY);
      NodeCursor nodeCursor = graph.nodes();

      int outDegree;
      while(true) {
         if (nodeCursor.ok()) {
            Node2 node = nodeCursor.node();
            outDegree = node.outDegree();
            if (skip) {
               break;
            }

            // Nodes without outgoing edges are never grouped and never hidden.
            if (outDegree > 0) {
               Object groupId = groupIds == null ? null : groupIds.get(node);
               // Nodes share a group only when their keys are equal. A key combines predecessors,
               // successors and the NODE_GROUP_KEY id, which is null when that provider is
               // missing.
               EdgeListKey key = new EdgeListKey(node.predecessors(), node.successors(), groupId);
               NodeList group = (NodeList)groups.get(key);
               if (group == null) {
                  group = new NodeList();
                  keys.add(key);
                  groups.put(key, group);
               }

               group.add(node);
            }

            nodeCursor.next();
            if (!skip) {
               continue;
            }
         }

         outDegree = 0;
         break;
      }

      // outDegree is set to 0 when the scan ends, so index starts at the first key.
      int index = outDegree;

      while(index < keys.size()) {
         Object entry = groups.get(keys.get(index));

         grouping:
         while(true) {
            NodeList group = (NodeList)entry;
            // Single-member groups are left as they are. A larger group keeps its first member and
            // hides the rest: X, Y and Z with the same neighbours give X→X, Y→X and Z→X in
            // representatives, and Y and Z are hidden.
            if (group.size() > 1) {
               NodeCursor memberCursor = group.nodes();
               Node2 first = memberCursor.node();
               // representatives may be null, as in isReducedTree. In that case members are only
               // hidden.
               if (representatives != null) {
                  representatives.set(first, first);
               }

               memberCursor.next();

               while(memberCursor.ok()) {
                  Node2 member = memberCursor.node();
                  entry = representatives;
                  if (skip) {
                     continue grouping;
                  }

                  if (entry != null) {
                     representatives.set(member, first);
                  }

                  hider.hideNode(member);
                  memberCursor.next();
                  if (skip) {
                     break;
                  }
               }
            }
            break;
         }

         ++index;
         if (skip) {
            return;
         }
      }
   }

   LayoutPoint getInset(Node2 node) {
      // Nodes without an entry get LayoutPoint.ORIGIN, so a missing inset is not an error.
      return this.insets.containsKey(node) ? (LayoutPoint)this.insets.get(node) : LayoutPoint.ORIGIN;
   }

   // Bounds of the group of groupNode, optionally with node labels and with the labels of edges into the given targets.
   public LayoutRect computeBounds(LayoutGraph graph, Node2 groupNode, Node2 anchor, NodeRouting routing, boolean includeNodeLabels, boolean includeEdgeLabels, Set targets, DataProvider provider) {
      boolean skip = SidedPortSpec.skip;
      DataProvider nodeLabels = graph.getDataProvider(LabelDataKey.NODE_LABELS);
      DataProvider edgeLabels = graph.getDataProvider(LabelDataKey.EDGE_LABELS);
      // groupNode is expected to be a representative, since only those are keys of nodeGroups; the
      // list holds every member of the group.
      NodeList group = (NodeList)this.nodeGroups.get(groupNode);
      // The extremes start at the opposite limits so the first member sets them; after that,
      // members, node labels and edge labels only widen the box.
      double minX = Double.MAX_VALUE;
      double maxX = -Double.MAX_VALUE;
      double minY = Double.MAX_VALUE;
      double maxY = -Double.MAX_VALUE;
      NodeCursor groupCursor = group.nodes();

      while(true) {
         if (groupCursor.ok()) {
            Node2 member = groupCursor.node();
            if (skip) {
               break;
            }

            double x;
            double y;
            position: {
               // groupNode itself sits at its computed offset plus inset. Other members add
               // groupNode's offset and inset to their own graph coordinates, so a member at x 10,
               // with an offset of 100 and an inset of 0, lands at 110.
               if (member == groupNode) {
                  LayoutPoint offset = this.computeOffset(graph, anchor, routing, provider, member);
                  LayoutPoint inset = this.getInset(member);
                  x = offset.getX() + inset.getX();
                  y = offset.getY() + inset.getY();
                  if (!skip) {
                     break position;
                  }
               }

               LayoutPoint offset = this.computeOffset(graph, anchor, routing, provider, groupNode);
               LayoutPoint inset = this.getInset(groupNode);
               x = graph.getX(member) + offset.getX() + inset.getX();
               y = graph.getY(member) + offset.getY() + inset.getY();
            }

            double width = graph.getWidth(member);
            double height = graph.getHeight(member);
            Margins margins = Margins.of(graph, member);
            // Margins widen the node box: with x 110, width 30 and left and right margins of 5,
            // the member spans 105 to 145.
            minX = Math.min(minX, x - margins.left);
            maxX = Math.max(maxX, x + width + margins.right);
            minY = Math.min(minY, y - margins.top);
            maxY = Math.max(maxY, y + height + margins.bottom);
            advance: {
               if (includeNodeLabels && nodeLabels != null) {
                  LabelItem[] labels = (LabelItem[])nodeLabels.get(member);
                  if (labels != null) {
                     int index = 0;
                     do {
                        if (index >= labels.length) {
                           break;
                        }

                        // Node label boxes are relative to the member's center. For that member
                        // the center is 110 + 15 = 125, so a label at x −20 with width 40 covers
                        // 105 to 145.
                        LayoutRect bounds = labels[index].getGeometry().getBox();
                        double centerX = x + width * 0.5;
                        double centerY = y + height * 0.5;
                        minX = Math.min(minX, bounds.getX() + centerX);
                        maxX = Math.max(maxX, bounds.getX() + centerX + bounds.getWidth());
                        minY = Math.min(minY, bounds.getY() + centerY);
                        maxY = Math.max(maxY, bounds.getY() + centerY + bounds.getHeight());
                        ++index;
                        if (skip) {
                           break advance;
                        }
                     } while(!skip);
                  }
               }

               groupCursor.next();
            }

            if (!skip) {
               continue;
            }
         }

         // The group is unhidden so that in-edges from its members are collected too. Everything
         // unhidden here is hidden again before the method returns.
         if (includeEdgeLabels && edgeLabels != null) {
            this.groupHider.unhideNodes(group, true);
            NodeList unhidden = new NodeList();
            Set representatives = new HashSet();
            EdgeList inEdges = new EdgeList();
            Map representativeOf = new HashMap();
            EdgeCursor edgeCursor = groupNode.outEdges();

            while(true) {
               Edge edge = null;
               boolean flag = false;
               Object current = null;
               int state;
               collect: {
                  if (edgeCursor.ok()) {
                     edge = edgeCursor.edge();
                     // Only out-edges of groupNode whose target is in targets contribute labels;
                     // all other edges just advance the cursor.
                     flag = targets.contains(edge.target());
                     if (skip) {
                        state = 1;
                     } else {
                        afterAdvance: {
                           EdgeCursor toAdvance;
                           advanceEdge: {
                              collected: {
                                 if (flag) {
                                    // For a marked target, its whole group is unhidden and it is
                                    // recorded as a representative, and each other member maps to
                                    // it in representativeOf. Then the in-edges of every node
                                    // unhidden so far are collected.
                                    if (this.isMarked(edge.target())) {
                                       Node2 target = edge.target();
                                       representatives.add(target);
                                       NodeCursor memberCursor = ((NodeList)this.nodeGroups.get(target)).nodes();
                                       while(memberCursor.ok()) {
                                          Node2 member = memberCursor.node();
                                          unhidden.add(member);
                                          current = member;
                                          if (skip) {
                                             state = 2;
                                             break collect;
                                          }

                                          if (current != target) {
                                             this.groupHider.unhideNode(member, true);
                                             representativeOf.put(member, target);
                                          }

                                          memberCursor.next();
                                          if (skip) {
                                             break;
                                          }
                                       }

                                       NodeCursor unhiddenCursor = unhidden.nodes();
                                       inEdgesDone: {
                                          while(unhiddenCursor.ok()) {
                                             toAdvance = unhiddenCursor.node().inEdges();
                                             if (skip) {
                                                break advanceEdge;
                                             }

                                             EdgeCursor inEdgeCursor = toAdvance;
                                             while(true) {
                                                if (inEdgeCursor.ok()) {
                                                   inEdges.add(inEdgeCursor.edge());
                                                   inEdgeCursor.next();
                                                   if (skip) {
                                                      break;
                                                   }

                                                   if (!skip) {
                                                      continue;
                                                   }
                                                }

                                                unhiddenCursor.next();
                                                break;
                                             }

                                             if (skip) {
                                                break inEdgesDone;
                                             }
                                          }

                                          break collected;
                                       }
                                    }

                                    // An unmarked target contributes only its own in-edges.
                                    EdgeCursor targetInEdges = edge.target().inEdges();
                                    do {
                                       if (!targetInEdges.ok()) {
                                          break;
                                       }

                                       inEdges.add(targetInEdges.edge());
                                       targetInEdges.next();
                                       if (skip) {
                                          break afterAdvance;
                                       }
                                    } while(!skip);
                                 }
                              }

                              toAdvance = edgeCursor;
                           }

                           toAdvance.next();
                        }

                        if (!skip) {
                           continue;
                        }

                        // Once the out-edges are done, edgeCursor is reused to walk the collected
                        // in-edges.
                        edgeCursor = inEdges.edges();
                        state = 0;
                     }
                  } else {
                     edgeCursor = inEdges.edges();
                     state = 0;
                  }
               }

               NodeCursor hideCursor;
               boolean found = false;
               int hideState;
               states:
               while(true) {
                  hideUnhidden: {
                     // State 0 tests the cursor. State 1 reads the labels of the current edge, or
                     // ends the pass when the cursor is exhausted. The default state widens the
                     // box by those labels and advances.
                     switch(state) {
                     case 0:
                        flag = edgeCursor.ok();
                        state = 1;
                        continue;
                     case 1:
                        if (flag) {
                           edge = edgeCursor.edge();
                           current = edgeLabels.get(edge);
                           state = 2;
                           continue;
                        }
                        break;
                     default: {
                        LabelItem[] labels = (LabelItem[])current;
                        if (!skip) {
                           if (labels != null) {
                              int index = 0;
                              do {
                                 if (index >= labels.length) {
                                    break;
                                 }

                                 LayoutRect bounds = labels[index].getGeometry().getBox();
                                 Node2 target = edge.target();
                                 // Edge label boxes are placed relative to the offset of the
                                 // edge's target, not relative to its center or its graph
                                 // coordinates.
                                 LayoutPoint offset = this.computeOffset(graph, anchor, routing, provider, target);
                                 flag = representatives.contains(target);
                                 if (skip) {
                                    state = 1;
                                    continue states;
                                 }

                                 double x;
                                 double y;
                                 position: {
                                    // A target that is a recorded representative adds its own
                                    // inset. Another marked target adds the offset and inset of
                                    // the representative recorded for it. An unmarked target uses
                                    // its offset alone.
                                    if (flag) {
                                       LayoutPoint inset = this.getInset(target);
                                       x = offset.getX() + inset.getX();
                                       y = offset.getY() + inset.getY();
                                       if (!skip) {
                                          break position;
                                       }
                                    }

                                    if (this.isMarked(target)) {
                                       Node2 representative = (Node2)representativeOf.get(target);
                                       LayoutPoint representativeOffset = this.computeOffset(graph, anchor, routing, provider, representative);
                                       LayoutPoint inset = this.getInset(representative);
                                       x = offset.getX() + representativeOffset.getX() + inset.getX();
                                       y = offset.getY() + representativeOffset.getY() + inset.getY();
                                       if (skip) {
                                          x = offset.getX();
                                          y = offset.getY();
                                       }
                                    } else {
                                       x = offset.getX();
                                       y = offset.getY();
                                    }
                                 }

                                 minX = Math.min(minX, bounds.getX() + x);
                                 maxX = Math.max(maxX, bounds.getX() + x + bounds.getWidth());
                                 minY = Math.min(minY, bounds.getY() + y);
                                 maxY = Math.max(maxY, bounds.getY() + y + bounds.getHeight());
                                 ++index;
                              } while(!skip);
                           }

                           edgeCursor.next();
                           if (skip) {
                              break;
                           }

                           state = 0;
                           continue;
                        }

                        break hideUnhidden;
                     }
                     }

                     // hide the unhidden members again, except the representatives
                     if (!unhidden.isEmpty()) {
                        hideCursor = unhidden.nodes();
                        do {
                           if (!hideCursor.ok()) {
                              break;
                           }

                           Node2 member = hideCursor.node();
                           found = representatives.contains(member);
                           if (skip) {
                              hideState = 1;
                              break states;
                           }

                           if (!found) {
                              this.groupHider.hideNode(member);
                           }

                           hideCursor.next();
                        } while(!skip);
                     }
                  }

                  // The own group is hidden last, leaving groupNode visible as it was on entry.
                  hideCursor = group.nodes();
                  hideState = 0;
                  break;
               }

               // hide the own group again, except groupNode
               while(true) {
                  if (hideState != 0) {
                     if (!found) {
                        break;
                     }

                     Node2 member = hideCursor.node();
                     if (member != groupNode) {
                        this.groupHider.hideNode(member);
                     }

                     hideCursor.next();
                     if (skip) {
                        break;
                     }

                     hideState = 0;
                  } else {
                     found = hideCursor.ok();
                     hideState = 1;
                  }
               }
               break;
            }
         }
         break;
      }

      // Width and height are differences of the extremes, so the box covers every margin and label
      // counted above.
      return new LayoutRect(minX, minY, maxX - minX, maxY - minY);
   }

   private LayoutPoint computeOffset(LayoutGraph graph, Node2 anchor, NodeRouting routing, DataProvider provider, Node2 node) {
      // The offset computation also receives this builder, so it can consult the builder's state.
      return OffsetCalculator.computeOffset(node, anchor, graph, routing, provider, this);
   }

   /**
    * Side index 1 gives LEFT, 2 gives RIGHT, 3 gives CENTER, and any other index gives ANY. An
    * OptionalPortSpec gets CENTER unless it is unconstrained, and any other kind of spec gets ANY.
    * The original spec is kept inside the returned ResolvedPortSpec.
    */
   public PortSpec wrapWithSide(PortSpec spec) {
      boolean skip = SidedPortSpec.skip;
      PortSide side;
      resolved: {
         if (spec instanceof SidedPortSpec) {
            side = ((SidedPortSpec)spec).getSide();
            if (!skip) {
               break resolved;
            }
         }

         if (spec instanceof IndexedPortSpec) {
            center: {
               left: {
                  switch(((IndexedPortSpec)spec).getSideIndex()) {
                  case 1:
                     break left;
                  case 2:
                     break;
                  case 3:
                     break center;
                  default:
                     side = PortSide.ANY;
                     if (skip) {
                        break;
                     }

                     break resolved;
                  }

                  side = PortSide.RIGHT;
                  if (!skip) {
                     break resolved;
                  }
               }

               side = PortSide.LEFT;
               if (!skip) {
                  break resolved;
               }
            }

            side = PortSide.CENTER;
            if (!skip) {
               break resolved;
            }
         }

         if (spec instanceof OptionalPortSpec) {
            if (!((OptionalPortSpec)spec).isUnconstrained()) {
               side = PortSide.CENTER;
               if (!skip) {
                  break resolved;
               }
            }

            side = PortSide.ANY;
            if (skip) {
               side = PortSide.ANY;
            }
         } else {
            side = PortSide.ANY;
         }
      }

      return new ResolvedPortSpec(this, spec, side);
   }

   public void release(LayoutGraph graph) {
      // Unhiding comes first, so the graph is whole again before the root is removed. insets is
      // not cleared here.
      this.groupHider.unhideAll();
      if (this.rootNode != null) {
         graph.removeNode(this.rootNode);
         // rootNode is reset to null, so a second release does not try to remove the root again.
         this.rootNode = null;
      }

      this.nodeGroups.clear();
      this.markedNodes.clear();
      this.offsets.clear();
      this.processedNodes.clear();
      // portMap is set only when computeGroups swapped the provider, so a graph that had no
      // PORT_GROUP_KEY provider gets none added.
      if (this.portMap != null) {
         graph.addDataProvider(GroupingKeys.PORT_GROUP_KEY, this.portMap);
      }

   }

   /**
    * Ports are placed only for a node that is not marked itself but whose resolved parent is
    * marked. The parent's group is unhidden for placeWithContext and then hidden again, leaving
    * only the representative visible.
    */
   void routeEdge(NodeRouting routing, byte direction, double spacing, RoutingContext context, DataProvider provider, DataMap result) {
      boolean skip = SidedPortSpec.skip;
      Node2 node = routing.getNode();
      // A parent that the grouping scan did not reach is replaced by its own first predecessor, so
      // a parent added after grouping still leads to the representative above it.
      Node2 representative = node.inDegree() > 0 ? this.resolveNode(node.firstInEdge().source(), false) : null;
      if (node.inDegree() > 0 && this.isMarked(representative) && !this.isMarked(node)) {
         NodeList group = (NodeList)this.nodeGroups.get(representative);
         this.groupHider.unhideNodes(group, true);
         NodePortPlacer placer = new NodePortPlacer(node, (LayoutGraph)node.getGraph());
         placer.placeWithContext(routing, direction, spacing, context, true, provider, result);
         NodeCursor memberCursor = group.nodes();

         while(memberCursor.ok()) {
            Node2 member = memberCursor.node();
            if (member != representative) {
               this.groupHider.hideNode(member);
            }

            memberCursor.next();
            if (skip) {
               break;
            }
         }

      }
   }

   public boolean isMarked(Node2 node) {
      return this.markedNodes.contains(node);
   }

   /**
    * No in-edge gives null and a single in-edge is returned as is. With two or more, the first
    * in-edge from a representative wins, falling back to the first in-edge.
    */
   Edge findPreferredEdge(Node2 node) {
      boolean skip = SidedPortSpec.skip;
      if (node.inDegree() < 1) {
         return null;
      } else if (node.inDegree() < 2) {
         return node.firstInEdge();
      } else {
         EdgeCursor edgeCursor = node.inEdges();

         while(edgeCursor.ok()) {
            Edge edge = edgeCursor.edge();
            if (skip) {
               return edge;
            }

            Edge candidate = edge;
            if (this.nodeGroups.containsKey(candidate.source())) {
               return candidate;
            }

            edgeCursor.next();
            if (skip) {
               break;
            }
         }

         return node.firstInEdge();
      }
   }

   /**
    * Uses the same parent resolution as routeEdge, so it agrees with routeEdge's test for whether
    * a node needs port placement.
    */
   public boolean hasMarkedParent(Node2 node) {
      return node.inDegree() > 0 && this.isMarked(this.resolveNode(node.firstInEdge().source(), false));
   }

   /**
    * Nodes the grouping scan reached resolve to themselves. Any other node steps one edge: along
    * its first out-edge when followOutEdge is set, otherwise back along its first in-edge. It
    * stays put when that edge does not exist.
    */
   private Node2 resolveNode(Node2 node, boolean followOutEdge) {
      Node2 resolved = node;
      if (!Boolean.TRUE.equals(this.processedNodes.get(node))) {
         if (followOutEdge) {
            resolved = node.outDegree() > 0 ? node.firstOutEdge().target() : node;
            if (!SidedPortSpec.skip) {
               return resolved;
            }
         }

         resolved = node.inDegree() > 0 ? node.firstInEdge().source() : node;
      }

      return resolved;
   }

   /**
    * Unlike hasMarkedParent, the direct parent is checked without resolution. After that, any
    * marked successor is enough, and a node with no successors gives false.
    */
   public boolean hasMarkedNeighbor(Node2 node) {
      boolean skip = SidedPortSpec.skip;
      if (node.inDegree() > 0 && this.isMarked(node.firstInEdge().source())) {
         return true;
      } else {
         NodeCursor successorCursor = node.successors();

         boolean marked;
         do {
            if (!successorCursor.ok()) {
               return false;
            }

            Node2 successor = successorCursor.node();
            marked = this.isMarked(successor);
            if (skip) {
               return marked;
            }

            if (marked) {
               return true;
            }

            successorCursor.next();
         } while(!skip);

         return marked;
      }
   }

   /**
    * These static accessors return the live fields, not copies, so changes made through them
    * affect this builder's state.
    */
   static Node2 getRootNode(EdgeRouteBuilder builder) {
      return builder.rootNode;
   }

   static DataProvider getPortMap(EdgeRouteBuilder builder) {
      return builder.portMap;
   }

   static HashMap getOffsets(EdgeRouteBuilder builder) {
      return builder.offsets;
   }

   static Map getNodeGroups(EdgeRouteBuilder builder) {
      return builder.nodeGroups;
   }

   static GraphHider getGroupHider(EdgeRouteBuilder builder) {
      return builder.groupHider;
   }

   static Node2 resolveNodeStatic(EdgeRouteBuilder builder, Node2 node, boolean followOutEdge) {
      return builder.resolveNode(node, followOutEdge);
   }

   static Map getProcessedNodes(EdgeRouteBuilder builder) {
      return builder.processedNodes;
   }

   static Map getInsets(EdgeRouteBuilder builder) {
      return builder.insets;
   }
}
