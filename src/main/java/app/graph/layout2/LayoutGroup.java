/*
 * Bundles a set of nodes into a group that can be moved and measured as one unit. The constructor
 * marks the member nodes in a map, then builds the group's element list: one element per node, one
 * per edge that has both ends in the group, and one per port layout of each such edge. translate
 * and getBounds both work over that element list only, so each has to be built first; the
 * constructor always builds it.
 */
package app.graph.layout2;

import app.labels.PortLayout;

class LayoutGroup {
  private Object owner;
  private app.base.NodeList nodes;
  private app.base.ObjectList elements;
  private boolean visible;
  private final LayoutBuilder layout;

  LayoutGroup(LayoutBuilder layout,
              Object owner, app.base.NodeList nodes,
              boolean visible,
              app.base.DataProvider portSelector) {
    super();
    // The abort flag is copied once on entry, so a later change to LayoutFlags.aborted does not
    // end this loop early.
    final boolean aborted = LayoutFlags.aborted;
    this.layout = layout;
    this.owner = owner;
    this.nodes = nodes;
    this.visible = visible;
    // Marks each member node true, so collectElements can test whether an edge's ends lie inside
    // the group.
    app.base.DataMap childMap = app.util.Maps.createDataMap();
    for (app.base.NodeCursor nc=nodes.nodeCursor(); nc.hasNext(); nc.next()) {
      childMap.put(nc.current(), true);
      if(aborted) return;
      if(aborted) break;
    }
    collectElements(childMap, portSelector);
  }

  private void collectElements(app.base.DataProvider childMap, app.base.DataProvider portSelector) {
    final boolean aborted = LayoutFlags.aborted;
    elements = new app.base.ObjectList();

    // collect edges in group
    app.base.EdgeList edges = new app.base.EdgeList();
    // An edge between two member nodes is reached from both of its ends; this map ensures it
    // enters the edge list only once.
    app.base.DataMap visitedEdges = app.util.Maps.createDataMap();
    for (app.base.NodeCursor nc = nodes.nodeCursor(); nc.hasNext();) {
      app.base.Node2 node = nc.current();
      for (app.base.EdgeCursor ec = node.edges(); ec.hasNext() ;ec.next()) {
        app.base.Edge current = ec.current();
        if (visitedEdges.getBool(current)) {
          continue;
        }
        edges.add(current);
        visitedEdges.put(current, true);
        if(aborted) break;
      }
      // Kind 0 marks a node element, kind 1 an edge element and kind 3 a port layout element; each
      // node is added once, whatever its edges are.
      LayoutGroupElement element = new LayoutGroupElement(layout, node, node,
          (byte) 0);
      elements.add(element);
      // The cursor advances at the end of the body rather than in the loop header.
      nc.next();
      if(aborted) break;
    }
    // collect elements of edges
    // add edge ports for edges with both, source and target within group
    for (app.base.EdgeCursor ec = edges.edges(); ec.hasNext(); ec.next()) {
      app.base.Edge edge = ec.current();
      // A null port selector accepts every edge.
      if (!(portSelector == null || portSelector.getBool(edge))) {
        continue;
      }
      // Edges leading out of the group are skipped, so only fully internal edges move with the
      // group.
      if (!(childMap.getBool(edge.source()) && childMap.getBool(edge.target()))) {
        continue;
      }
      LayoutGroupElement element = new LayoutGroupElement(layout, edge, edge,
          (byte) 1);
      elements.add(element);

      // add port for this edge
      PortLayout[] layouts = LayoutBuilder.getPortModel(layout).getEdgeLabels(edge);
      for (int i=0; i<layouts.length; i++) {
        PortLayout portLayout = layouts[i];
        LayoutGroupElement kids = new LayoutGroupElement(
            layout, portLayout, edge, (byte) 3);
        elements.add(kids);
        if(aborted) break;
      }
      if(aborted) break;
    }
  }

  public void translate(double dx, double dy) {
    final boolean aborted = LayoutFlags.aborted;
    // Zero offsets return at once without visiting any element.
    if (dx == 0 && dy == 0) return;
    // translate all group elements
    for (app.base.ItemCursor ec = elements.cursor(); ec.hasNext();ec.next()) {
      LayoutGroupElement element = (LayoutGroupElement)ec.current();
      element.translate(dx, dy);
      if(aborted) break;
    }
  }


  /**
   * Returns the union of all element bounds; for example, elements at (0,0,10,10) and (20,5,10,10)
   * give (0,0,30,15).
   */
  public app.geom.LayoutRect getBounds() {
    final boolean aborted = LayoutFlags.aborted;
    // The minimums start at the largest value and the maximums at the smallest, so the first
    // element sets all four.
    double minX=Double.MAX_VALUE;
    double minY=Double.MAX_VALUE;
    double maxX=(-Double.MAX_VALUE);
    double maxY=(-Double.MAX_VALUE);
    for (app.base.ItemCursor ec = elements.cursor(); ec.hasNext(); ec.next()) {
      LayoutGroupElement element = (LayoutGroupElement)ec.current();
      app.geom.LayoutRect rect = element.getBounds();
      if(aborted) return rect;
      minX = Math.min(minX, rect.x);
      minY = Math.min(minY, rect.y);
      maxX = Math.max(maxX, rect.x+rect.width);
      maxY = Math.max(maxY, rect.y+rect.height);
      if(aborted) break;
    }
    app.geom.LayoutRect rect = new app.geom.LayoutRect(minX, minY, maxX-minX, maxY-minY);
    return rect;
  }


  public Object getOwner() {
    return owner;
  }

  public boolean isVisible() {
    return visible;
  }

  public app.base.NodeList getNodes() {
    return nodes;
  }

  public app.base.ObjectList getElements() {
    return elements;
  }

}
