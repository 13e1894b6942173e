/*
 * Node creation is passed to the delegate first; the result is then annotated only when the
 * context has a CreationProperties map. Each annotated node gets an id from createNodeId, kept in
 * nodeIds and written to the NODE_ID_KEY map. The node gets the group flag if IS_GROUP_NODE was
 * set, for example by FolderNodeProcessor. It also gets its parent's id from nodeIds, so a parent
 * must be created through this factory before its children. Edges and ports pass straight to the
 * delegate.
 */
package io.graphml.reader.handlers;

import b.b.a.c.ElementFactory;
import b.b.a.c.CreationProperties;
import app.base.DataMap;
import app.base.Edge;
import app.base.Node2;
import app.labels.group.GroupKeys;

import java.util.HashMap;
import java.util.Map;

/**
 * Wraps another element factory; when the context carries a b.b.a.c.CreationProperties property map, it records an id, a
 * group flag and a parent for each created node.
 */
public class GroupAwareElementFactory implements ElementFactory
{
  private final ElementFactory delegate;
  /**
   * Maps each annotated node to its id. A parent that was never registered here yields a null
   * parent id in setParentNode.
   */
  private final Map nodeIds;

  public GroupAwareElementFactory(ElementFactory delegate)
  {
    this.delegate = delegate;
    this.nodeIds = new HashMap();
  }

  public ElementFactory getDelegate()
  {
    return this.delegate;
  }

  public Node2 createNode(b.b.a.c.ParseContext context)
  {
    Node2 node = this.getDelegate().createNode(context);
    CreationProperties propertyMap = (CreationProperties) context.lookup( CreationProperties.class );
    if (propertyMap != null) {
      app.base.Graph graph = context.getGraph();
      // Registering before the parent lookup is independent of it; what matters is that this entry
      // exists before any child of this node is created.
      setNodeId(graph, node, this.registerNodeId(node));
      // The flag is only ever set to true here. Nodes without the property are left untouched
      // rather than marked false.
      if (propertyMap.isTrue("y.io.graphml.input.CreationPropertyKeys.IS_GROUP_NODE")) {
        setGroupNode(graph, node, true);
      }
      Node2 parent = this.getParentNode(context);
      if (parent != null) {
        this.setParentNode(graph, node, parent);
      }
    }
    return node;
  }

  public Edge createEdge(b.b.a.c.ParseContext context, Node2 source, b.b.a.Port sourcePort, Node2 target, b.b.a.Port targetPort)
  {
    return this.getDelegate().createEdge(context, source, sourcePort, target, targetPort);
  }

  public b.b.a.Port createPort(b.b.a.c.ParseContext context, Node2 node)
  {
    return this.getDelegate().createPort(context, node);
  }

  // The parent is the second element of the context's container collection when it holds more than two.
  protected Node2 getParentNode(b.b.a.c.ParseContext context)
  {
    java.util.Collection parents = context.getContainers();
    // Example: containers of size three yield the second entry. Size two or less yields null, so
    // no parent id is recorded. The cast requires that entry to be a Node2.
    if (parents.size() > 2) {
      java.util.Iterator iterator = parents.iterator();
      iterator.next();
      return (Node2) iterator.next();
    } else {
      return null;
    }
  }

  /**
   * By default the id is the node object itself. registerNodeId calls this once per annotated
   * node, so an override changes every id stored under NODE_ID_KEY and PARENT_ID_KEY.
   */
  protected java.lang.Object createNodeId(Node2 node)
  {
    return node;
  }

  private java.lang.Object registerNodeId(Node2 node)
  {
    java.lang.Object key = this.createNodeId(node);
    this.nodeIds.put(node, key);
    return key;
  }

  private java.lang.Object getNodeId(Node2 node)
  {
    return this.nodeIds.get(node);
  }

  /**
   * Each setter writes only when the graph's map for that key is a DataMap; otherwise it does nothing.
   */
  private void setParentNode(app.base.Graph graph, Node2 child, Node2 parent)
  {
    app.base.DataProvider p = graph.getDataProvider(GroupKeys.PARENT_ID_KEY);
    if (p instanceof DataMap) {
      ((DataMap) p).set(child, this.getNodeId(parent));
    }
  }

  private static void setGroupNode(app.base.Graph graph, Node2 node, boolean group)
  {
    app.base.DataProvider p = graph.getDataProvider(GroupKeys.GROUP_KEY);
    if (p instanceof DataMap) {
      ((DataMap) p).set(node, group);
    }
  }

  private static void setNodeId(app.base.Graph graph, Node2 node, java.lang.Object key)
  {
    app.base.DataProvider p = graph.getDataProvider(GroupKeys.NODE_ID_KEY);
    if (p instanceof DataMap) {
      ((DataMap) p).set(node, key);
    }
  }

  /**
   * True only when all three providers exist. This checks only that they are present, while the
   * setters above additionally require each one to be a DataMap before writing.
   */
  static boolean supportsGrouping(app.base.Graph graph)
  {
    return ((graph.getDataProvider(GroupKeys.NODE_ID_KEY) != null) && (graph.getDataProvider(GroupKeys.PARENT_ID_KEY) != null) && (graph.getDataProvider(GroupKeys.GROUP_KEY) != null));
  }
}
