package io.graphml.reader.handlers;

import b.b.a.b.HierarchyView;
import app.base.Edge;
import app.base.Node2;
import app.base.NodeCursor;
import layout.group.Grouping;

/**
 * Forwards each node query to the wrapped grouping; the other methods answer from the context or
 * the edge.
 */
public class NodeDataAdapter implements HierarchyView
{

  private final Grouping grouping;

  public NodeDataAdapter(Grouping grouping)
  {
    this.grouping = grouping;
  }

  /**
   * Returns true exactly when the grouping reports false for the node.
   */
  public boolean isNormalNode(b.b.a.b.WriteContext context, Node2 node)
  {
    return !grouping.isGroup(node);
  }

  public NodeCursor getChildren(b.b.a.b.WriteContext context, Node2 node)
  {
    return grouping.childNodes(node).nodes();
  }

  public Node2 getRoot(b.b.a.b.WriteContext context)
  {
    return null;
  }

  public Node2 getParent(b.b.a.b.WriteContext context, Node2 node)
  {
    return grouping.parentGroup(node);
  }

  public Node2 getCommonGroup(b.b.a.b.WriteContext context, Node2 node, Node2 other)
  {
    return grouping.commonGroup(node, other);
  }

  public app.base.NodeList getTopLevelNodes(b.b.a.b.WriteContext context, app.base.Graph graph)
  {
    // The result is built from graph.nodes() only while context.getContainers() holds fewer than three entries;
    // otherwise it is constructed empty.
    return context.getContainers().size() < 3 ? new app.base.NodeList(graph.nodes()) : new app.base.NodeList();
  }

  public app.base.Graph getChildGraph(b.b.a.b.WriteContext context, Node2 group)
  {
    return context.getGraph();
  }

  public Node2 getSourceNode(b.b.a.b.WriteContext context, Edge edge)
  {
    return edge.source();
  }

  public Node2 getTargetNode(b.b.a.b.WriteContext context, Edge edge)
  {
    return edge.target();
  }

  /**
   * Returns null when Grouping.applies rejects the graph, so callers must check the result before use.
   */
  public static NodeDataAdapter create(app.base.Graph graph)
  {
    if (Grouping.applies(graph)) {
      return new NodeDataAdapter(new Grouping(graph));
    } else {
      return null;
    }
  }
}
