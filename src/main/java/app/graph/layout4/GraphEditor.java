/*
 * Declares graph-editing operations, grouped by what they take and return: port specs, node
 * creation, insertion and removal, edge connection and reversal, and lookups of NodeInfo and
 * EdgeRouteInfo records.
 */
package app.graph.layout4;

import java.awt.geom.Rectangle2D;

import app.base.Edge;
import app.base.EdgeList;
import app.base.Node2;
import app.labels.PortConstraint;

public interface GraphEditor
{
	/**
	 * The port factories take an ordered flag plus a port number or span, and return a PortSpec
	 * that other members here accept.
	 */
	PortSpec inputPort(boolean ordered, int port);
	PortSpec outputPort(boolean ordered, int port);
	
	void setPort(PortSpec spec, boolean incoming);
	PortSpec spanPort(boolean ordered, int span);
	
	void setPortFlag(PortSpec spec, boolean flag);
	EdgeList edgesOf(Edge edge);
	
	void removeEdge(Edge edge);
	void removeNode(Node2 node);
	void detachNode(Node2 node);
	
	/**
	 * splitEdge, addNode, insertNode and infoAt each come as a pair, and the longer one adds a
	 * PortConstraint.
	 */
	Node2 splitEdge(Edge edge, boolean flag);
	Node2 splitEdge(Edge edge, boolean flag, PortConstraint pc);
	Edge incomingEdge(Node2 node);
	
	Node2 addNode(PortSpec spec, Node2 node, Edge edge);
	Node2 addNode(PortSpec spec, Node2 node, Edge edge, PortConstraint pc);
	
	void removeNodeFromLayer(Node2 node);
	Node2 createNode(PortSpec spec, Object object);
	Node2 insertNode(PortSpec spec, Edge edge);
	
	Node2 insertNode(PortSpec spec, Edge edge, PortConstraint pc);
	Node2 createNodeInBox(PortSpec spec, Rectangle2D.Double bounds, Edge[] edges);
	
	void dissolveNode(Node2 node);
	/**
	 * Adds a dummy node for edge to the given layer, in lane (may be null).
	 */
	Node2 addDummy(Route layer, Edge edge, Lane lane);
	/**
	 * connect, the five-argument moveEdge and reconnectEdge share one node, node, edge, flag, flag
	 * shape; reconnect and the three-argument moveEdge drop the flags.
	 */
	Edge connect(Node2 src, Node2 dst, Edge edge, boolean flag1, boolean flag2);
	
	Edge moveEdge(Node2 src, Node2 dst, Edge edge, boolean flag1, boolean flag2);
	Edge reconnect(Node2 node, Node2 node2, Edge edge);
	Edge moveEdge(Node2 src, Node2 dst, Edge edge);

	Edge reroute(PortSpec spec, Edge edge, Node2 node);
	Edge reverseEdge(Edge edge);

	Node2 nodeOf(PortSpec spec, Edge edge);
	Edge firstEdgeOf(Node2 node);
	
	/**
	 * infoOf through infoWith, plus constrainedInfo, are the members that return NodeInfo.
	 */
	NodeInfo infoOf(Node2 node);
	NodeInfo infoFor(Node2 src, Node2 dst, Edge edge);
	
	NodeInfo infoAt(Node2 node, Edge edge);
	NodeInfo infoAt(Node2 node, Edge edge, PortConstraint pc);
	
	NodeInfo infoWith(Node2 node, Object object, boolean flag);
	Node2 layerNode(Node2 src, PortSpec spec, byte type);

	Node2 newNode();
	/**
	 * From here to routeFor, plus setRouteInfo, each member takes an Edge and returns
	 * EdgeRouteInfo, except clearRoute, which returns nothing.
	 */
	EdgeRouteInfo routeInfoOf(Edge edge);
	
	EdgeRouteInfo routeOf(Edge edge);
	EdgeRouteInfo startRoute(Edge edge);
	
	void clearRoute(Edge edge);
	EdgeRouteInfo routeWith(Edge edge, boolean ready, PortConstraint route);
	
	EdgeRouteInfo routeFor(Edge edge, Object routed, Object data);
	Edge edgeBetween(Node2 src, Node2 dst);
	
	Node2 placeNode(Node2 node, Object object1, PortSpec spec, Edge edge);
	Node2 placeNodeAt(Node2 node, Object object1, PortSpec spec, Edge edge);
	
	Node2 nodeAt(PortSpec spec, Edge edge, PortConstraint pc);
	NodeInfo constrainedInfo(Node2 src, Edge edge, PortConstraint pc);
	
	Edge reconnectEdge(Node2 n1, Node2 n2, Edge edge, boolean flag1, boolean flag2);
	EdgeRouteInfo setRouteInfo(Edge edge, EdgeRouteInfo info, boolean r);
}
