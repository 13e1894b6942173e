package app.layout.router;

import app.base.DataProvider;
import app.base.Edge;
import app.base.Node2;
import app.labels.FlagMarker;
import app.labels.LayoutGraph;

/**
 * Routing strategy that derives the port sides of a node from the given
 * direction and the type of the node's incoming edge.
 */
public class DefaultStrategy implements RoutingStrategy {
	/**
	 * This method is not used by this implementation, and thus silently returns
	 * <code>null</code>.
	 * 
	 * @see app.layout.router.RoutingStrategy#newEdgeLayoutFor(app.layout.router.RouteProvider,
	 *      app.labels.LayoutGraph, app.graph.Node2)
	 */
	public Visitor newEdgeLayoutFor(RouteProvider provider, LayoutGraph topology, Node2 source) {
		// Callers must expect a null visitor from this strategy.
		return null;
	}

	/**
	 * Method not used by this implementation.
	 * 
	 * @see app.layout.router.RoutingStrategy#applyEdge(app.graph.Node2, app.graph.Routes)
	 */
	public void applyEdge(Node2 source, DataProvider edgeRoutes) {
	}

	/**
	 * Computes the ports of the source node for the given direction, depending on
	 * the type of the node's incoming edge.
	 * 
	 * @see app.layout.router.RoutingStrategy#computePortSides(app.graph.DataProvider,
	 *      app.graph.DataProvider, app.labels.LayoutGraph, app.graph.Node2, byte)
	 */
	public NodePorts computePortSides(DataProvider nodeData, DataProvider paths,
			LayoutGraph topology, Node2 source, byte direction) {
		// nodeData must hold a NodePorts for the source node. The box uses RouterConfig.defaults,
		// not a caller's config.
		final NodePorts ports = (NodePorts) nodeData.get(source);
		final NodeBox portBox = new NodeBox(RouterConfig.defaults, ports);

		final PortRoute route = new PortRoute(portBox, portBox);

		portBox.update();
		final Edge e = source.firstInEdge();
		FlagMarker marker = null;
		// Without an incoming edge or a marker, type 0 is used; it matches no case, so only the
		// port count is set.
		if (e == null || (marker = FlagMarker.find(topology, e)) == null) {
			marker = FlagMarker.create((byte) 0);
		}

		// Directions 0 to 3 set one port on north, east, south or west. Any other direction sets
		// nothing. Example: direction 1 with type 8 allows east and south at index 0 and sets the
		// east count to 1.
		switch (direction) {
			case 0 :
				switch (marker.getKind()) {
					case 2 :
						route.allowNorth(0, true);
						route.allowWest(0, true);
						break;
					case 4 :
						route.allowWest(0, true);
						break;
					case 8 :
						route.allowEast(0, true);
						break;
				}
				route.setNorthCount(1);
				break;
			case 1 :
				switch (marker.getKind()) {
					case 1 :
						route.allowSouth(0, true);
						break;
					case 2 :
						route.allowNorth(0, true);
						break;
					case 8 :
						route.allowEast(0, true);
						route.allowSouth(0, true);
						break;
				}
				route.setEastCount(1);
				break;
			case 2 :
				switch (marker.getKind()) {
					case 1 :
						route.allowSouth(0, true);
						route.allowEast(0, true);
						break;
					case 4 :
						route.allowWest(0, true);
						break;
					case 8 :
						route.allowEast(0, true);
						break;
				}
				route.setSouthCount(1);
				break;
			case 3 :
				switch (marker.getKind()) {
					case 1 :
						route.allowSouth(0, true);
						break;
					case 2 :
						route.allowNorth(0, true);
						break;
					case 4 :
						route.allowWest(0, true);
						route.allowSouth(0, true);
						break;
				}
				route.setWestCount(1);
				break;
		}
		// The box is updated and normalized after the changes; its ports are returned.
		portBox.update();
		portBox.normalize();
		return portBox.getPorts();
	}
}
