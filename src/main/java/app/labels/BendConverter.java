package app.labels;

import app.geom.LayoutPoint;
import app.base.DataProvider;
import app.base.Edge;
import app.base.EdgeCursor;
import app.base.Node2;
import app.base.NodeCursor;
import app.base.ObjectList;
import app.base.NodeList;
import app.table.Decryptor;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Layout stage decorator that transforms edge bends into dummy nodes and back.
 */
public class BendConverter implements LayoutHook {
  private Layouter coreLayouter;
  private double bendSize;
  private boolean preserveEdges;
  private boolean convertEdges;
  private boolean useBendPath;
  /**
   * Key of a data provider that marks the edges whose bends are converted.
   */
  public static final Object SCOPE_DPKEY = "y.layout.BendConverter#SCOPE_DPKEY";
  Object scope;
  /**
   * Maps each converted edge to its chain of dummy nodes, in bend order. edgeOrigins maps every
   * replacement edge to the edge it stands for. Both exist only during one doLayout.
   */
  private Map bendChains;
  private Map edgeOrigins;
  /**
   * Providers the caller had registered before the wrappers replaced them. applyBendChains puts
   * them back under their keys.
   */
  private DataProvider scopeMarks;
  private DataProvider targetPortConstraints;
  private DataProvider sourceGroupIds;
  private DataProvider targetGroupIds;
  private DataProvider sourcePortConstraints;
  private static final long KEY = Decryptor.link(4420082275717413577L, 1266654380929116512L, null).advance(200257253508661L);

  /**
   * Creates a new BendConverter object.
   */
  public BendConverter() {
    this(1.0d);
  }

  /**
   * Creates a new BendConverter object.
   * @param coreLayouter the core layouter
   */
  public BendConverter(Layouter coreLayouter) {
    this(1.0d);
    this.coreLayouter = coreLayouter;
  }

  /**
   * Creates a new BendConverter object.
   * @param bendSize   the visual size of dummy nodes representing bends
   */
  public BendConverter(double bendSize) {
    long l = KEY ^ 0x310b7ae16bdaL;

    // Zero is accepted; dummy nodes are then points at the bend location.
    if (bendSize < 0.0d) {
      throw new IllegalArgumentException("Size must be non-negative");
    } else {
      this.bendSize = bendSize;
      this.convertEdges = true;
      this.preserveEdges = true;
      this.useBendPath = true;
      this.scope = Layouter.DEFAULT_SCOPE_KEY;
    }
  }

  /**
   * Returns true if the layout stage can handle this graph, that is, if there is no core layouter
   * or the core layouter can handle it.
   * @param graph   the graph to test
   * @return   true if the layout stage can handle this graph
   */
  public boolean canLayout(LayoutGraph graph) {
    // With no core layouter this reports true even though doLayout then does nothing.
    return((coreLayouter != null) ? coreLayouter.canLayout(graph) : true);
  }

  /**
   * Runs the layout on the specified graph.
   * @param graph   the graph to apply the layouter to
   */
  public void doLayout(LayoutGraph graph) {
    // Without a core layouter no dummy nodes are created and the graph is left as it was.
    if (coreLayouter != null) {
      createBendChains(graph);
      coreLayouter.doLayout(graph);
      applyBendChains(graph);
    }
  }

  /**
   * Creates dummy nodes for bends.
   * @param graph   the graph that will be layouted
   */
  protected void createBendChains(LayoutGraph graph) {
    this.bendChains = new HashMap();
    this.edgeOrigins = new HashMap();
    DataProvider bendFilter = graph.getDataProvider(SCOPE_DPKEY);

    for (EdgeCursor ec = graph.edges(); ec.hasCurrent(); ec.next()) {
      Edge edge = ec.edge();

      // With no provider under SCOPE_DPKEY, every edge is converted.
      if (bendFilter == null || bendFilter.getBool(edge)) {
        BendList bends = graph.getEdgeLayout(edge);

        // Edges without bends are not converted and get no bendChains entry.
        if (bends.pointCount() > 0) {
          NodeList chain = new NodeList();
          this.bendChains.put(edge, chain);

          Node2 source = edge.source();

          // Turns source, bends b1..bn and target into the path source -> b1 -> ... -> bn ->
          // target. Example: 2 bends give 2 dummy nodes and 3 replacement edges.
          for (int i = 0; i < bends.pointCount(); ++i) {
            LayoutPoint location = bends.getPoint(i);
            Node2 bend = graph.createNode();
            NodeBounds l = graph.getNodeLayout(bend);
            chain.add(bend);

            l.setSize(this.bendSize, this.bendSize);
            // Offsets by half the size so the node's center lies on the bend. Example: bendSize 1
            // and a bend at (10, 20) give a node at (9.5, 19.5).
            l.setLocation(location.x - (this.bendSize * 0.5D), location.y - (this.bendSize * 0.5D));

            Edge bendEdge = graph.createEdge(source, bend);
            this.edgeOrigins.put(bendEdge, edge);

            source = bend;
          }

          Edge newTargetEdge = graph.createEdge(source, edge.target());
          this.edgeOrigins.put(newTargetEdge, edge);
          // The original port points are copied to the outer ends of the chain, so the core
          // layouter sees the same ports.
          graph.getEdgeLayout(newTargetEdge).setTargetPoint(bends.getTargetPoint());
          graph.getEdgeLayout(chain.firstNode().firstInEdge()).setSourcePoint(bends.getSourcePoint());
          onChainBuilt(graph, edge, chain);
          // The edge is hidden rather than removed so applyBendChains can unhide it with its
          // identity and data intact.
          graph.hideEdge(edge);
        }
      }
    }

    // Each provider the caller registered is saved in a field and replaced by a wrapper. The
    // wrappers reach the saved provider and the edge mapping through the static accessors below.
    this.sourcePortConstraints = graph.getDataProvider(PortConstraintKeys.SOURCE_PORT_CONSTRAINT_KEY);

    if ((this.sourcePortConstraints != null) && isUseBendPath()) {
      SourcePortConstraintWrapper spcd = new SourcePortConstraintWrapper(this);
      graph.addDataProvider(PortConstraintKeys.SOURCE_PORT_CONSTRAINT_KEY, spcd);
    }

    this.targetPortConstraints = graph.getDataProvider(PortConstraintKeys.TARGET_PORT_CONSTRAINT_KEY);

    if ((this.targetPortConstraints != null) && isUseBendPath()) {
      TargetPortConstraintWrapper tpcd = new TargetPortConstraintWrapper(this);
      graph.addDataProvider(PortConstraintKeys.TARGET_PORT_CONSTRAINT_KEY, tpcd);
    }

    this.sourceGroupIds = graph.getDataProvider(PortConstraintKeys.SOURCE_GROUP_ID_KEY);

    if ((this.sourceGroupIds != null) && isPreserveEdges()) {
      SourceGroupIdWrapper spcd = new SourceGroupIdWrapper(this);
      graph.addDataProvider(PortConstraintKeys.SOURCE_GROUP_ID_KEY, spcd);
    }

    this.targetGroupIds = graph.getDataProvider(PortConstraintKeys.TARGET_GROUP_ID_KEY);

    if ((this.targetGroupIds != null) && isPreserveEdges()) {
      TargetGroupIdWrapper tpcd = new TargetGroupIdWrapper(this);
      graph.addDataProvider(PortConstraintKeys.TARGET_GROUP_ID_KEY, tpcd);
    }

    Object scope = getScope();
    this.scopeMarks = graph.getDataProvider(scope);

    if ((this.scopeMarks != null) && isConvertEdges()) {
      ScopeWrapper tpcd = new ScopeWrapper(this);
      graph.addDataProvider(getScope(), tpcd);
    }
  }

  /**
   * Removes the dummy nodes and applies the edge routing.
   * @param graph   the graph to be laid out
   */
  protected void applyBendChains(LayoutGraph graph) {
    // Restores each converted edge, then rebuilds its route from the chain the core layouter
    // moved.
    for (Iterator it = this.bendChains.entrySet().iterator(); it.hasNext();) {
      Map.Entry entry = (Map.Entry) it.next();
      Edge edge = (Edge) entry.getKey();
      graph.unhideEdge(edge);

      BendList bends = graph.getEdgeLayout((Edge) entry.getKey());
      NodeList chain = (NodeList) entry.getValue();
      ObjectList path = new ObjectList();
      Node2 start = chain.firstNode();
      Node2 end = chain.lastNode();
      Edge startEdge = start.firstInEdge();
      // startLoc takes the new target point from the last chain edge, and endLoc takes the new
      // source point from the first chain edge. Both are read before any dummy node is removed.
      LayoutPoint startLoc = graph.getEdgeLayout(end.firstOutEdge()).getTargetPoint();
      LayoutPoint endLoc = graph.getEdgeLayout(start.firstInEdge()).getSourcePoint();
      // The path is made of the points of the first chain edge, then for each dummy node its
      // center followed by the points of its outgoing edge.
      path.appendAll(graph.getPointList(startEdge));

      for (NodeCursor nc = chain.nodes(); nc.hasCurrent(); nc.next()) {
        Node2 bend = nc.node();
        NodeBounds l = graph.getNodeLayout(bend);
        path.add(new LayoutPoint(l.getX() + (0.5D * l.getWidth()), l.getY() + (0.5D * l.getHeight())));

        Edge bendEdge = bend.firstOutEdge();
        path.appendAll(graph.getPointList(bendEdge));
        // Removing a dummy node also removes its chain edges, so each edge's points must be read
        // before this call.
        graph.removeNode(bend);
      }

      bends.setSourcePoint(endLoc);
      bends.setTargetPoint(startLoc);
      graph.setPoints(edge, path);
    }

    // Whatever is registered under each key is removed, then the caller's saved provider, if there
    // was one, is put back.
    graph.removeDataProvider(getScope());

    if (this.scopeMarks != null) {
      graph.addDataProvider(getScope(), this.scopeMarks);
      this.scopeMarks = null;
    }

    graph.removeDataProvider(PortConstraintKeys.SOURCE_PORT_CONSTRAINT_KEY);

    if (this.sourcePortConstraints != null) {
      graph.addDataProvider(PortConstraintKeys.SOURCE_PORT_CONSTRAINT_KEY, this.sourcePortConstraints);
      this.sourcePortConstraints = null;
    }

    graph.removeDataProvider(PortConstraintKeys.TARGET_PORT_CONSTRAINT_KEY);

    if (this.targetPortConstraints != null) {
      graph.addDataProvider(PortConstraintKeys.TARGET_PORT_CONSTRAINT_KEY, this.targetPortConstraints);
      this.targetPortConstraints = null;
    }

    graph.removeDataProvider(PortConstraintKeys.SOURCE_GROUP_ID_KEY);

    if (this.sourceGroupIds != null) {
      graph.addDataProvider(PortConstraintKeys.SOURCE_GROUP_ID_KEY, this.sourceGroupIds);
      this.sourceGroupIds = null;
    }

    graph.removeDataProvider(PortConstraintKeys.TARGET_GROUP_ID_KEY);

    if (this.targetGroupIds != null) {
      graph.addDataProvider(PortConstraintKeys.TARGET_GROUP_ID_KEY, this.targetGroupIds);
      this.targetGroupIds = null;
    }

    this.targetGroupIds = null;
    this.edgeOrigins = null;
    this.bendChains = null;
  }

  /**
   * True unless the edge's source has exactly one incoming edge and that edge has an entry in the
   * given map.
   */
  private boolean isSourceEndFree(Edge edge, Map chainHeads) {
    return(((edge.source().inDegree() != 1) || (chainHeads.get(edge.source().firstInEdge()) == null)));
  }

  /**
   * True unless the edge's target has in-degree one and its first outgoing edge has an entry in
   * the given map.
   */
  private boolean isTargetEndFree(Edge edge, Map chainTails) {
    return(((edge.target().inDegree() != 1) || (chainTails.get(edge.target().firstOutEdge()) == null)));
  }

  /**
   * Returns the core layouter of this stage.
   * @return   the core layouter of this stage
   */
  public Layouter getNextStage() {
    return coreLayouter;
  }

  /**
   * Sets the core layouter of this stage.
   * @param layouter   the core layouter to be set
   */
  public void setNextStage(Layouter layouter) {
    coreLayouter = layouter;
  }

  /**
   * Returns the value of the preserveEdges property.
   * @return   the value of the preserveEdges property
   */
  public boolean isPreserveEdges() {
    return preserveEdges;
  }

  /**
   * Sets the value of the preserveEdges property.
   * @param preserveEdges   the new value for the preserveEdges property
   */
  public void setPreserveEdges(boolean preserveEdges) {
    this.preserveEdges = preserveEdges;
  }

  /**
   * Returns the value of the useBendsPath property.
   * @return   the value of the useBendsPath property
   */
  public boolean isUseBendPath() {
    return useBendPath;
  }

  /**
   * Sets the value of the useBendsPath property.
   * @param useBendsPath new value for the useBendPath property
   */
  public void setUseBendPath(boolean useBendsPath) {
    this.useBendPath = useBendsPath;
  }

  /**
   * Returns the value of the convertEdges property.
   * @return   the value of the convertEdges property
   */
  public boolean isConvertEdges() {
    return convertEdges;
  }

  /**
   * Sets the value of the convertEdges property.
   * @param convertEdges   the new value for the convertEdges property
   */
  public void setConvertEdges(boolean convertEdges) {
    this.convertEdges = convertEdges;
  }

  /**
   * Template method that is called when a bend chain has been built.<br> Subclass may override this method as necessary
   * @param graph the current graph
   * @param edge the edge whose bends have been replaced by <code>chainNodes</code>
   * @param chainNodes the nodes that make up the chain in the correct order
   */
  protected void onChainBuilt(LayoutGraph graph, Edge edge, NodeList chainNodes) {
  }

  /**
   * Returns the key of the data provider that is wrapped while the core layouter runs.
   * The default value is {@link Layouter#DEFAULT_SCOPE_KEY}.
   * @return the current scope
   * @see #setScope(Object)
   */
  public Object getScope() {
    return scope;
  }

  /**
   * Sets the key of the data provider that is wrapped while the core layouter runs.
   * @param scope the new scope for this converter
   * @throws IllegalArgumentException if scope is <code>null</code>
   * @see #getScope()
   */
  public void setScope(Object scope) {
    long l = KEY ^ 0x60d10f70b886L;

    // null is rejected because the key is used to look up and register providers during doLayout.
    if (scope == null) {
      throw new IllegalArgumentException("null");
    } else {
      this.scope = scope;
    }
  }

  // accessors used by the data provider wrappers
  static Map getEdgeOrigins(BendConverter converter) {
    return converter.edgeOrigins;
  }

  static DataProvider getSourcePortConstraints(BendConverter converter) {
    return converter.sourcePortConstraints;
  }

  static boolean sourceEndFree(BendConverter converter, Edge edge, Map map) {
    return converter.isSourceEndFree(edge, map);
  }

  static DataProvider getTargetPortConstraints(BendConverter converter) {
    return converter.targetPortConstraints;
  }

  static boolean targetEndFree(BendConverter converter, Edge edge, Map map) {
    return converter.isTargetEndFree(edge, map);
  }

  static DataProvider getSourceGroupIds(BendConverter converter) {
    return converter.sourceGroupIds;
  }

  static DataProvider getTargetGroupIds(BendConverter converter) {
    return converter.targetGroupIds;
  }

  static DataProvider getScopeMarks(BendConverter converter) {
    return converter.scopeMarks;
  }
}
