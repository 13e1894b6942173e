package b.b.a.b;

import app.base.Edge;
import app.base.Graph;
import app.base.Node2;
import app.base.NodeCursor;
import app.base.NodeList;

/**
 * Hierarchy view used while writing a grouped graph.
 */
public interface HierarchyView
{
  /** True for a plain node, false for a group. */
  boolean isNormalNode(WriteContext context, Node2 node);

  /** The children of a group. */
  NodeCursor getChildren(WriteContext context, Node2 node);

  /** The root of the hierarchy. */
  Node2 getRoot(WriteContext context);

  /** The parent group of a node. */
  Node2 getParent(WriteContext context, Node2 node);

  /** The innermost group holding both nodes. */
  Node2 getCommonGroup(WriteContext context, Node2 node, Node2 other);

  /** The top-level nodes of the graph. */
  NodeList getTopLevelNodes(WriteContext context, Graph graph);

  /** The graph that holds the children of a group. */
  Graph getChildGraph(WriteContext context, Node2 group);

  Node2 getSourceNode(WriteContext context, Edge edge);

  Node2 getTargetNode(WriteContext context, Edge edge);
}
