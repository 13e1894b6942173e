package genealogy;

import app.base.DataProvider;
import app.base.Edge;
import app.base.EdgeCursor;
import app.base.EdgeList;
import app.base.Node2;
import app.base.NodeCursor;
import app.base.NodeList;
import app.geom.LayoutPoint;
import app.labels.BendList;
import app.labels.BoundsCalc;
import app.labels.LayoutGraph;
import app.labels.Layouter;
import app.util.GraphHider;
import layout.group.Grouping;

import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Lays out a graph with family groups. Each group is first arranged on its own by the layouter its
 * members carry under {@link LayoutStages#LAYOUTER_DPKEY}, and its group node takes the bounds of
 * the members. The core layouter then places the group nodes and the other nodes, with the members
 * hidden and each edge of a member standing in as an edge of its group; the members follow their
 * group node afterwards.
 */
class FamilyCoreLayouter implements Layouter {

  private final FamilyTreeLayouter layouter;
  private final Layouter core;
  /** group node -> its members, read by readGroups before the grouping keys change */
  private Map groups;

  FamilyCoreLayouter(final FamilyTreeLayouter layouter, final Layouter core) {
    this.layouter = layouter;
    this.core = core;
  }

  /**
   * Reads the family groups from the grouping providers now on the graph.
   */
  void readGroups(final LayoutGraph graph) {
    groups = new HashMap();
    final Grouping grouping = new Grouping(graph);
    for (NodeCursor nc = graph.nodes(); nc.ok(); nc.next()) {
      final NodeList members = grouping.childNodes(nc.node());
      if (grouping.isGroup(nc.node()) && !members.isEmpty()) {
        groups.put(nc.node(), members);
      }
    }
    grouping.dispose();
  }

  public boolean canLayout(final LayoutGraph graph) {
    return true;
  }

  public void doLayout(final LayoutGraph graph) {
    if (groups == null) {
      readGroups(graph);
    }
    final Map blockOf = new HashMap();
    final List groupNodes = new ArrayList();
    for (NodeCursor nc = graph.nodes(); nc.ok(); nc.next()) {
      final NodeList members = (NodeList) groups.get(nc.node());
      if (members != null) {
        groupNodes.add(nc.node());
        for (int i = 0; i < members.size(); i++) {
          blockOf.put(members.get(i), nc.node());
        }
      }
    }

    // arrange each group alone
    final DataProvider layouters = graph.getDataProvider(LayoutStages.LAYOUTER_DPKEY);
    for (int i = 0; i < groupNodes.size(); i++) {
      final Node2 group = (Node2) groupNodes.get(i);
      final NodeList members = (NodeList) groups.get(group);
      final Layouter inner = layouters != null ? (Layouter) layouters.get(members.firstNode()) : null;
      if (inner != null) {
        final GraphHider others = new GraphHider(graph);
        for (NodeCursor nc = graph.nodes(); nc.ok(); nc.next()) {
          if (blockOf.get(nc.node()) != group) {
            others.hideNode(nc.node());
          }
        }
        inner.doLayout(graph);
        others.unhideAll();
      }
      final Rectangle2D box = BoundsCalc.calculate(graph, members.nodes());
      graph.setSize(group, box.getWidth(), box.getHeight());
      graph.setLocation(group, box.getX(), box.getY());
    }

    // the core places the blocks
    final EdgeList crossing = new EdgeList();
    final EdgeList innerEdges = new EdgeList();
    final EdgeList proxies = new EdgeList();
    for (EdgeCursor ec = graph.edges(); ec.ok(); ec.next()) {
      final Edge e = ec.edge();
      final Node2 s = blockOf.containsKey(e.source()) ? (Node2) blockOf.get(e.source()) : e.source();
      final Node2 t = blockOf.containsKey(e.target()) ? (Node2) blockOf.get(e.target()) : e.target();
      if (s == t && s != e.source()) {
        innerEdges.add(e);
      } else if (s != e.source() || t != e.target()) {
        crossing.add(e);
        proxies.add(graph.createEdge(s, t));
      }
    }
    final Map oldLocations = new HashMap();
    final GraphHider memberHider = new GraphHider(graph);
    for (int i = 0; i < groupNodes.size(); i++) {
      final Node2 group = (Node2) groupNodes.get(i);
      oldLocations.put(group, graph.getLocation(group));
      memberHider.hideNodes((NodeList) groups.get(group));
    }
    core.doLayout(graph);
    for (int i = 0; i < proxies.size(); i++) {
      graph.removeEdge(proxies.get(i));
    }
    memberHider.unhideAll();

    // the members follow their group
    for (int i = 0; i < groupNodes.size(); i++) {
      final Node2 group = (Node2) groupNodes.get(i);
      final LayoutPoint old = (LayoutPoint) oldLocations.get(group);
      final NodeList members = (NodeList) groups.get(group);
      final double dx = graph.getX(group) - old.x;
      final double dy = graph.getY(group) - old.y;
      for (int j = 0; j < members.size(); j++) {
        graph.moveBy(members.get(j), dx, dy);
      }
      for (int j = 0; j < innerEdges.size(); j++) {
        final Edge e = innerEdges.get(j);
        if (blockOf.get(e.source()) == group) {
          final BendList bends = graph.getEdgeLayout(e);
          for (int k = 0; k < bends.pointCount(); k++) {
            final LayoutPoint p = bends.getPoint(k);
            bends.setPoint(k, p.x + dx, p.y + dy);
          }
        }
      }
    }
    for (int i = 0; i < crossing.size(); i++) {
      graph.clearBends(crossing.get(i));
    }
    groups = null;
  }
}
