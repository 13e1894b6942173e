/*
 * Wraps a plain ElementFactory in GroupAwareElementFactory and creates nodes as a GraphML reader
 * would. Each node's group flag comes from CreationProperties, and its parent is taken from the
 * enclosing node in the container list. The hierarchy lands in the graph's GROUP_KEY, NODE_ID_KEY
 * and PARENT_ID_KEY providers, which Grouping and NodeDataAdapter then read back. Without those
 * providers, nodes are still created but no hierarchy is recorded, and NodeDataAdapter.create
 * returns null.
 */
package io.graphml.reader.handlers;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import app.base.Edge;
import app.base.Node2;
import app.base.NodeList;
import app.labels.LayoutGraph;
import app.labels.group.GroupKeys;
import b.b.a.c.ElementFactory;
import b.b.a.c.ParseContext;
import b.b.a.c.CreationProperties;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import layout.group.Grouping;
import org.junit.jupiter.api.Test;

/** Reading a nested graph records the hierarchy, which NodeDataAdapter then serves for writing. */
class GroupAwareElementFactoryTest {
  private final LayoutGraph graph = new LayoutGraph();

  /**
   * The wrapped factory creates nodes and edges directly in the context's graph; all grouping
   * comes from the wrapper.
   */
  private final ElementFactory factory = new ElementFactory() {
    public Node2 createNode(ParseContext context) { return context.getGraph().createNode(); }
    public Edge createEdge(ParseContext context, Node2 source, b.b.a.Port sourcePort, Node2 target, b.b.a.Port targetPort) { return context.getGraph().createEdge(source, target); }
    public b.b.a.Port createPort(ParseContext context, Node2 node) { return new b.b.a.Port(); }
  };

  /** Creates a node the way a reader does: containers are the document, the graphs and the enclosing nodes. */
  private Node2 read(GroupAwareElementFactory groupAware, boolean group, Object... containers) {
    CreationProperties properties = new CreationProperties();
    // The group flag is passed as a Boolean under this key string in the creation properties.
    if (group) properties.put("y.io.graphml.input.CreationPropertyKeys.IS_GROUP_NODE", Boolean.TRUE);
    Map lookup = new HashMap();
    // The factory finds the properties in the context lookup, keyed by the CreationProperties
    // class.
    lookup.put(CreationProperties.class, properties);
    // The containers decide the parent: "doc", "graph" is top level, while "doc", group, "graph"
    // puts the node inside group.
    return groupAware.createNode(new ParseContext(graph, null, List.of(containers), lookup, new ArrayList()));
  }

  @Test
  void recordsHierarchyOfReadNodes() {
    // These three providers must exist before reading; noGroupingWithoutTheKeys shows that without
    // them no grouping is set up.
    graph.addDataProvider(GroupKeys.NODE_ID_KEY, graph.createNodeMap());
    graph.addDataProvider(GroupKeys.PARENT_ID_KEY, graph.createNodeMap());
    graph.addDataProvider(GroupKeys.GROUP_KEY, graph.createNodeMap());
    GroupAwareElementFactory groupAware = new GroupAwareElementFactory(factory);

    Node2 group = read(groupAware, true, "doc", "graph");
    Node2 child = read(groupAware, false, "doc", group, "graph");
    // inner is itself a group inside group, and deep sits inside inner, so the hierarchy is two
    // groups deep.
    Node2 inner = read(groupAware, true, "doc", group, "graph");
    Node2 deep = read(groupAware, false, "doc", inner, "graph");

    Grouping grouping = new Grouping(graph);
    assertTrue(grouping.isGroup(group));
    assertFalse(grouping.isGroup(child));
    assertNull(grouping.parentGroup(group));
    assertSame(group, grouping.parentGroup(child));
    assertSame(inner, grouping.parentGroup(deep));

    NodeDataAdapter adapter = NodeDataAdapter.create(graph);
    assertFalse(adapter.isNormalNode(null, group));
    assertTrue(adapter.isNormalNode(null, child));
    assertSame(inner, adapter.getParent(null, deep));
    // child sits directly in group, and deep reaches group through inner, so group is their
    // nearest common group. group and child get null, since group is top level and nothing
    // encloses both.
    assertSame(group, adapter.getCommonGroup(null, child, deep));
    assertNull(adapter.getCommonGroup(null, group, child));
    // Only direct children are listed, in creation order, so deep, which sits inside inner, is
    // absent.
    assertEquals(List.of(child, inner), new ArrayList(new NodeList(adapter.getChildren(null, group))));
  }

  @Test
  void noGroupingWithoutTheKeys() {
    read(new GroupAwareElementFactory(factory), true, "doc", "graph");
    assertEquals(1, graph.nodeCount());
    assertNull(graph.getDataProvider(GroupKeys.GROUP_KEY));
    assertNull(NodeDataAdapter.create(graph));
  }
}
