package app.layout.router;

import app.base.DataProvider;
import app.base.Node2;
import app.labels.LayoutGraph;

/**
 * Decides how the edges at one node of a routed tree are laid out.
 */
interface RoutingStrategy {
	Visitor newEdgeLayoutFor(RouteProvider provider, LayoutGraph topology, Node2 source);

	void applyEdge(Node2 source, DataProvider edgeRoutes);

	NodePorts computePortSides(DataProvider nodeData, DataProvider paths, LayoutGraph topology, Node2 source,
			byte direction);
}
