/*
 * Tests how ChainVisitor builds nested PortModels down a tree. A node handled by the visitor's own
 * router passes its children on to the next model. A node of another router is placed but not
 * descended into. Models are published under TreeRouter.scopeKey until release removes them.
 */
package app.layout.router;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import app.base.DataProvider;
import app.base.Node2;
import app.base.NodeMap;
import app.labels.LayoutGraph;
import org.junit.jupiter.api.Test;

class ChainVisitorTest {

  @Test
  void buildsTheRouteTreeAlongNodesOfTheSameRouter() {
    LayoutGraph g = new LayoutGraph();
    Node2 root = g.createNode(), a = g.createNode(), b = g.createNode();
    Node2 c = g.createNode(), d = g.createNode();
    g.createEdge(root, a);
    g.createEdge(root, b);
    g.createEdge(a, c);
    g.createEdge(b, d);
    // router is the default strategy; only b is mapped to a different TreeRouter in strategies.
    TreeRouter router = new TreeRouter("tree");
    NodeMap strategies = g.createNodeMap();
    // b belongs to another router: b is placed, but d below it is not visited
    strategies.set(b, new TreeRouter("other"));
    RouteProvider provider = new RouteProvider() {
      public NodePorts getNodePorts(Node2 node) {
        NodePorts ports = new NodePorts();
        ports.counts[0] = 1; // one north port: box 20 wide at port spacing 10
        return ports;
      }

      public RoutingStrategy getDefaultStrategy() {
        return router;
      }
    };
    // newEdgeLayoutFor returns a ChainVisitor here, which is why the cast for setSpacing works.
    Visitor visitor = router.newEdgeLayoutFor(provider, g, root);
    ((ChainVisitor) visitor).setSpacing(5);

    visitor.visit(strategies, null, null);

    DataProvider scope = g.getDataProvider(TreeRouter.scopeKey);
    // root's model has a and b in its child model, and c in the model below that; d stays unmapped
    // because b's router differs.
    PortModel top = (PortModel) scope.get(root);
    PortModel below = (PortModel) scope.get(a);
    assertSame(top.getChildModel(), below);
    assertSame(below, scope.get(b));
    assertSame(below.getChildModel(), scope.get(c));
    assertNull(scope.get(d));
    // a and b side by side, 5 apart
    assertEquals(25.0, ((NodeBox) below.boxes.get(1)).getMinX());
    assertNotSame(top, below);

    visitor.release();
    // release removes the scope provider from the graph.
    assertNull(g.getDataProvider(TreeRouter.scopeKey));
  }
}
