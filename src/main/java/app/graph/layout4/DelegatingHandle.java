/*
 * Wraps another edge route handle and forwards every query and setter to it, except that getKind
 * always reports 4. withRoute swaps the wrapped handle in place and returns the wrapper. A chain
 * of route updates therefore stays behind one object whose kind never changes. Readiness,
 * completion, routes and data still come from whichever handle is wrapped at the time.
 */
package app.graph.layout4;

import app.labels.PortConstraint;
import app.base.Edge;
import app.base.Node2;
import java.util.Collection;

class DelegatingHandle implements EdgeRouteInfo
{
    /**
     * Not final because withRoute replaces it, so every getter reads the most recently wrapped
     * handle.
     */
    private EdgeRouteInfo delegate;
    
    DelegatingHandle(EdgeRouteInfo delegate)
    {
        this.delegate = delegate;
    }
    
    public RoutingSettings getOwner()
    {
        return this.delegate.getOwner();
    }

    public Edge getEdge()
    {
       return this.delegate.getEdge();
    }

    public Node2 getGroupNode()
    {
        return this.delegate.getGroupNode();
    }

    public Object getValueObject()
    {
        return this.delegate.getValueObject();
    }

    public PortConstraint getRoute()
    {
        return this.delegate.getRoute();
    }

    public Collection getCollection()
    {
        return this.delegate.getCollection();
    }

    public Object getUserData()
    {
        return this.delegate.getUserData();
    }

    public PortConstraint getAltRoute()
    {
        return this.delegate.getAltRoute();
    }

    public Collection getAltCollection()
    {
        return this.delegate.getAltCollection();
    }

    public Object getData()
    {
        return this.delegate.getData();
    }

    /**
     * Fixed whatever kind the wrapped handle reports, so code that branches on kind treats every
     * wrapper alike.
     */
    public byte getKind()
    {
        return 4;
    }

    public boolean isReady()
    {
        return this.delegate.isReady();
    }

    public boolean isDone()
    {
        return this.delegate.isDone();
    }

    public EdgeRouteInfo withRoute(boolean trace, PortConstraint route)
    {
        // The wrapped handle is replaced, but this wrapper is returned, so callers keep kind 4.
        this.delegate = this.delegate.withRoute(trace, route);
        return this;
    }

    public void setReady(boolean ready)
    {
        this.delegate.setReady(ready);
    }

    public void setDone(boolean done)
    {
        this.delegate.setDone(done);
    }

    public boolean isActive()
    {
        return this.delegate.isActive();
    }
}
