/*
 * Lays out a small family-tree graph of individual and family nodes in one horizontal row,
 * lowering families into levels below it when they cannot sit between their parents. doLayout
 * first handles one- and two-node graphs. It then builds a left-to-right order, either with
 * NodeOrderComparator or by growing it from the individual with the most successors through
 * arrangeChildren, which recursively pulls in each family and its other parent. It then assigns x
 * positions along that order, decides which families stay in the row, stacks the rest by counting
 * overlapping lowered families, reroutes the affected edges and rewrites the first individual's
 * margins in the layouter's insets map. depthMap is shared with childComparator, and
 * arrangeChildren fills it just before sorting.
 */
package genealogy;

import app.geom.LayoutPoint;
import app.geom.Margins;
import app.base.DataProvider;
import app.base.Edge;
import app.base.EdgeCursor;
import app.base.EdgeList;
import app.base.DataMap;
import app.base.Node2;
import app.base.NodeCursor;
import app.base.NodeList;
import app.labels.BendList;
import app.labels.LayoutGraph;
import app.labels.Layouter;
import app.labels.NodeBounds;
import app.table.Decryptor;
import app.util.Maps;

import java.util.ArrayList;

/**
 * <code>LayoutStage</code> implementation that arranges all nodes of the
 * family tree.
 */
class FamilyTreeLayoutStage implements Layouter {

  private static final long layoutSeed = Decryptor.create(8219945419519073571L, 3609560646282887933L, null).derive(191366576092463L);
  /**
   * When true, doLayout orders nodes with NodeOrderComparator instead of building the order from a
   * root individual; it starts false.
   */
  private boolean sortEnabled;
  /**
   * Per-family count written by arrangeChildren from countDescendants; it is the primary key of
   * childComparator, so it must be filled before children are sorted.
   */
  private DataMap depthMap;
  private DualKeyComparator childComparator;
  private final FamilyTreeLayouter layouter;

  private FamilyTreeLayoutStage(final FamilyTreeLayouter layouter) {
    this.layouter = layouter;
    sortEnabled = false;
    depthMap = Maps.createDataMap();
    // Children sort by ascending depthMap count, with ties broken by the layouter's x offsets.
    childComparator = new DualKeyComparator(this, depthMap, FamilyTreeLayouter.getXOffsets(layouter));
  }

  FamilyTreeLayoutStage(FamilyTreeLayouter layouter, GroupHidingStage accessMarker) {
    this(layouter);
  }

  public boolean getSortEnabled() {
    return sortEnabled;
  }

  public void setSortEnabled(final boolean sortEnabled) {
    this.sortEnabled = sortEnabled;
  }

  public boolean canLayout(LayoutGraph graph) {
    return true;
  }

  public void doLayout(final LayoutGraph graph) {
    long key = layoutSeed ^ 0x712f35de2318L;
    boolean z = FamilyTreeLayouter.traceFlag;
    // A lone node keeps its current bounds.
    if (graph.nodeCount() == 1) {
      return;
    }
    // Two nodes in balanced mode with both y offsets below 2 get a fixed vertical arrangement; if
    // the pair is not one family and one individual, the general path below runs instead.
    if (graph.nodeCount() == 2 && FamilyTreeLayouter.isBalancedOf(layouter) && FamilyTreeLayouter.getYOffsets(layouter).getInt(graph.firstNode()) < 2 && FamilyTreeLayouter.getYOffsets(layouter).getInt(graph.nodeArray()[1]) < 2) {
      Node2 individualNode = null;
      Node2 familyNode = null;
      NodeCursor nc = graph.nodes();
      while (nc.valid()) {
        Node2 node = nc.node();
        if (z) {
          break;
        }
        if (FamilyTreeLayouter.FAMILY_VALUE.equals(graph.getDataProvider(FamilyTreeLayouter.FAMILY_TYPE_KEY).get(node))) {
          familyNode = node;
        } else {
          individualNode = node;
          if (z) {
            familyNode = node;
          }
        }
        nc.next();
      }
      if (individualNode != null && familyNode != null) {
        final NodeBounds individualBounds = graph.getNodeBounds(individualNode);
        final NodeBounds familyBounds = graph.getNodeBounds(familyNode);
        // The individual is centered on x = 0 and the family sits rowDistance below the
        // individual's bottom. Example: individual 60x40, family 20x10 and row distance 30 put the
        // individual at (-30, 0) and the family at (-10, 70).
        individualBounds.setLocation(-individualBounds.getWidth() / 2.0, 0.0);
        familyBounds.setLocation(-familyBounds.getWidth() / 2.0, individualBounds.getHeight() + FamilyTreeLayouter.getRowDistanceOf(layouter));
        // Each out-edge of the family gets its bends replaced by two points at (0, 0).
        EdgeCursor ec = familyNode.outEdges();
        while (ec.valid()) {
          final BendList bends = graph.getBends(ec.edge());
          bends.clear();
          bends.addFirst(new LayoutPoint(0.0, 0.0));
          bends.addLast(new LayoutPoint(0.0, 0.0));
          if (z) {
            break;
          }
          ec.next();
        }
        final Margins box = (Margins) FamilyTreeLayouter.getInsets(layouter).get(individualNode);
        // The bottom margin becomes minus (row distance plus family height), e.g. -(30 + 10) =
        // -40; top, left and right are kept.
        final Margins newBox = new Margins(box.top, box.left, -FamilyTreeLayouter.getRowDistanceOf(layouter) - graph.getNodeBounds(familyNode).getHeight(), box.right);
        FamilyTreeLayouter.getInsets(layouter).put(individualNode, newBox);
        return;
      }
    }

    // determine the horizontal order of all nodes
    final NodeList nodes = new NodeList();
    // Both branches leave nodes holding the full left-to-right order, and its indexes are the row
    // offsets used by every later step.
    if (sortEnabled) {
      nodes.addAll(new NodeList(graph.nodes()));
      nodes.sort(new NodeOrderComparator(this, graph));
    } else {
      final NodeList individuals = new NodeList();
      final NodeList families = new NodeList();
      for (NodeCursor nc = graph.nodes(); nc.valid(); nc.next()) {
        final Node2 node = nc.node();
        if (z) {
          break;
        }
        if (!FamilyTreeLayouter.FAMILY_VALUE.equals(graph.getDataProvider(FamilyTreeLayouter.FAMILY_TYPE_KEY).get(node))) {
          individuals.add(node);
        } else {
          families.add(node);
        }
      }
      // start with the individual that has the most successors
      Node2 root = null;
      // Because maxDown starts below 0, the first individual is chosen when none has a successor,
      // and on ties the first one wins.
      int maxDown = -1;
      // The strict comparison keeps the earliest individual on ties.
      for (int i = 0; i < individuals.size(); i++) {
        final Node2 node = individuals.get(i);
        final int down = node.successors().size();
        if (z) {
          break;
        }
        if (down > maxDown) {
          maxDown = node.successors().size();
          root = node;
        }
      }
      // The root is removed so arrangeChildren cannot insert it again as someone's second parent.
      individuals.remove(root);
      nodes.add(root);
      // Fills nodes around the root with its families, their other parents and, recursively, those
      // parents' families.
      this.arrangeChildren(individuals, families, nodes, root);
    }

    // place all nodes in one row
    final NodeList familyNodes = new NodeList();
    final NodeList individualNodes = new NodeList();
    final ArrayList familyOffsets = new ArrayList<>();
    int nodeXOffset = 0;
    double maxIndividualHeight = 0.0;
    double minIndividualHeight = Double.MAX_VALUE;
    for (int i = 0; i < nodes.size(); i++) {
      final Node2 node = nodes.get(i);
      final NodeBounds bounds = graph.getNodeBounds(node);
      final boolean isFamily = FamilyTreeLayouter.FAMILY_VALUE.equals(graph.getDataProvider(FamilyTreeLayouter.FAMILY_TYPE_KEY).get(node));
      if (z) {
        break;
      }
      if (isFamily) {
        familyNodes.add(node);
        familyOffsets.add(new Integer(i));
        // A family is given a slot of max(1.5 x width, nodeDistance) and is placed at
        // max((nodeDistance - width)/2, width/4) inside it, centered vertically on y = 0. Example:
        // nodeDistance 40 and width 20 give x = offset + 10 and a 40-wide slot, so the family is
        // centered in it.
        bounds.setLocation(nodeXOffset + Math.max((FamilyTreeLayouter.getNodeDistanceOf(layouter) - bounds.getWidth()) / 2.0, bounds.getWidth() / 4.0), -bounds.getHeight() / 2.0);
        nodeXOffset = (int) (nodeXOffset + Math.max(bounds.getWidth() * 1.5, FamilyTreeLayouter.getNodeDistanceOf(layouter)));
      } else {
        individualNodes.add(node);
        minIndividualHeight = Math.min(bounds.getHeight(), minIndividualHeight);
        maxIndividualHeight = Math.max(bounds.getHeight(), maxIndividualHeight);
        bounds.setLocation(nodeXOffset, -bounds.getHeight() / 2.0);
        // Individuals are packed edge to edge with no gap, and the offset is truncated to int
        // after each step.
        nodeXOffset = (int) (nodeXOffset + bounds.getWidth());
      }
    }
    // Individuals start centered on y = 0; ALIGN_RIGHT lines their bottoms up at
    // minIndividualHeight/2, and any other non-center value lines their tops up at
    // -minIndividualHeight/2.
    if (FamilyTreeLayouter.getAlignmentOf(layouter) != FamilyTreeLayouter.ALIGN_CENTER) {
      for (int j = 0; j < individualNodes.size(); j++) {
        final NodeBounds bounds = graph.getNodeBounds(individualNodes.get(j));
        if (z) {
          break;
        }
        if (FamilyTreeLayouter.getAlignmentOf(layouter) == FamilyTreeLayouter.ALIGN_RIGHT) {
          bounds.setLocation(bounds.getX(), -(bounds.getHeight() - minIndividualHeight / 2.0));
        } else {
          bounds.setLocation(bounds.getX(), -minIndividualHeight / 2.0);
        }
      }
    }

    // families that cannot stay in the row get a level below it
    final int[] free = new int[nodes.size()];
    // Starting at -2 means the first family never matches ofs - 1, so free is never read at a
    // negative index.
    int lastOffset = -2;
    int familyIndex = 0;
    while (familyIndex < familyNodes.size()) {
      final Node2 family = familyNodes.get(familyIndex);
      boolean fillEntry = false;
      final int ofs = (Integer) familyOffsets.get(familyIndex);
      // A family is lowered when reverse order is on, or when the previous family sits directly
      // before it and stayed in the row, so two adjacent families never both stay. Example:
      // families at offsets 3 and 4 with nearby parents: 3 stays and 4 is lowered.
      if (FamilyTreeLayouter.isReverseOrderOf(layouter) || lastOffset == ofs - 1 && free[lastOffset] == 0) {
        fillEntry = true;
      } else {
        // Otherwise the family is lowered if any parent is more than two row positions away.
        for (NodeCursor nc = family.predecessors(); nc.valid(); nc.next()) {
          if (Math.abs(nodes.indexOf(nc.node()) - ofs) > 2) {
            fillEntry = true;
            break;
          }
          if (z) {
            break;
          }
        }
      }
      if (fillEntry) {
        free[ofs] = 1;
      } else {
        // A family kept in the row gets its out-edge bends reset to (0, 0); for a non-centered
        // alignment, each edge's target point x is set to the target's left plus half its width.
        final LayoutPoint origin = new LayoutPoint(0.0, 0.0);
        EdgeCursor ec = family.outEdges();
        while (ec.valid()) {
          final Edge edge = ec.edge();
          final BendList bends = graph.getBends(edge);
          bends.clear();
          if (FamilyTreeLayouter.getAlignmentOf(layouter) == FamilyTreeLayouter.ALIGN_CENTER) {
            bends.addFirst(origin);
          } else {
            final NodeBounds targetBounds = graph.getNodeBounds(edge.target());
            graph.setTargetPoint(edge, new LayoutPoint(targetBounds.getX() + targetBounds.getWidth() / 2.0, 0.0));
          }
          bends.addLast(origin);
          ec.next();
          if (z) {
            break;
          }
        }
        // Kept families leave both parallel lists and the index steps back, so familyNodes ends up
        // holding only lowered families, each still paired with its row offset.
        familyNodes.remove(familyIndex);
        familyOffsets.remove(familyIndex);
        familyIndex--;
      }
      lastOffset = ofs;
      familyIndex++;
      if (z) {
        break;
      }
    }

    // middleY is the reference below which lowered families start: half the tallest individual
    // when centered, half the shortest for ALIGN_RIGHT, and the tallest minus half the shortest
    // for ALIGN_LEFT.
    double middleY = maxIndividualHeight / 2.0;
    if (FamilyTreeLayouter.getAlignmentOf(layouter) == FamilyTreeLayouter.ALIGN_RIGHT) {
      middleY = minIndividualHeight / 2.0;
    } else if (FamilyTreeLayouter.getAlignmentOf(layouter) == FamilyTreeLayouter.ALIGN_LEFT) {
      middleY = maxIndividualHeight - minIndividualHeight / 2.0;
    }
    double maxY = middleY;
    for (int i = 0; i < familyNodes.size(); i++) {
      final Node2 family = familyNodes.get(i);
      final int ofs = (Integer) familyOffsets.get(i);
      // maxLevel is the largest number of lowered families between this family and any of its
      // parents, inclusive, so nested spans stack deeper.
      int maxLevel = 0;
      for (NodeCursor nc = family.predecessors(); nc.valid(); nc.next()) {
        final int connectedOffset = nodes.indexOf(nc.node());
        final int from = Math.min(ofs, connectedOffset);
        final int to = Math.max(ofs, connectedOffset);
        int level = 0;
        // free[ofs] is 1 for this family itself, so each parent link gives a level of at least 1.
        for (int k = from; k <= to; k++) {
          level += free[k];
        }
        maxLevel = Math.max(level, maxLevel);
        if (z) {
          break;
        }
      }
      final NodeBounds nodeBounds = graph.getNodeBounds(family);
      // Level 1 sits one row distance below middleY, and each further level adds the family height
      // plus the row distance. Example: middleY 20, row distance 30, height 10 and maxLevel 2 give
      // y = 20 + 30 + 40 = 90. A family with no predecessors has maxLevel 0 and lands at middleY -
      // height.
      final double y = middleY + FamilyTreeLayouter.getRowDistanceOf(layouter) + (nodeBounds.getHeight() + FamilyTreeLayouter.getRowDistanceOf(layouter)) * (maxLevel - 1);
      nodeBounds.setLocation(nodeBounds.getX(), y);
      maxY = Math.max(maxY, y + nodeBounds.getHeight());
      if (z) {
        break;
      }
    }

    // spread the edges from lowered families over the top of each individual
    for (int i = 0; i < individualNodes.size(); i++) {
      final Node2 individual = individualNodes.get(i);
      final int ofs = nodes.indexOf(individual);
      int adjacentNodes = 0;
      final EdgeList connectedEdges = new EdgeList();
      for (EdgeCursor ec = individual.inEdges(); ec.valid(); ec.next()) {
        final Edge edge = ec.edge();
        // Only in-edges whose source family was lowered are rerouted; edges from families kept in
        // the row keep the bends set earlier.
        if (free[nodes.indexOf(edge.source())] > 0) {
          connectedEdges.add(edge);
          adjacentNodes++;
        }
        if (z) {
          break;
        }
      }
      if (adjacentNodes > 0) {
        // The n collected edges get evenly spaced slots across the individual's width, with step =
        // width/(n + 1).
        final double step = graph.getNodeBounds(individual).getWidth() / (adjacentNodes + 1);
        final int[] distances = new int[connectedEdges.size()];
        final double[] bendLocations = new double[connectedEdges.size()];
        for (int k = 0; k < connectedEdges.size(); k++) {
          // A distance is the source's row offset relative to this individual.
          distances[k] = nodes.indexOf(connectedEdges.get(k).source()) - ofs;
          if (distances[k] > 0) {
            // Sources to the right are shifted down by twice the node count, so every right-side
            // distance falls below every left-side one while their own order is kept.
            distances[k] -= nodes.size() * 2;
          }
          bendLocations[k] = step;
          // Each compared pair adds one step to the edge with the larger distance, or to edge k on
          // a tie, so the slots end up distinct. Example: width 60 and three edges give step 15
          // and slots 15, 30 and 45, with the larger distance further right.
          for (int m = 0; m < k; m++) {
            if (distances[k] > distances[m]) {
              bendLocations[m] += step;
            } else {
              bendLocations[k] += step;
            }
          }
        }
        for (int k = 0; k < connectedEdges.size(); k++) {
          final Edge edge = connectedEdges.get(k);
          final BendList bends = graph.getBends(edge);
          bends.clear();
          // The rebuilt bends hold a (0, 0) point, the slot's x relative to the individual's
          // center, and the slot's absolute x at the source's vertical center.
          bends.addLast(new LayoutPoint(0.0, 0.0));
          final double bendLocation = bendLocations[k];
          final NodeBounds sourceBounds = graph.getNodeBounds(edge.source());
          final double sourceY = sourceBounds.getY() + sourceBounds.getHeight() / 2.0;
          final NodeBounds individualBounds = graph.getNodeBounds(individual);
          bends.addFirst(new LayoutPoint(bendLocation - individualBounds.getWidth() / 2.0, 0.0));
          bends.addPoint(individualBounds.getX() + bendLocation, sourceY);
          if (z) {
            break;
          }
        }
      }
      if (z) {
        break;
      }
    }

    // The first individual in the row carries margins that reserve the space taken by lowered
    // families: the top becomes maxY - middleY for ALIGN_CENTER, the bottom becomes middleY - maxY
    // for ALIGN_RIGHT, and left and right are copied.
    final Margins topMiddleBox = (Margins) FamilyTreeLayouter.getInsets(layouter).get(individualNodes.get(0));
    double topMiddleTop = topMiddleBox.top;
    double topMiddleBottom = topMiddleBox.bottom;
    if (topMiddleBox != null && FamilyTreeLayouter.getAlignmentOf(layouter) == FamilyTreeLayouter.ALIGN_CENTER) {
      topMiddleTop = maxY - middleY;
    } else if (topMiddleBox != null && FamilyTreeLayouter.getAlignmentOf(layouter) == FamilyTreeLayouter.ALIGN_RIGHT) {
      topMiddleBottom = middleY - maxY;
    }
    FamilyTreeLayouter.getInsets(layouter).put(individualNodes.get(0), new Margins(topMiddleTop, topMiddleBox.left, topMiddleBottom, topMiddleBox.right));
  }

  /**
   * Inserts parent's unplaced families into result around parent, places each family's other
   * parent beside it, and recurses into those newly placed parents. individuals and families act
   * as pools, and removing a node from them marks it as placed, so each node is inserted once and
   * the recursion ends when no unplaced second parent remains.
   */
  private void arrangeChildren(final NodeList individuals, final NodeList families, final NodeList result, final Node2 parent) {
    long key = layoutSeed ^ 0x1d0ee8641db1L;
    final boolean z = FamilyTreeLayouter.traceFlag;
    final NodeList children = new NodeList();
    NodeCursor childrenCursor = parent.successors();
    while (childrenCursor.valid()) {
      final Node2 childNode = childrenCursor.node();
      if (z) {
        break;
      }
      // remove returns true only for a family not yet placed, so it both filters and claims the
      // family.
      if (families.remove(childNode)) {
        // The visited list starts with parent so the count never walks back through it.
        final int count = this.countDescendants(childNode, parent, new NodeList(parent));
        this.depthMap.put(childNode, count);
        children.add(childNode);
      }
      childrenCursor.next();
    }
    // Sorting is ascending by count, so in the alternating branch below the smallest counts end
    // nearest the parent.
    children.sort(this.childComparator);
    final DataProvider sexProvider = parent.getGraph().getDataProvider(FamilyTreeLayouter.FAMILY_TYPE_KEY);
    // single holds when there is one child and parent is currently last in result; that child then
    // goes to the right of the parent.
    final boolean single = children.size() == 1 && result.indexOf(parent) == result.size() - 1;
    if (FamilyTreeLayouter.getEdgeTypeOf(layouter) == FamilyTreeLayouter.MODE_TWO || FamilyTreeLayouter.getEdgeTypeOf(layouter) == FamilyTreeLayouter.MODE_FOUR) {
      for (int i = 0; i < children.size(); i++) {
        // A child is appended when (mode is MODE_FOUR) equals (parent is MALE_VALUE) and prepended
        // otherwise: MODE_FOUR puts a male parent's families at the end and other parents' at the
        // front, and MODE_TWO does the reverse.
        if (FamilyTreeLayouter.getEdgeTypeOf(layouter) == FamilyTreeLayouter.MODE_FOUR == FamilyTreeLayouter.MALE_VALUE.equals(sexProvider.get(parent))) {
          result.add(children.get(i));
        } else {
          result.add(0, children.get(i));
        }
        if (z) {
          break;
        }
      }
    } else if (FamilyTreeLayouter.getEdgeTypeOf(layouter) != FamilyTreeLayouter.MODE_DEFAULT && result.size() == 1 && children.size() == 1) {
      // This branch runs only when the parent is the sole placed node and has one child;
      // MODE_THREE appends it for a male parent, and the other modes append it for a non-male
      // parent.
      if (FamilyTreeLayouter.getEdgeTypeOf(layouter) == FamilyTreeLayouter.MODE_THREE == FamilyTreeLayouter.MALE_VALUE.equals(sexProvider.get(parent))) {
        result.add(children.get(0));
      } else {
        result.add(0, children.get(0));
      }
    } else {
      // Children alternate left and right, moving outward. Example with four children: c0 goes
      // before the parent, c1 right after it, c2 before c0 and c3 after c1, giving c2 c0 P c1 c3.
      // currentIndex grows each time to account for the shifted parent.
      final int parentIndex = result.indexOf(parent);
      int currentIndex = result.indexOf(parent) + 1;
      for (int i = 0; i < children.size(); i++) {
        if (i % 2 == 0 && !single) {
          result.add(parentIndex, children.get(i));
        } else {
          result.add(currentIndex, children.get(i));
        }
        currentIndex++;
        if (z) {
          break;
        }
      }
    }

    // place the second parent of each child next to it
    final NodeList doubles = new NodeList();
    for (int i = 0; i < children.size(); i++) {
      boolean hasSecondParent = false;
      final Node2 child = children.get(i);
      Node2 dualParent = null;
      // Takes the first predecessor other than parent; if there is none, dualParent is left at the
      // last predecessor seen, or null.
      for (NodeCursor secondParentCursor = child.predecessors(); secondParentCursor.valid(); secondParentCursor.next()) {
        dualParent = secondParentCursor.node();
        if (dualParent != parent) {
          hasSecondParent = true;
          break;
        }
        if (z) {
          break;
        }
      }
      // A second parent not yet placed is inserted on the far side of the child from parent, so
      // the child sits between its two parents.
      if (individuals.remove(dualParent)) {
        doubles.add(dualParent);
        final int indexOfChild = result.indexOf(child);
        if (result.indexOf(parent) > indexOfChild) {
          result.add(result.indexOf(child), dualParent);
        } else {
          result.add(result.indexOf(child) + 1, dualParent);
        }
      } else if (hasSecondParent) {
        // The second parent is already placed, so the child moves to the index of its rightmost
        // parent, directly left of it; indexes are taken after the child is removed.
        int lastValidIndex = 0;
        result.remove(child);
        for (NodeCursor parentCursor = child.predecessors(); parentCursor.valid(); parentCursor.next()) {
          lastValidIndex = Math.max(result.indexOf(parentCursor.node()), lastValidIndex);
        }
        result.add(lastValidIndex, child);
      }
      if (z) {
        break;
      }
    }
    // Recursion starts only after every child and new second parent of this parent is in result.
    for (int i = 0; i < doubles.size(); i++) {
      this.arrangeChildren(individuals, families, result, doubles.get(i));
      if (z) {
        break;
      }
    }
  }

  /**
   * Returns 1 for node plus, for each predecessor other than fromNode, the counts of that
   * predecessor's other successors, following co-parents recursively. visited is shared across the
   * recursion, so each parent is expanded once and cycles stop. Example: family F with parents P
   * (fromNode) and Q, where Q's only other family G has Q as its sole parent, gives 1 + 1 = 2.
   */
  private int countDescendants(final Node2 node, final Node2 fromNode, final NodeList visited) {
    final boolean z = FamilyTreeLayouter.traceFlag;
    int count = 1;
    NodeCursor nc = node.predecessors();
    while (nc.valid()) {
      final Node2 parentNode = nc.node();
      if (parentNode != fromNode && visited.indexOf(parentNode) == -1) {
        visited.add(parentNode);
        for (NodeCursor subNC = parentNode.successors(); subNC.valid(); subNC.next()) {
          final Node2 sibling = subNC.node();
          if (sibling != node) {
            count += this.countDescendants(sibling, parentNode, visited);
          }
          if (z) {
            break;
          }
        }
      }
      nc.next();
      if (z) {
        return count;
      }
    }
    return count;
  }
}
