package app.graph.layout4;

import app.base.Edge;
import app.base.Node2;
import app.labels.PortConstraint;
import java.util.Collection;

/**
 * Per-edge layout data of the layered graph: the original edge, its routing settings, the source
 * and target port constraints (route, alt route) with their candidate collections, a kind and the
 * ready/done/active state. getRoute belongs to the source end, getAltRoute to the target end.
 */
public interface EdgeRouteInfo
{
	RoutingSettings getOwner();
	Edge getEdge();
	Node2 getGroupNode();
	Object getValueObject();

	PortConstraint getRoute();
	Collection getCollection();
	Object getUserData();
	PortConstraint getAltRoute();
	Collection getAltCollection();
	Object getData();

	byte getKind();
	boolean isReady();
	void setReady(boolean ready);
	boolean isDone();
	void setDone(boolean done);
	boolean isActive();

	/**
	 * The info with the given port constraint; implementations may return another object.
	 */
	EdgeRouteInfo withRoute(boolean trace, PortConstraint route);
}
