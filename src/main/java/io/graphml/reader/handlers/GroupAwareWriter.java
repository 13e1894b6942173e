package io.graphml.reader.handlers;

import b.b.a.c.C;
import b.b.a.c.s;
import b.f.A;
import b.f.F;
import b.f.G;
import layout.group.E;

import java.util.HashMap;
import java.util.Map;

/**
 * Wraps another writer; when the context carries a b.b.a.c.s property map, it records an id, a
 * group flag and a parent for each created node.
 */
public class GroupAwareWriter implements C
{
  private final C delegate;
  /**
   * Maps each created node to its id key; parent ids are looked up here, so a parent must be
   * created before its children.
   */
  private final Map cipherKey;
  static Class selectorClass;

  public GroupAwareWriter(C delegate)
  {
    this.delegate = delegate;
    this.cipherKey = new HashMap();
  }

  public C getDelegate()
  {
    return this.delegate;
  }

  public G a(b.b.a.c.m context)
  {
    G node = this.getDelegate().a(context);
    s propertyMap = (s) context.a( ( GroupAwareWriter.selectorClass == null ) ? ( GroupAwareWriter.selectorClass = GroupAwareWriter.classForName( "b.b.a.c.s" ) ) : GroupAwareWriter.selectorClass );
    if (propertyMap != null) {
      b.f.k graph = context.c();
      // The id is registered before the parent is resolved, so this node can serve as the parent
      // of nodes created later.
      setNodeId(graph, node, this.registerNodeId(node));
      if (propertyMap.a("y.io.graphml.input.CreationPropertyKeys.IS_GROUP_NODE")) {
        setGroupNode(graph, node, true);
      }
      G parent = this.getParentNode(context);
      if (parent != null) {
        this.setParentNode(graph, node, parent);
      }
    }
    return node;
  }

  public F a(b.b.a.c.m context, G source, b.b.a.e sourcePort, G target, b.b.a.e targetPort)
  {
    return this.getDelegate().a(context, source, sourcePort, target, targetPort);
  }

  public b.b.a.e a(b.b.a.c.m context, G node)
  {
    return this.getDelegate().a(context, node);
  }

  // The parent is the second element of the context's container collection when it holds more than two.
  protected G getParentNode(b.b.a.c.m context)
  {
    java.util.Collection parents = context.d();
    if (parents.size() > 2) {
      java.util.Iterator iterator = parents.iterator();
      iterator.next();
      return (G) iterator.next();
    } else {
      return null;
    }
  }

  /**
   * Subclasses may supply another key; by default the node itself is the key.
   */
  protected java.lang.Object createNodeId(G node)
  {
    return node;
  }

  private java.lang.Object registerNodeId(G node)
  {
    java.lang.Object key = this.createNodeId(node);
    this.cipherKey.put(node, key);
    return key;
  }

  private java.lang.Object getNodeId(G node)
  {
    return this.cipherKey.get(node);
  }

  /**
   * Each setter writes only when the graph's map for that key is an A; otherwise it does nothing.
   */
  private void setParentNode(b.f.k graph, G child, G parent)
  {
    b.f.j p = graph.c(E.d);
    if (p instanceof A) {
      ((A) p).a(child, this.getNodeId(parent));
    }
  }

  private static void setGroupNode(b.f.k graph, G node, boolean group)
  {
    b.f.j p = graph.c(E.c);
    if (p instanceof A) {
      ((A) p).a(node, group);
    }
  }

  private static void setNodeId(b.f.k graph, G node, java.lang.Object key)
  {
    b.f.j p = graph.c(E.e);
    if (p instanceof A) {
      ((A) p).a(node, key);
    }
  }

  /**
   * True only when all three maps used by the setters are present on the graph.
   */
  static boolean supportsGrouping(b.f.k graph)
  {
    return ((graph.c(E.e) != null) && (graph.c(E.d) != null) && (graph.c(E.c) != null));
  }

  static Class classForName(java.lang.String s)
  {
    try {
      return java.lang.Class.forName(s);
    } catch (java.lang.ClassNotFoundException e) {
      throw new java.lang.NoClassDefFoundError(e.getMessage());
    }
  }

}
