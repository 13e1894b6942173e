/*
 * Holds one lane of a cell list: an ordered list of nodes plus the edges attached to it. Each
 * node's editor, looked up through the cell list's model, records this lane and the node's
 * position in it. addNode, reorderNodes and removeNode each keep those positions consecutive from
 * zero. The lane's own index is read through getIndex, which lets the cell list renumber its lanes
 * first when it is marked dirty.
 */
package app.graph.layout2;

import app.graph.partition.model.Lane;

final class PortSlot implements Lane {

  public void release() {
    // A negative index is rejected before the lane is removed at its current position.
    if (index < 0) throw new IllegalStateException();
    cellList.removeAt(getIndex());
  }

  int index;

  app.base.NodeList nodes;

  app.base.EdgeList connections;

  byte kind;

  public PortSlot(CellList aCellList, byte aKind, int atIndex) {
    cellList = aCellList;
    nodes = new app.base.NodeList();
    connections = new app.base.EdgeList();
    index = atIndex;
    kind = aKind;
  }

  public void addNode(app.base.Node2 node) {
    Editor editor = (Editor)cellList.model.infoOf(node);
    editor.setLane(this);
    // The position is taken before the add, so nodes added in turn get 0, 1, 2 and so on.
    editor.setIndex(nodes.size());
    nodes.add(node);
  }

  final private CellList cellList;

  public int getIndex() {
    if (cellList.dirty) cellList.refreshIndices();
    return index;
  }

  public app.graph.paths.PathInfo getLayoutInfo() {
    return null;
  }

  /**
   * No layout info is kept here: the getter always returns null and this setter discards its
   * argument.
   */
  public void setLayoutInfo(app.graph.paths.PathInfo v) {
  }

  public app.base.NodeList getNodes() {
    return nodes;
  }

  public byte getKind() {
    return kind;
  }

  public int size() {
    return nodes.size();
  }

  public void reorderNodes(app.base.ObjectList newOrder) {
    final boolean aborted = LayoutFlags.aborted;
    // The new order must be the same size, because it overwrites the existing list cells one by
    // one instead of rebuilding the list.
    if (newOrder.size() != nodes.size()) throw new IllegalArgumentException();
    int i = 0;
    for (app.base.ListCell nodeCell = newOrder.firstCell(), cc = nodes.firstCell();
         nodeCell != null; nodeCell = nodeCell.next(), cc = cc.next(), ++i) {
      app.base.Node2 node = (app.base.Node2)nodeCell.getInfo();
      cc.setInfo(node);
      Editor ed = (Editor)cellList.model.infoOf(node);
      ed.setIndex(i);
      if(aborted) break;
    }
  }

  /**
   * Removes the matching node and renumbers the rest; for example, with nodes a, b and c, removing
   * b gives a position 0 and c position 1.
   */
  public void removeNode(app.base.Node2 node) {
    final boolean aborted = LayoutFlags.aborted;
    int i = 0;
    for (app.base.ListCell lc = nodes.firstCell(); lc != null; lc = lc.next()) {
      app.base.Node2 cnode = (app.base.Node2)lc.getInfo();
      if (cnode == node) {
        nodes.removeCell(lc);
        if (!aborted) continue;
      }
      ((Editor)cellList.model.infoOf(cnode)).setIndex(i++);
      if(aborted) break;
    }
  }

  public app.base.ObjectList getConnections() {
    return connections;
  }

  public void addConnection(app.base.Edge c) {
    connections.add(c);
  }
}
