package app.layout.router;

import app.base.Node2;

/**
 * Supplies the ports of each node and the strategy for nodes without their own.
 */
interface RouteProvider {
	NodePorts getNodePorts(Node2 node);

	RoutingStrategy getDefaultStrategy();
}
