/*
 * Runs FamilyTreeLayouter on small genealogy graphs. Individuals are MALE_VALUE or FEMALE_VALUE
 * nodes and couples are FAMILY_VALUE nodes, with edges going from the partners to the family node
 * and from the family node to its children. A node map of these types must be registered under
 * FAMILY_TYPE_KEY before doLayout. The tests check row placement, reverse order, row distance and
 * sibling order by edge type. They also check that optional grouping providers come back
 * unchanged, and that a missing type provider or a direct edge between individuals is rejected.
 */
package genealogy;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import app.base.Node2;
import app.base.NodeMap;
import app.labels.LayoutGraph;
import app.labels.group.GroupKeys;
import org.junit.jupiter.api.Test;

class FamilyTreeLayouterTest {

  /**
   * Creates a sized node and records its family type in types, which the caller later registers
   * under FAMILY_TYPE_KEY.
   */
  private static Node2 node(LayoutGraph g, NodeMap types, String type, double w, double h) {
    Node2 n = g.createNode();
    g.setSize(n, w, h);
    types.set(n, type);
    return n;
  }

  /** A father and a mother (60x40) joined to their family node (20x20), in that order. */
  private static Node2[] couple(LayoutGraph g, NodeMap types) {
    Node2 father = node(g, types, FamilyTreeLayouter.MALE_VALUE, 60, 40);
    Node2 mother = node(g, types, FamilyTreeLayouter.FEMALE_VALUE, 60, 40);
    Node2 family = node(g, types, FamilyTreeLayouter.FAMILY_VALUE, 20, 20);
    g.createEdge(father, family);
    g.createEdge(mother, family);
    return new Node2[] {father, mother, family};
  }

  @Test
  void partnersShareARowAndTheChildGoesBelow() {
    LayoutGraph g = new LayoutGraph();
    NodeMap types = g.createNodeMap();
    Node2[] partners = couple(g, types);
    Node2 father = partners[0], mother = partners[1], family = partners[2];
    Node2 child = node(g, types, FamilyTreeLayouter.MALE_VALUE, 60, 40);
    g.createEdge(family, child);
    g.addDataProvider(FamilyTreeLayouter.FAMILY_TYPE_KEY, types);

    new FamilyTreeLayouter().doLayout(g);

    // the partners sit side by side with the family node centred between them on their row
    assertEquals(g.getCenterY(father), g.getCenterY(mother), 1e-9);
    assertEquals(g.getCenterY(father), g.getCenterY(family), 1e-9);
    // With father at x, mother starts at x + 90, a 30 gap after the father's 60 width. The 20-wide
    // family node at x + 65 is centred at x + 75, midway between x + 60 and x + 90.
    assertEquals(g.getX(father) + 60, g.getX(mother) - 30, 1e-9);
    assertEquals(g.getX(father) + 65, g.getX(family), 1e-9);
    // the child is on the next layer, below the middle of the family group, with room for the
    // first (60) and last (20) edge segments the layouter asks its core for
    assertEquals(g.getY(father) + 40 + 80, g.getY(child), 1e-9);
    // The group spans x to x + 150, so its middle is x + 75: the same centre as the family node.
    assertEquals((g.getX(father) + g.getX(mother) + 60) / 2, g.getCenterX(child), 1e-9);
    // the dummy group node and the temporary providers are gone
    assertEquals(4, g.nodeCount());
    assertNull(g.getDataProvider(GroupKeys.GROUP_KEY));
  }

  @Test
  void reverseOrderLowersFamiliesBelowThePartners() {
    LayoutGraph g = new LayoutGraph();
    NodeMap types = g.createNodeMap();
    Node2[] partners = couple(g, types);
    Node2 father = partners[0], mother = partners[1], family = partners[2];
    g.addDataProvider(FamilyTreeLayouter.FAMILY_TYPE_KEY, types);
    FamilyTreeLayouter layouter = new FamilyTreeLayouter();
    layouter.setReverseOrder(true);
    layouter.setRowDistance(15);
    layouter.doLayout(g);
    assertEquals(g.getY(father), g.getY(mother), 1e-9);
    // With reverse order the family node sits one row below the partners: partner top y, plus
    // height 40, plus row distance 15.
    assertEquals(g.getY(father) + 40 + 15, g.getY(family), 1e-9);
  }

  @Test
  void edgeTypeOrdersSiblingsAlreadyOnTheFirstRun() {
    LayoutGraph g = new LayoutGraph();
    NodeMap types = g.createNodeMap();
    Node2 family = node(g, types, FamilyTreeLayouter.FAMILY_VALUE, 20, 20);
    g.createEdge(node(g, types, FamilyTreeLayouter.MALE_VALUE, 60, 40), family);
    Node2 first = node(g, types, FamilyTreeLayouter.FEMALE_VALUE, 60, 40);
    Node2 son = node(g, types, FamilyTreeLayouter.MALE_VALUE, 60, 40);
    g.createEdge(family, first);
    g.createEdge(family, son);
    g.addDataProvider(FamilyTreeLayouter.FAMILY_TYPE_KEY, types);
    FamilyTreeLayouter layouter = new FamilyTreeLayouter();
    // Insertion order puts the female child first, so the son landing on her left shows that
    // MODE_ONE orders siblings by type within a single doLayout call.
    layouter.setEdgeType(FamilyTreeLayouter.MODE_ONE);
    layouter.doLayout(g);
    // with edge type 1 a male sibling goes left of the first child
    assertTrue(g.getX(son) < g.getX(first));
  }

  @Test
  void groupsWithoutInsetsAreLaidOutAndGivenBack() {
    LayoutGraph g = new LayoutGraph();
    NodeMap types = g.createNodeMap();
    Node2[] partners = couple(g, types);
    Node2 father = partners[0], mother = partners[1], family = partners[2];
    // A null type marks this node as neither individual nor family; it serves only as the group
    // holding both partners.
    Node2 group = node(g, types, null, 10, 10);
    NodeMap isGroup = g.createNodeMap();
    NodeMap ids = g.createNodeMap();
    NodeMap parents = g.createNodeMap();
    isGroup.setBool(group, true);
    ids.set(group, "g");
    parents.set(father, "g");
    parents.set(mother, "g");
    g.addDataProvider(FamilyTreeLayouter.FAMILY_TYPE_KEY, types);
    g.addDataProvider(GroupKeys.GROUP_KEY, isGroup);
    g.addDataProvider(GroupKeys.NODE_ID_KEY, ids);
    g.addDataProvider(GroupKeys.PARENT_ID_KEY, parents);
    // the insets provider is optional
    new FamilyTreeLayouter().doLayout(g);
    // The 65 offset matches the ungrouped layout, so grouping the partners leaves their spacing
    // unchanged, and the caller's GROUP_KEY map is restored afterwards.
    assertEquals(g.getX(father) + 65, g.getX(family), 1e-9);
    assertEquals(4, g.nodeCount());
    assertSame(isGroup, g.getDataProvider(GroupKeys.GROUP_KEY));
  }

  @Test
  void missingFamilyTypesRejected() {
    LayoutGraph g = new LayoutGraph();
    g.setSize(g.createNode(), 60, 40);
    FamilyTreeLayouter layouter = new FamilyTreeLayouter();
    // No provider is registered under FAMILY_TYPE_KEY, which doLayout rejects with
    // IllegalStateException.
    assertThrows(IllegalStateException.class, () -> layouter.doLayout(g));
  }

  @Test
  void directLinkBetweenIndividualsRejected() {
    LayoutGraph g = new LayoutGraph();
    NodeMap types = g.createNodeMap();
    Node2 a = node(g, types, FamilyTreeLayouter.MALE_VALUE, 60, 40);
    Node2 b = node(g, types, FamilyTreeLayouter.FEMALE_VALUE, 60, 40);
    // An edge straight from one individual to another, with no family node between them, is
    // rejected with GraphStructureException.
    g.createEdge(a, b);
    g.addDataProvider(FamilyTreeLayouter.FAMILY_TYPE_KEY, types);
    FamilyTreeLayouter layouter = new FamilyTreeLayouter();
    assertThrows(GraphStructureException.class, () -> layouter.doLayout(g));
  }

  @Test
  void rejectedGroupedGraphGetsItsGroupingBack() {
    LayoutGraph g = new LayoutGraph();
    NodeMap types = g.createNodeMap();
    Node2[] partners = couple(g, types);
    // The extra partner-to-partner edge makes the graph invalid. The asserts show that the three
    // grouping providers are the caller's own instances again after the exception.
    g.createEdge(partners[0], partners[1]);
    NodeMap isGroup = g.createNodeMap();
    NodeMap ids = g.createNodeMap();
    NodeMap parents = g.createNodeMap();
    g.addDataProvider(FamilyTreeLayouter.FAMILY_TYPE_KEY, types);
    g.addDataProvider(GroupKeys.GROUP_KEY, isGroup);
    g.addDataProvider(GroupKeys.NODE_ID_KEY, ids);
    g.addDataProvider(GroupKeys.PARENT_ID_KEY, parents);
    assertThrows(GraphStructureException.class, () -> new FamilyTreeLayouter().doLayout(g));
    assertSame(isGroup, g.getDataProvider(GroupKeys.GROUP_KEY));
    assertSame(ids, g.getDataProvider(GroupKeys.NODE_ID_KEY));
    assertSame(parents, g.getDataProvider(GroupKeys.PARENT_ID_KEY));
  }
}
