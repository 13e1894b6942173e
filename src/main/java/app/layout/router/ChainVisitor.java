package app.layout.router;

import app.base.DataAcceptor;
import app.base.DataProvider;
import app.base.Edge;
import app.base.Node2;
import app.base.NodeList;
import app.base.NodeMap;
import app.labels.LayoutGraph;

/**
 * Visitor that builds a route tree from a root node along the nodes that use
 * the owner's strategy.
 */
class ChainVisitor implements Visitor {
	// the strategy's owner
	private final TreeRouter owner;
	private RouteProvider provider;
	// the topology graph
	private final LayoutGraph topology;
	// node map registered under the owner's scope key
	private NodeMap scope;
	// the root of the route tree
	private final Node2 root;
	// the current spacing layout property
	private double spacing;

	ChainVisitor(final TreeRouter owner, RouteProvider provider, LayoutGraph topology, Node2 root) {
		this.owner = owner;
		this.provider = provider;
		this.topology = topology;
		this.root = root;
	}

	/**
	 * A map is created only when none is registered, so release disposes only a map this visitor
	 * created.
	 */
	public void visit(DataProvider strategies, DataProvider r2, DataProvider r3) {
		// register a node map under the scope key unless one exists
		if (this.topology.getDataProvider(TreeRouter.scopeKey) == null) {
			scope = this.topology.createNodeMap();
			this.topology.addDataProvider(TreeRouter.scopeKey, scope);
		}

		buildTree(topology.getDataProvider(TreeRouter.scopeKey), strategies);
	}

	/**
	 * Builds a route tree starting at the root node and stores the port model of
	 * every visited node in the given map.
	 */
	RouteTree buildTree(DataProvider ports, DataProvider routes) {
		RouteTree tree = new RouteTree(owner, this.topology);
		// The spacing is copied when the tree is built; later setSpacing calls do not reach an
		// existing tree.
		tree.setSpacing(this.spacing);

		// traverse the nodes reachable from the root
		NodeList toVisit = new NodeList();
		toVisit.add(this.root);
		while (toVisit.size() > 0) {
			Node2 n = toVisit.removeFirst();
			// Except for the root and nodes without incoming edges, the source of a node's first
			// incoming edge must already have a PortModel in ports.
			PortModel parentPort =
					n == this.root || n.firstInEdge() == null ? tree.getRootModel(0)
							: ((PortModel) ports.get(n.firstInEdge().source())).getChildModel();
			NodePorts nodePorts = provider.getNodePorts(n);
			// Each node is stored with the model it was added to; its children attach to that
			// model's child model.
			parentPort.add(n, new NodeBox(this.owner.config, nodePorts), this.owner.config);
			((DataAcceptor) ports).set(n, parentPort);

			// enumerate successors only if the node uses the owner's strategy
			RoutingStrategy strategy = findStrategy(routes, n);
			// The node itself is always added. Only its successors are skipped when its strategy
			// is not a TreeRouter with the owner's id.
			if (!(strategy instanceof TreeRouter) || !this.owner.getId().equals(((TreeRouter) strategy).getId()))
				continue;
			for (Edge e = n.firstOutEdge(); e != null; e = e.nextOutEdge()) {
				toVisit.add(e.target());
			}
		}
		return tree;
	}

	/**
	 * Retrieves the strategy associated to the given node. If no strategy is bound
	 * to the node, the provider's default strategy is returned.
	 * 
	 * @param strategies
	 *            the strategies of the nodes
	 * @param node
	 *            the node in question
	 * @return the node's strategy
	 */
	private RoutingStrategy findStrategy(DataProvider strategies, Node2 node) {
		// Null or any value that is not a RoutingStrategy falls back to the provider's default.
		Object value = strategies.get(node);
		if (value instanceof RoutingStrategy)
			return (RoutingStrategy) value;

		return this.provider.getDefaultStrategy();
	}

	/**
	 * A second call does nothing because scope is then null.
	 */
	public void release() {
		if (this.scope != null) {
			this.topology.disposeNodeMap(this.scope);
			this.topology.removeDataProvider(TreeRouter.scopeKey);
			this.scope = null;
		}
	}

	public double getSpacing() {
		return this.spacing;
	}

	public void setSpacing(double spacing) {
		this.spacing = spacing;
	}
}
