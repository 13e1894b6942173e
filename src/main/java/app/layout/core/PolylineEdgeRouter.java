package app.layout.core;

import app.base.DataMap;
import app.base.DataProvider;
import app.base.Edge;
import app.base.EdgeCursor;
import app.base.EdgeList;
import app.base.Node2;
import app.base.ObjectList;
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
   private DataMap targetGroupedEdges;

   //Maps entry copies to the original entries they replace.
   private final HashMap copiesToOriginals = new HashMap();
   private final HashMap copiesByPath = new HashMap();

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
     DataProvider sourceGroupIds = g.getDataProvider(
         PortConstraintKeys.SOURCE_GROUP_ID_KEY);
     DataProvider targetGroupIds = g.getDataProvider(
         PortConstraintKeys.TARGET_GROUP_ID_KEY);

     //This provider will associate edges with groups.
     DataMap groupProvider = Maps.createEdgeMap();

     //Cache the RouteGroups so that equal groups are shared.
     HashMap cache = new HashMap();

     //Associate edges with groups.
     g.addDataProvider(RoutingKeys.EDGE_GROUP_KEY, groupProvider);

     EdgeList targetGroupedList = new EdgeList();
     EdgeCursor ec = g.edges();
     while (ec.ok()) {
       Edge edge = ec.edge();
       RouteGroup rg = null;

       //An edge is grouped at its source if another outgoing edge of the
       //source node has the same source group id.
       if (sourceGroupIds != null && sourceGroupIds.get(edge) != null) {
         Object sourceGroupId = sourceGroupIds.get(edge);
         if (isSharedGroupId(edge, sourceGroupId, sourceGroupIds, true)) {
           rg = new RouteGroup(edge.source(),
                                   sourceGroupId, false);
         }
       }
       //This code cannot be placed in an else branch as it still may be
       //a grouped edge.
       if (rg == null && targetGroupIds != null && targetGroupIds.get(edge) != null) {
         Object targetGroupId = targetGroupIds.get(edge);
         //If the target group id is shared by this and another edge,
         //put it into the same group as the other edges.
         if (isSharedGroupId(edge, targetGroupId, targetGroupIds, false)) {
           rg = new RouteGroup(edge.target(),
                                   targetGroupId, true);
           //Save the edge so it can be marked later on.
           targetGroupedList.add(edge);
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
     //Mark the target-grouped edges.
     targetGroupedEdges = Maps.createEdgeMap();
     for (EdgeCursor eec = targetGroupedList.edges(); eec.ok(); eec.next()) {
       Edge edge = eec.edge();

       // Only target-grouped edges are normalized here; restoreDescriptors repeats this for the
       // same edges after the original providers are back.
       g.normalizePath(edge);

       //Update the layout of the edge.
       BoundsCalc.update(g.getEdgeLayout(edge));
       targetGroupedEdges.setBool(edge, true);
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
     savedSourceGroupIds = sourceGroupIds;
     savedTargetGroupIds = targetGroupIds;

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
             this, descriptor, e, targetGroupedEdges.getBool(e)));
       } else {
         //Other edges keep their descriptor.
         overrides.set(e, descriptor);
       }
       ec.next();
     }
     g.addDataProvider("y.layout.router.polyline.EdgeRouter.EDGE_LAYOUT_DESCRIPTOR_DPKEY", overrides);
   }

   /**
    * Checks whether another edge than e at the same source node (or target node) has the given group id.
    */
   private static boolean isSharedGroupId(Edge e, Object groupId,
                                               DataProvider provider, boolean isSource) {
     EdgeCursor ec = isSource ? e.source().outEdges() : e.target().inEdges();
     while (ec.ok()) {
       Edge f = ec.edge();
       // Group ids are compared with equals, as RouteGroup compares them, so equal ids that are
       // distinct objects group too.
       if (f != e && groupId.equals(provider.get(f))) {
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

     //Update the layouts of the target-grouped edges again.
     for (EdgeCursor eec = g.edges(); eec.ok(); eec.next()) {
       final Edge e = eec.edge();

       if (targetGroupedEdges.getBool(e)) {
         g.normalizePath(e);
         BoundsCalc.update(g.getEdgeLayout(e));
       }
     }
     //Remove temporary provider.
     g.removeDataProvider(RoutingKeys.EDGE_GROUP_KEY);

     targetGroupedEdges = null;

   }

   protected void setView(View view) {
     super.setView(view);

     if (!active) {
       return;
     }

     Context context = getContext();
     LayoutGraph g = context.getGraph();
     DataProvider edgeGroups = g.getDataProvider(
         RoutingKeys.EDGE_GROUP_KEY);
     if (edgeGroups != null) {
       //Collect the distinct groups of the edges in the view.
       final Set groups = new HashSet();
       //Store the RouteGroups.
       final List groupList = new ArrayList(2);
       for (EdgeCursor ec = view.edges(); ec.ok(); ec.next()) {
         RouteGroup group = (RouteGroup) edgeGroups.get(ec.edge());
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
         double distance = 0;
         for (int i = 0; i < RouteGroup.getEdges(group).size(); i++) {
           Edge e = (Edge) RouteGroup.getEdges(group).get(i);
           boolean atTarget = targetGroupedEdges.getBool(e);
           // Without overrides, or when an edge has none, the router's default descriptor is used.
           EdgeLayoutDescriptor descriptor = edgeDescriptorOverrides != null ? (EdgeLayoutDescriptor)
               edgeDescriptorOverrides.get(e) : defaultDescriptor;
           if (descriptor == null) {
             descriptor = defaultDescriptor;
           }
           distance = Math.max(distance, atTarget ? descriptor.getTargetDistance() : descriptor.getSourceDistance());
         }
         RouteGroup.setDistance(group, distance);

         for (int i = 0; i < RouteGroup.getEdges(group).size(); ++i) {
           Edge edge = (Edge) RouteGroup.getEdges(group).get(i);
           // Ignored edges still count towards the distance above but add no entries.
           if (context.getRouter().isIgnored(edge, g)) {
             continue;
           }

           EdgeRoute route = view.getRoutes().getRoute(edge);
           if (route == null || route.cellPath == null) {
             continue;
           }

           //Add the entries whose cell doesn't belong to the target node.
           for (Object item : route.cellPath.toList()) {
             PathEntry entry = (PathEntry) item;
             // Entries in cells that list the edge's target node as a source or target node are
             // left out, so the shared part of the route stops before the target node.
             if (!listsNode(entry.getCell(),
                                        edge.target())) {
               group.addEntry(entry);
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
     copiesByPath.clear();
   }

   protected void onViewAdded(View view) {
     if (!active) {
       return;
     }

     if (currentGroup != null) {
       addGroupEntries(view);
     }
   }

   protected void onViewExited(View view) {
     if (!active) {
       return;
     }

     // Originals are put back into the paths before routes are assigned, so bundling compares the
     // original entries; the copies' ranges are passed on in between.
     List groupList = collectGroups(view);

     restoreOriginals(groupList);

     //Pass the ranges of the copies on to their originals.
     updateOriginalRanges(groupList);

     assignRoutes(view, groupList);
   }

   private List collectGroups(View view) {
     //Groups already collected.
     Set cache = new HashSet();
     //The RouteGroup instances of the edges in the view.
     List groupList = new ArrayList(2);
     DataProvider edgeGroups = getContext().getGraph().getDataProvider(
         RoutingKeys.EDGE_GROUP_KEY);
     for (EdgeCursor ec = view.edges(); ec.ok(); ec.next()) {
       Edge e = ec.edge();
       if (edgeGroups != null && edgeGroups.get(e) != null
           && cache.add(edgeGroups.get(e))) {
         groupList.add(edgeGroups.get(e));
       }
     }
     return groupList;
   }

   private void restoreOriginals(List groupList) {
     for (Object aGroupList : groupList) {
       RouteGroup group = (RouteGroup) aGroupList;

       for (int i = 0, size = RouteGroup.getEdges(group).size(); i < size; ++i) {
         Edge e = (Edge) RouteGroup.getEdges(group).get(i);
         EdgePath chain = getRoutingState().getSplitPaths().getPath(e);
         //Put the originals back in place of the copies in the path.
         if (chain != null && copiesByPath.containsKey(chain)) {
           final List copies = (List) copiesByPath.get(chain);
           for (Object item : copies) {
             PathEntry copy = (PathEntry) item;
             PathEntry original = (PathEntry) copiesToOriginals.get(copy);
             int index = chain.indexOf(copy);
             chain.set(index, original);
             // The last entry of a path has no successor whose back link needs updating.
             if (chain.size() > index + 1) {
               chain.get(index + 1).setPrevious(original);
             }
           }
         }
       }
     }
   }

   private void updateOriginalRanges(List groupList) {
     for (Object aGroupList : groupList) {
       List entries = RouteGroup.getEntries((RouteGroup) aGroupList);
       //Update the originals of copied entries.
       if (!entries.isEmpty()) {
         for (final Object item : entries) {
           PathEntry entry = (PathEntry) item;
           if (copiesToOriginals.containsKey(entry)) {
             ((PathEntry) copiesToOriginals.get(entry)).setRange(
                 entry.getRange());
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
         List groupRoutes = new ArrayList(edgeChains.size());

         for (int i = 0; i < edgeChains.size(); ++i) {
           EdgePath chain = (EdgePath) edgeChains.get(i);
           PathEntry entry = chain.get(0);
           if (first == null) {
             first = entry;

             groupChains.add(chain);
             groupRoutes.add(view.getRoutes().getRoute(chain));
           } else {
             //Paths that start at the same entry, or in the same cell with the
             //same direction and a matching range, are bundled.
             if (first.equals(entry)
                 || first.getCell().equals(entry.getCell())
                 && first.getDirection() == entry.getDirection()
                 && (first.getDirection() == null || first.getRange().contains(entry.getRange()))) {
               groupRoutes.add(view.getRoutes().getRoute(chain));

               groupChains.add(chain);
             }
           }
         }

         //Expand the bundle tree breadth-first.
         if (groupRoutes.size() > 1) {
           BundleNode root =
               new BundleNode(groupRoutes, 0, router);
           ObjectList queue = new ObjectList();
           queue.add(root);
           while (!queue.isEmpty()) {
             // Taking nodes from the front and appending children at the end expands the tree
             // level by level.
             BundleNode bundle = (BundleNode) queue.remove(0);
             ObjectList children =
                 bundle.expand();
             if (children.size() > 0) {
               queue.appendAll(children);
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

   protected double measure(Item item) {
     // Without a current group, or when it has no entries, every entry costs nothing extra.
     if (currentGroup == null || RouteGroup.getEntries(currentGroup).isEmpty()) {
       return 0;
     }
     //Entries outside the group's free entries get the minimal cost.
     if (!RouteGroup.getFreeEntries(currentGroup).contains(item)) {
       return getRoutingState().getSettings().getCosts().getMinimalCost();
     }
     return 0;
   }

   protected void onItemsChanged(List list) {
     // All entries of the current group are unfixed and reported as changed, so they can be placed
     // again.
     if (active && currentGroup != null) {
       for (Object item : RouteGroup.getEntries(currentGroup)) {
         PathEntry entry = (PathEntry) item;
         //Release the group's entries and report them as changed.
         entry.setFixed(false);
         list.add(entry);
       }
     }
   }

   /**
    * Adds the entries of the path of the view's edge to the current group. Entries whose range
    * doesn't contain the range of their placement are replaced by copies with that range.
    *
    * @param view the current view
    */
   private void addGroupEntries(View view) {
     EdgePath chain = view.getSplitPaths().getPath(view.getEdge());
     if (chain == null) {
       return;
     }

     List originals = new ArrayList(chain.size());
     HashMap pathEntries = new HashMap();
     collectEntries(view, originals, pathEntries);

     for (int i = 0; i < originals.size(); ++i) {
       PathEntry original = (PathEntry) originals.get(i);
       PathEntry entry = (PathEntry) pathEntries.get(original);

       EntryPlacement placement = findPlacement(chain, entry);
       final Range range = placement.getRange();
       // When the placement's range does not contain the entry's range, the group gets a copy
       // carrying the placement's range instead; the copy is mapped to its original so the range
       // can be passed back when the view is exited.
       if (!range.contains(entry.getRange())) {
         PathEntry copy = new PathEntry(original);
         copy.setRange(range);

         copiesToOriginals.put(copy, original);

         currentGroup.removeEntry(entry);
         currentGroup.addEntry(copy);
       } else {
         currentGroup.addEntry(entry);
       }
     }
   }

   private EntryPlacement findPlacement(EdgePath chain, PathEntry entry) {
     EdgeRoute route = getRoutingState().getRoutes().getRoute(chain);
     EntryPlacement placement = route.getPlacement(entry);
     // When the path holds a copy, the original has no placement of its own; this lookup expects a
     // copy of the entry to have been recorded for this path.
     if (placement == null) {
       //Look up the placement of the copy that replaced the entry.
       List copies = (List) copiesByPath.get(chain);
       for (Object item : copies) {
         PathEntry copy = (PathEntry) item;
         Object original = copiesToOriginals.get(copy);
         if (original.equals(entry)) {
           return route.getPlacement(copy);
         }
       }
     }
     return placement;
   }

   private void collectEntries(View view, List originals, HashMap pathEntries) {
     EdgePath chain = view.getSplitPaths().getPath(view.getEdge());
     if (chain != null) {
       for (int i = 0, j = chain.size(); i < j; ++i) {
         PathEntry entry = chain.get(i);
         // Costs are reset for every entry, including those in the start and end cells that are
         // skipped below.
         entry.setCost(0.0);

         Cell cell = entry.getCell();
         if (view.isStartCell(cell)) {
           continue;
         } else if (view.isEndCell(cell)) {
           continue;
         }

         //Remember the copies in the path so they can be replaced by their originals.
         PathEntry original = copiesToOriginals.containsKey(entry) ? (PathEntry) copiesToOriginals.get(entry) : entry;
         if (entry != original) {
           List copies = (List) copiesByPath.get(chain);
           if (copies == null) {
             copies = new ArrayList(3);
             copiesByPath.put(chain, copies);
           }
           copies.add(entry);
         }
         pathEntries.put(original, entry);
         originals.add(original);
       }
     }
   }

   private boolean listsNode(Cell cell, Node2 node) {
     List sources = getSourceNodes(cell);
     if (sources != null && sources.contains(node)) {
       return true;
     }
     List targets = getTargetNodes(cell);
     if (targets != null && targets.contains(node)) {
       return true;
     }
     return false;
   }

   private List getTargetNodes(Cell cell) {
     return (List) cell.getProperty(CellKeys.TARGET_NODES_KEY);
   }

   private List getSourceNodes(Cell cell) {
     return (List) cell.getProperty(CellKeys.SOURCE_NODES_KEY);
   }

   /**
    * Returns the marks of target-grouped edges; null outside an active layout.
    */
   static DataMap getTargetGroupedEdges(PolylineEdgeRouter router) {
       return router.targetGroupedEdges;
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
