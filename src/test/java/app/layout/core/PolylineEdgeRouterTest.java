/*
 * Tests how PolylineEdgeRouter installs and removes data providers when given a Context, and how
 * it prices path entries. The fields build edges a→b and a→c that share the source group id "g".
 * They join a Router and a RoutingState with a cost setting of 0.25 into one Context. setContext
 * publishes edge groups and wraps the id provider. reset hands back the caller's providers and
 * drops the ones the router added.
 */
package app.layout.core;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import app.base.DataProvider;
import app.base.Edge;
import app.base.EdgeList;
import app.base.EdgeMap;
import app.base.Node2;
import app.labels.LayoutGraph;
import app.labels.PortConstraintKeys;
import java.util.Arrays;
import org.junit.jupiter.api.Test;

class PolylineEdgeRouterTest {

  /**
   * JUnit creates a new instance for each test method, so every test starts from this fresh graph
   * and id map; the initializers run top to bottom, so the graph exists before the nodes and
   * edges.
   */
  private LayoutGraph graph = new LayoutGraph();
  private Node2 a = graph.createNode();
  private Node2 b = graph.createNode();
  private Node2 c = graph.createNode();
  private Edge ab = graph.createEdge(a, b);
  private Edge ac = graph.createEdge(a, c);
  private EdgeMap ids = graph.createEdgeMap();
  private Routes routes = new Routes();
  private SplitPaths split = new SplitPaths();
  /**
   * RoutingCosts(0.25) is the value the last test expects for an entry that is not on the shared
   * route.
   */
  private Context context = new Context(graph,
      new Router(graph, new EdgeLayoutDescriptor(5, 8), new PathRouter()),
      new RoutingState(split, routes, new RouterSettings(new RoutingCosts(0.25))));

  /**
   * The ids are registered here, after all fields exist; the router reads them under
   * SOURCE_GROUP_ID_KEY when setContext runs.
   */
  PolylineEdgeRouterTest() {
    Object id = "g";
    ids.set(ab, id);
    ids.set(ac, id);
    graph.addDataProvider(PortConstraintKeys.SOURCE_GROUP_ID_KEY, ids);
  }

  @Test
  void edgesWithASharedSourceIdAreGroupedUntilReset() {
    PolylineEdgeRouter router = new PolylineEdgeRouter();
    router.setContext(context);
    // After setContext, edges whose source ids match get the very same group object under
    // EDGE_GROUP_KEY.
    DataProvider groups = graph.getDataProvider(RoutingKeys.EDGE_GROUP_KEY);
    assertNotNull(groups.get(ab));
    assertSame(groups.get(ab), groups.get(ac));
    // the id provider is wrapped while routing and still answers with the caller's ids
    assertEquals("g", graph.getDataProvider(PortConstraintKeys.SOURCE_GROUP_ID_KEY).get(ac));
    router.reset();
    // reset restores the caller's map object itself, not a copy or a wrapper.
    assertSame(ids, graph.getDataProvider(PortConstraintKeys.SOURCE_GROUP_ID_KEY));
    assertNull(graph.getDataProvider(RoutingKeys.EDGE_GROUP_KEY));
    // The caller never set a target id provider, and none is left behind after reset.
    assertNull(graph.getDataProvider(PortConstraintKeys.TARGET_GROUP_ID_KEY));
  }

  @Test
  void equalIdsThatAreDistinctObjectsShareAGroup() {
    // new String yields two distinct objects with equal content, so a shared group here shows ids
    // are compared by equals, not identity.
    ids.set(ab, new String("g"));
    ids.set(ac, new String("g"));
    PolylineEdgeRouter router = new PolylineEdgeRouter();
    router.setContext(context);
    DataProvider groups = graph.getDataProvider(RoutingKeys.EDGE_GROUP_KEY);
    assertNotNull(groups.get(ab));
    assertSame(groups.get(ab), groups.get(ac));
  }

  @Test
  void resetGivesBackTheCallersEdgeDescriptors() {
    // The descriptor map registered under this key must come back as the same object after reset.
    Object key = "y.layout.router.polyline.EdgeRouter.EDGE_LAYOUT_DESCRIPTOR_DPKEY";
    EdgeMap descriptors = graph.createEdgeMap();
    descriptors.set(ab, new EdgeLayoutDescriptor(20, 30));
    graph.addDataProvider(key, descriptors);
    PolylineEdgeRouter router = new PolylineEdgeRouter();
    router.setContext(context);
    router.reset();
    assertSame(descriptors, graph.getDataProvider(key));
  }

  @Test
  void sharedEntriesCostNothingOthersTheMinimalCost() {
    // start holds the shared entry; atB is marked with b as a target node, which makes its entry
    // the end of ab's route.
    Cell start = new Cell();
    Cell atB = new Cell();
    atB.setProperty(CellKeys.TARGET_NODES_KEY, Arrays.asList(new Object[] {b}));
    PathEntry shared = new PathEntry(start, new Range(0, 10), null);
    PathEntry last = new PathEntry(atB, new Range(0, 10), null);
    EdgePath path = new EdgePath();
    path.add(shared);
    path.add(last);
    // Only ab gets a route; the view over ab and ac is what measure compares entries against.
    routes.setRoute(ab, path, new EdgeRoute(path));
    EdgeList edges = new EdgeList();
    edges.add(ab);
    edges.add(ac);
    View view = new View(ab, edges, routes, split);

    PolylineEdgeRouter router = new PolylineEdgeRouter();
    router.setContext(context);
    // setView and onViewChanged both run before measure, so the router already knows ab's route
    // when pricing entries.
    router.setView(view);
    router.onViewChanged(view);
    // An entry on the shared route costs 0.
    assertEquals(0, router.measure(shared), 0);
    // the entry in the cell of the edge's target is not part of the shared route
    assertEquals(0.25, router.measure(last), 0);
  }
}
