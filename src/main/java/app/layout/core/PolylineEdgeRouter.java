package app.layout.core;

import app.base.DataMap;
import app.base.DataProvider;
import app.base.Edge;
import app.base.EdgeCursor;
import app.base.EdgeList;
import app.base.Graph;
import app.base.Node2;
import app.base.NodeList2;
import app.labels.BoundsCalc;
import app.labels.CandidateThreshold;
import app.labels.LayoutGraph;
import app.labels.PortConstraintKeys;
import app.util.Maps;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * Processor that routes edges of the same edge group along common paths.
 * <br/>
 * Edges that share a source or target group id at the same node are collected into route groups.
 * While the processor is active, the group id, port constraint and descriptor providers of the graph
 * are replaced by wrapping providers and restored on reset.
 */
 class PolylineEdgeRouter extends Processor {
   // The route group of the edge of the current view
   private RouteGroup currentGroup;
   private RouteGroup previousGroup;
   /**
    * Flag that indicates whether we have to enable grouped edge routing.
    */
   private boolean active;
   /**
    * The original source group id DataProvider.
    */
   private DataProvider savedSourceGroupIds;
   /**
    * The original target group id DataProvider.
    */
   private DataProvider savedTargetGroupIds;

   private DataProvider savedSourcePortConstraints;
   private DataProvider savedTargetPortConstraints;
   private DataProvider savedEdgeDescriptors;
   private DataProvider savedBendDescriptors;
   private DataProvider edgeDescriptorOverrides;

   // The DataMap during layouting that marks the edges grouped at their target
   private DataMap edgeSelection;

   //Maps entry copies to the original entries they replace.
   private final HashMap copiesToOriginals = new HashMap();
   private final HashMap savedEdgesByPath = new HashMap();

   protected void setContext(Context ctx) {
     super.setContext(ctx);
     LayoutGraph g = ctx.getGraph();
     //Decide whether routing is active based on existence of
     //group id providers.
     active = g.getDataProvider(PortConstraintKeys.SOURCE_GROUP_ID_KEY) != null
                 || g.getDataProvider(PortConstraintKeys.TARGET_GROUP_ID_KEY) != null;
     if (active) {
       //Override the descriptor providers for each edge.
       setupEdgeDescriptors();
     }
   }

   protected void reset() {
     // Nothing was overridden when inactive, so only the superclass state is reset then.
     if (active) {
       restoreDescriptors();
       clearCaches();
       previousGroup = null;
       currentGroup = null;
     }
     super.reset();
   }

   private void setupEdgeDescriptors() {
     LayoutGraph g = getContext().getGraph();
     DataProvider opProvider = g.getDataProvider(
         PortConstraintKeys.SOURCE_GROUP_ID_KEY);
     DataProvider tpProvider = g.getDataProvider(
         PortConstraintKeys.TARGET_GROUP_ID_KEY);

     //This provider will associate edges with groups.
     DataMap groupProvider = Maps.createEdgeMap();

     //Cache the RouteGroups so that equal groups are shared.
     HashMap cache = new HashMap();

     //Associate edges with groups.
     g.addDataProvider(RoutingKeys.EDGE_GROUP_KEY, groupProvider);

     EdgeList cachedEdges = new EdgeList();
     EdgeCursor ec = g.edges();
     while (ec.ok()) {
       Edge edge = ec.edge();
       RouteGroup rg = null;

       //An edge is grouped at its source if another outgoing edge of the
       //source node has the same source group id.
       if (opProvider != null && opProvider.get(edge) != null) {
         Object opPD = opProvider.get(edge);
         if (isSharedDescriptor(edge, opPD, opProvider, true)) {
           rg = new RouteGroup(edge.source(),
                                   opPD, false);
         }
       }
       //This code cannot be placed in an else branch as it still may be
       //a grouped edge.
       if (rg == null && tpProvider != null && tpProvider.get(edge) != null) {
         Object tpPD = tpProvider.get(edge);
         //If the target group id is shared by this and another edge,
         //put it into the same group as the other edges.
         if (isSharedDescriptor(edge, tpPD, tpProvider, false)) {
           rg = new RouteGroup(edge.target(),
                                   tpPD, true);
           //Save the edge so selection can be assigned later on.
           cachedEdges.add(edge);
         }
       }
       //Check if a group was found.
       if (rg != null) {
         // The cache maps each group to itself, so a later group that is equal to a registered one
         // is swapped for the first instance and all members end up in one edge list.
         if (cache.containsKey(rg)) {
           //Reuse the group that has already been registered
           rg = (RouteGroup) cache.get(rg);
         } else {
           //Register the group to the cache.
           cache.put(rg, rg);
         }
         //Mark this edge as a member of this group.
         RouteGroup.getEdges(rg).add(edge);
         //Set the group provider.
         groupProvider.set(edge, rg);
       }
       ec.next();
     }
     //Mark edges as selected.
     edgeSelection = Maps.createEdgeMap();
     for (EdgeCursor eec = cachedEdges.edges(); eec.ok(); eec.next()) {
       Edge edge = eec.edge();

       // Only target-grouped edges are normalized here; restoreDescriptors repeats this for the
       // same edges after the original providers are back.
       g.normalizePath(edge);

       //Update the layout of the edge.
       BoundsCalc.update(g.getEdgeLayout(edge));
       edgeSelection.setBool(edge, true);
     }

     //Back up the providers that are overridden below.
     savedSourcePortConstraints = g.getDataProvider(
         PortConstraintKeys.SOURCE_PORT_CONSTRAINT_KEY);
     savedTargetPortConstraints = g.getDataProvider(
         PortConstraintKeys.TARGET_PORT_CONSTRAINT_KEY);

     savedEdgeDescriptors = g.getDataProvider(CandidateThreshold.EDGE_DESCRIPTOR_KEY);
     savedBendDescriptors = g.getDataProvider(CandidateThreshold.BEND_DESCRIPTOR_KEY);
     edgeDescriptorOverrides = g.getDataProvider("y.layout.router.polyline.EdgeRouter.EDGE_LAYOUT_DESCRIPTOR_DPKEY");

     // The group id providers are kept here because they are overridden below; restoreDescriptors
     // puts them back, or removes the key when none existed before.
     savedSourceGroupIds = opProvider;
     savedTargetGroupIds = tpProvider;

     //Temporarily override the providers.
     g.addDataProvider(PortConstraintKeys.SOURCE_PORT_CONSTRAINT_KEY,
                 new SourcePortProvider(this));
     g.addDataProvider(PortConstraintKeys.TARGET_PORT_CONSTRAINT_KEY,
                 new TargetPortProvider(this));
     g.addDataProvider(CandidateThreshold.EDGE_DESCRIPTOR_KEY,
                 new EdgeDescriptorProvider(this));
     g.addDataProvider(CandidateThreshold.BEND_DESCRIPTOR_KEY,
                 new BendDescriptorProvider(this));
     g.addDataProvider(PortConstraintKeys.SOURCE_GROUP_ID_KEY,
                 new SourceGroupProvider(this));
     g.addDataProvider(PortConstraintKeys.TARGET_GROUP_ID_KEY,
                 new TargetGroupProvider(this));

     //Edge specific EdgeLayoutDescriptor overrides.
     DataMap overrides = Maps.createEdgeMap();
     ec = g.edges();
     while (ec.ok()) {
       Edge e = ec.edge();

       // The descriptor is read before the override map is registered under the descriptor key, so
       // grouped edges wrap the router's own descriptor rather than a wrapper.
       final EdgeLayoutDescriptor descriptor = getContext().getRouter().getEdgeLayoutDescriptor(e);
       //Grouped edges get a wrapping descriptor.
       if (groupProvider.get(e) != null) {
         overrides.set(e, new GroupedEdgeDescriptor(
             this, descriptor, e, edgeSelection.getBool(e)));
       } else {
         //Other edges keep their descriptor.
         overrides.set(e, descriptor);
       }
       ec.next();
     }
     g.addDataProvider("y.layout.router.polyline.EdgeRouter.EDGE_LAYOUT_DESCRIPTOR_DPKEY", overrides);
   }

   /**
    * Checks whether another edge than e at the same source node (or target node) has the given descriptor.
    */
   private static boolean isSharedDescriptor(Edge e, Object descriptor,
                                               DataProvider provider, boolean isSource) {
     EdgeCursor ec = isSource ? e.source().outEdges() : e.target().inEdges();
     while (ec.ok()) {
       Edge f = ec.edge();
       // Group ids are compared with equals, as RouteGroup compares them, so equal ids that are
       // distinct objects group too.
       if (f != e && descriptor.equals(provider.get(f))) {
         return true;
       }
       ec.next();
     }
     return false;
   }

   private void restoreDescriptors() {
     LayoutGraph g = getContext().getGraph();
     //Restore the backed up providers.
     if (savedSourcePortConstraints != null) {
       g.addDataProvider(PortConstraintKeys.
                        SOURCE_PORT_CONSTRAINT_KEY,
                        savedSourcePortConstraints);
       savedSourcePortConstraints = null;
     } else {
       g.removeDataProvider(PortConstraintKeys.
                       SOURCE_PORT_CONSTRAINT_KEY);
     }
     if (savedTargetPortConstraints != null) {
       g.addDataProvider(PortConstraintKeys.
                        TARGET_PORT_CONSTRAINT_KEY,
                        savedTargetPortConstraints);
       savedTargetPortConstraints = null;
     } else {
       g.removeDataProvider(PortConstraintKeys.
                       TARGET_PORT_CONSTRAINT_KEY);
     }

     if (savedEdgeDescriptors != null) {
       g.addDataProvider(CandidateThreshold.EDGE_DESCRIPTOR_KEY,
                        savedEdgeDescriptors);
       savedEdgeDescriptors = null;
     } else {
       g.removeDataProvider(CandidateThreshold.EDGE_DESCRIPTOR_KEY);
     }
     if (savedBendDescriptors != null) {
       g.addDataProvider(CandidateThreshold.BEND_DESCRIPTOR_KEY,
                        savedBendDescriptors);
       savedBendDescriptors = null;
     } else {
       g.removeDataProvider(CandidateThreshold.BEND_DESCRIPTOR_KEY);
     }

     if (savedSourceGroupIds != null) {
       g.addDataProvider(PortConstraintKeys.
                        SOURCE_GROUP_ID_KEY, savedSourceGroupIds);
       savedSourceGroupIds = null;
     } else {
       g.removeDataProvider(PortConstraintKeys.
                       SOURCE_GROUP_ID_KEY);
     }

     if (savedTargetGroupIds != null) {
       g.addDataProvider(PortConstraintKeys.
                        TARGET_GROUP_ID_KEY, savedTargetGroupIds);
       savedTargetGroupIds = null;
     } else {
       g.removeDataProvider(PortConstraintKeys.
                       TARGET_GROUP_ID_KEY);
     }

     if (edgeDescriptorOverrides != null) {
       g.addDataProvider("y.layout.router.polyline.EdgeRouter.EDGE_LAYOUT_DESCRIPTOR_DPKEY", edgeDescriptorOverrides);
       edgeDescriptorOverrides = null;
     } else {
       g.removeDataProvider("y.layout.router.polyline.EdgeRouter.EDGE_LAYOUT_DESCRIPTOR_DPKEY");
     }

     //Update the layouts of the selected edges again.
     for (EdgeCursor eec = g.edges(); eec.ok(); eec.next()) {
       final Edge e = eec.edge();

       if (edgeSelection.getBool(e)) {
         g.normalizePath(e);
         BoundsCalc.update(g.getEdgeLayout(e));
       }
     }
     //Remove temporary provider.
     g.removeDataProvider(RoutingKeys.EDGE_GROUP_KEY);

     edgeSelection = null;

   }

   protected void setView(View view) {
     super.setView(view);

     if (!active) {
       return;
     }

     Context context = getContext();
     LayoutGraph g = context.getGraph();
     DataProvider opDPKey = g.getDataProvider(
         RoutingKeys.EDGE_GROUP_KEY);
     if (opDPKey != null) {
       //Collect the distinct groups of the edges in the view.
       final Set groups = new HashSet();
       //Store the RouteGroups.
       final List groupList = new ArrayList(2);
       for (EdgeCursor ec = view.edges(); ec.ok(); ec.next()) {
         RouteGroup group = (RouteGroup) opDPKey.get(ec.edge());
         if (group != null && groups.add(group)) {
           groupList.add(group);
         }
       }

       EdgeLayoutDescriptor defaultDescriptor = context.getRouter().getDefaultEdgeLayoutDescriptor();

       for (Object aGroupList : groupList) {
         RouteGroup group = (RouteGroup) aGroupList;
         // The processed flag keeps a group's entries from being added again when a later view
         // contains one of its edges.
         if (RouteGroup.isProcessed(group)) {
           continue;
         }

         // The group distance is the largest distance among its edges, e.g. member distances 5 and
         // 8 give 8. Target-grouped edges contribute their target distance, the others their
         // source distance.
         double degree = 0;
         for (int i = 0; i < RouteGroup.getEdges(group).size(); i++) {
           Edge e = (Edge) RouteGroup.getEdges(group).get(i);
           boolean s = edgeSelection.getBool(e);
           // Without overrides, or when an edge has none, the router's default descriptor is used.
           EdgeLayoutDescriptor d = edgeDescriptorOverrides != null ? (EdgeLayoutDescriptor)
               edgeDescriptorOverrides.get(e) : defaultDescriptor;
           if (d == null) {
             d = defaultDescriptor;
           }
           degree = Math.max(degree, s ? d.getTargetDistance() : d.getSourceDistance());
         }
         RouteGroup.setDistance(group, degree);

         for (int i = 0; i < RouteGroup.getEdges(group).size(); ++i) {
           Edge edge = (Edge) RouteGroup.getEdges(group).get(i);
           // Ignored edges still count towards the distance above but add no entries.
           if (context.getRouter().isIgnored(edge, (Graph) g)) {
             continue;
           }

           EdgeRoute vel = view.getRoutes().getRoute(edge);
           if (vel == null || vel.cellPath == null) {
             continue;
           }

           //Add the entries whose cell doesn't belong to the target node.
           for (Object entry : vel.cellPath.toList()) {
             PathEntry tl = (PathEntry) entry;
             // Entries in cells that list the edge's target node as a source or target node are
             // left out, so the shared part of the route stops before the target node.
             if (!containsEdgeLayer(tl.getCell(),
                                        edge.target())) {
               group.addEntry(tl);
             }
           }
         }
         RouteGroup.setProcessed(group, true);
       }
     }
   }

   protected void onViewChanged(View view) {
     super.onViewChanged(view);
     if (!active) {
       return;
     }

     currentGroup =
         (RouteGroup) getContext().getGraph().getDataProvider(RoutingKeys.EDGE_GROUP_KEY).
         get(view.getEdge());

     //Clear the caches in case the group of the current view has changed.
     if ((currentGroup == null || previousGroup == null || !previousGroup.equals(currentGroup))) {
       clearCaches();
     }
     previousGroup = currentGroup;
   }

   private void clearCaches() {
     copiesToOriginals.clear();
     savedEdgesByPath.clear();
   }

   protected void onViewAdded(View view) {
     if (!active) {
       return;
     }

     if (currentGroup != null) {
       replaceGroupBends(view);
     }
   }

   protected void onViewExited(View view) {
     if (!active) {
       return;
     }

     // Originals are put back into the paths before routes are assigned, so bundling compares the
     // original entries; the copies' ranges are passed on in between.
     List groupList = collectBendGroups(view);

     alignGroupSegments(groupList);

     //Pass the ranges of the copies on to their originals.
     updateCachedBends(groupList);

     assignRoutes(view, groupList);
   }

   private List collectBendGroups(View view) {
     //Groups already collected.
     Set cache = new HashSet();
     //The RouteGroup instances of the edges in the view.
     List groupList = new ArrayList(2);
     DataProvider opDPKey = getContext().getGraph().getDataProvider(
         RoutingKeys.EDGE_GROUP_KEY);
     for (EdgeCursor ec = view.edges(); ec.ok(); ec.next()) {
       Edge e = ec.edge();
       if (opDPKey != null && opDPKey.get(e) != null
           && cache.add(opDPKey.get(e))) {
         groupList.add(opDPKey.get(e));
       }
     }
     return groupList;
   }

   private void alignGroupSegments(List groupList) {
     for (Object aGroupList : groupList) {
       RouteGroup group = (RouteGroup) aGroupList;

       for (int i = 0, size = RouteGroup.getEdges(group).size(); i < size; ++i) {
         Edge e = (Edge) RouteGroup.getEdges(group).get(i);
         EdgePath chain = getRoutingState().getSplitPaths().getPath(e);
         //Put the originals back in place of the copies in the path.
         if (chain != null && savedEdgesByPath.containsKey(chain)) {
           final List saved = (List) savedEdgesByPath.get(chain);
           for (Object aSaved : saved) {
             PathEntry tl = (PathEntry) aSaved;
             PathEntry non = (PathEntry) copiesToOriginals.get(tl);
             int off = chain.indexOf(tl);
             chain.set(off, non);
             // The last entry of a path has no successor whose back link needs updating.
             if (chain.size() > off + 1) {
               chain.get(off + 1).setPrevious(non);
             }
           }
         }
       }
     }
   }

   private void updateCachedBends(List groupList) {
     for (Object aGroupList : groupList) {
       List bends = RouteGroup.getEntries((RouteGroup) aGroupList);
       //Update the originals of copied entries.
       if (!bends.isEmpty()) {
         for (final Object bend : bends) {
           PathEntry tl = (PathEntry) bend;
           if (copiesToOriginals.containsKey(tl)) {
             ((PathEntry) copiesToOriginals.get(tl)).setRange(
                 tl.getRange());
           }
         }
       }
     }
   }

   private void assignRoutes(View view, List groupList) {
     PathRouter router = getContext().getRouter().getPathRouter();
     for (Iterator iter = groupList.iterator(); iter.hasNext(); ) {
       RouteGroup group = (RouteGroup) iter.next();

       List edgeChains = new ArrayList(RouteGroup.getEdges(group).size());

       for (int i = 0; i < RouteGroup.getEdges(group).size(); ++i) {
         Edge edge = (Edge) RouteGroup.getEdges(group).get(i);

         //Prefer the split path, fall back to the path of the view.
         EdgePath chain = view.getSplitPaths().getPath(edge);
         if (chain == null) {
           chain = view.getRoutes().findPath(edge);
         }
         if (chain != null) {
           edgeChains.add(chain);
         }
       }

       // Each pass bundles the paths that match the first remaining path; that path always matches
       // itself, so the list shrinks on every pass and the loop ends.
       while (!edgeChains.isEmpty()) {
         //The paths that are bundled in this pass
         List groupChains = new ArrayList(edgeChains.size());
         //The first entry of the first path
         PathEntry first = null;
         //The routes of the bundled paths
         List allBends = new ArrayList(edgeChains.size());

         for (int i = 0; i < edgeChains.size(); ++i) {
           EdgePath chain = (EdgePath) edgeChains.get(i);
           PathEntry tl = chain.get(0);
           if (first == null) {
             first = tl;

             groupChains.add(chain);
             allBends.add(view.getRoutes().getRoute(chain));
           } else {
             //Paths that start at the same entry, or in the same cell with the
             //same direction and a matching range, are bundled.
             if (first.equals(tl)
                 || first.getCell().equals(tl.getCell())
                 && first.getDirection() == tl.getDirection()
                 && (first.getDirection() == null || first.getRange().contains(tl.getRange()))) {
               allBends.add(view.getRoutes().getRoute(chain));

               groupChains.add(chain);
             }
           }
         }

         //Expand the bundle tree breadth-first.
         if (allBends.size() > 1) {
           BundleNode eroot =
               new BundleNode(allBends, 0, router);
           NodeList2 nl = new NodeList2();
           nl.add(eroot);
           while (!nl.isEmpty()) {
             // Taking nodes from the front and appending children at the end expands the tree
             // level by level.
             BundleNode en = (BundleNode) nl.remove(0);
             NodeList2 children =
                 en.expand();
             if (children.size() > 0) {
               nl.appendAll(children);
             }
           }
         }

         if (edgeChains.size() == groupChains.size()) {
           // ok all edges added to the tree
           edgeChains.clear();
         } else {
           // ok, retry this group with the non-matching edges
           edgeChains.removeAll(groupChains);
         }
       }
     }
   }

   protected double measure(Item tl) {
     // Without a current group, or when it has no entries, every entry costs nothing extra.
     if (currentGroup == null || RouteGroup.getEntries(currentGroup).isEmpty()) {
       return 0;
     }
     //Entries outside the group's free entries get the minimal cost.
     if (!RouteGroup.getFreeEntries(currentGroup).contains(tl)) {
       final double epsilon = getRoutingState().getSettings().getCosts().getMinimalCost();
       return epsilon;
     }
     return 0;
   }

   protected void onItemsChanged(List list) {
     // All entries of the current group are unfixed and reported as changed, so they can be placed
     // again.
     if (active && currentGroup != null) {
       for (Object aARCList : RouteGroup.getEntries(currentGroup)) {
         PathEntry tl = (PathEntry) aARCList;
         //Release the group's entries and report them as changed.
         tl.setFixed(false);
         list.add(tl);
       }
     }
   }

   /**
    * Adds the entries of the path of the view's edge to the current group. Entries whose range
    * doesn't contain the range of their placement are replaced by copies with that range.
    *
    * @param view the current view
    */
   private void replaceGroupBends(View view) {
     EdgePath chain = view.getSplitPaths().getPath(view.getEdge());
     if (chain == null) {
       return;
     }

     List edges = new ArrayList(chain.size());
     HashMap edgeMap = new HashMap();
     collectEdges(view, edges, edgeMap);

     for (int i = 0; i < edges.size(); ++i) {
       PathEntry t = (PathEntry) edges.get(i);
       PathEntry c = (PathEntry) edgeMap.get(t);

       EntryPlacement b = findBend(chain, c);
       final Range bend = b.getRange();
       // When the placement's range does not contain the entry's range, the group gets a copy
       // carrying the placement's range instead; the copy is mapped to its original so the range
       // can be passed back when the view is exited.
       if (!bend.contains(c.getRange())) {
         PathEntry m = new PathEntry(t);
         m.setRange(bend);

         copiesToOriginals.put(m, t);

         currentGroup.removeEntry(c);
         currentGroup.addEntry(m);
       } else {
         currentGroup.addEntry(c);
       }
     }
   }

   private EntryPlacement findBend(EdgePath chain, PathEntry t) {
     EdgeRoute chainLayout = getRoutingState().getRoutes().getRoute(chain);
     EntryPlacement b = chainLayout.getPlacement(t);
     // When the path holds a copy, the original has no placement of its own; this lookup expects a
     // copy of t to have been recorded for this path.
     if (b == null) {
       //Look up the placement of the copy that replaced the entry.
       List switched = (List) savedEdgesByPath.get(chain);
       for (Object aSwitched : switched) {
         PathEntry temp = (PathEntry) aSwitched;
         Object saved = copiesToOriginals.get(temp);
         if (saved.equals(t)) {
           return chainLayout.getPlacement(temp);
         }
       }
     }
     return b;
   }

   private void collectEdges(View view, List paths, HashMap copies) {
     EdgePath chain = view.getSplitPaths().getPath(view.getEdge());
     if (chain != null) {
       for (int i = 0, j = chain.size(); i < j; ++i) {
         PathEntry t = chain.get(i);
         // Costs are reset for every entry, including those in the start and end cells that are
         // skipped below.
         t.setCost(0.0);

         Cell eo = t.getCell();
         if (view.isStartCell(eo)) {
           continue;
         } else if (view.isEndCell(eo)) {
           continue;
         }

         //Remember the copies in the path so they can be replaced by their originals.
         PathEntry non = copiesToOriginals.containsKey(t) ? (PathEntry) copiesToOriginals.get(t) : t;
         if (t != non) {
           List path = (List) savedEdgesByPath.get(chain);
           if (path == null) {
             path = new ArrayList(3);
             savedEdgesByPath.put(chain, path);
           }
           path.add(t);
         }
         copies.put(non, t);
         paths.add(non);
       }
     }
   }

   private boolean containsEdgeLayer(Cell eo, Node2 e) {
     List sources = getSourceEdges(eo);
     if (sources != null && sources.contains(e)) {
       return true;
     }
     List targets = getSelectedEdges(eo);
     if (targets != null && targets.contains(e)) {
       return true;
     }
     return false;
   }

   private List getSelectedEdges(Cell layer) {
     return (List) layer.getProperty(CellKeys.TARGET_NODES_KEY);
   }

   private List getSourceEdges(Cell layer) {
     return (List) layer.getProperty(CellKeys.SOURCE_NODES_KEY);
   }

   /**
    * Returns the marks of target-grouped edges; null outside an active layout.
    */
   static DataMap getEdgeSelection(PolylineEdgeRouter router) {
       return router.edgeSelection;
   }

   /**
    * The accessors below return the provider that was registered before the override, or null when
    * there was none or after restore.
    */
   static DataProvider getSavedTargetPortConstraints(PolylineEdgeRouter router) {
       return router.savedTargetPortConstraints;
   }

   static DataProvider getSavedSourcePortConstraints(PolylineEdgeRouter router) {
       return router.savedSourcePortConstraints;
   }

   static DataProvider getSavedBendDescriptors(PolylineEdgeRouter router) {
       return router.savedBendDescriptors;
   }

   static DataProvider getSavedEdgeDescriptors(PolylineEdgeRouter router) {
       return router.savedEdgeDescriptors;
   }

   static DataProvider getSavedTargetGroupIds(PolylineEdgeRouter router) {
       return router.savedTargetGroupIds;
   }

   static DataProvider getSavedSourceGroupIds(PolylineEdgeRouter router) {
       return router.savedSourceGroupIds;
   }
}
