/*
 * Serves as an EdgeRouteInfo that only stores user data, data, an edge and an owner. It always
 * reports kind 3, false for ready, active and done, and null for the group node, value, routes and
 * collections.
 */
package app.graph.layout4;

import java.util.Collection;

import app.base.Edge;
import app.base.Node2;
import app.labels.PortConstraint;
import app.table.Decryptor;

class GroupNodeConnector implements EdgeRouteInfo
{
	private Object userData;
	private Object data;
	private Edge edgeRef;
	private RoutingSettings owner;
	
	private static final long KEY= Decryptor.link(
		-7884714068679043554L, -8389943457808039759L, null).advance(274471457529270L);
	
	GroupNodeConnector(Object userData, Object data, Edge edgeRef, RoutingSettings owner)
	{
		this.owner= owner;
		this.userData= userData;
		this.data= data;
		this.edgeRef= edgeRef;
	}
	public RoutingSettings getOwner()
	{
		return owner;
	}
	public Edge getEdge()
	{
		return edgeRef;
	}
	public Node2 getGroupNode()
	{
		return null;
	}
	public Object getValueObject()
	{
		return null;
	}
	public PortConstraint getRoute()
	{
		return null;
	}
	public Collection getCollection()
	{
		return null;
	}
	public Object getUserData()
	{
		return userData;
	}
	public PortConstraint getAltRoute()
	{
		return null;
	}
	public Collection getAltCollection()
	{
		return null;
	}
	public Object getData()
	{
		return data;
	}
	public byte getKind()
	{
		return 3;
	}
	public boolean isReady()
	{
		return false;
	}
	/**
	 * Marking it ready throws, whereas setDone silently ignores its argument.
	 */
	public void setReady(boolean ready)
	{
		throw new UnsupportedOperationException();
	}
	public boolean isDone()
	{
		return isActive();
	}
	/**
	 * Throws for any arguments, so no route can be attached through this record.
	 */
	public EdgeRouteInfo withRoute(boolean trace, PortConstraint route)
	{
		long key= KEY ^ 0x31c40b1f72a7L;
		
		throw new UnsupportedOperationException(
			"group node connector may not have portconstraints");
	}
	public void setDone(boolean done)
	{
	}
	public boolean isActive()
	{
		return false;
	}
}
