/*
 * Computes a cost for a route between two nodes. prepare and finish do nothing. When both nodes
 * exist and Overlap reports that they overlap, computeOverlapCost decides the value. Otherwise the
 * result starts at 0 and is raised to the largest of several bounds taken from the end node's
 * segment 3, the start node's segment 1, and their node bounds. With only one node, the bounds
 * come from that node's global outline and its own segment. Node infos are cast to NodeSink in the
 * one-node branches and in getPlacement.
 */
package app.graph.layout4;

import app.labels.LayoutGraph;
import app.labels.NodeBounds;
import app.geom.Margins;
import app.geom.Segment;
import app.base.Node2;

class PenaltyCostModel implements CostModel
{
    /**
     * Passed to Overlap.isOverlapping as its last argument; changed only through setEnabled.
     */
    private boolean enabled;
    
    public PenaltyCostModel()
    {
        /*empty*/
    }
    
    public boolean isEnabled()
    {
        return this.enabled;
    }
    
    public void setEnabled(boolean enabled)
    {
        this.enabled = enabled;
    }
    
    /**
     * Needs no per-run setup; computeCost reads everything it uses on each call.
     */
    public void prepare(LayoutGraph graph, EdgeGroup structure, RouteData routes)
    {
        // Method is empty
    }
    
    public void finish(LayoutGraph graph, EdgeGroup structure, RouteData routes)
    {
        // Method is empty
    }
    
    public double computeCost(LayoutGraph graph, Route route, RouteData routes, Node2 startNode, Node2 endNode)
    {
        double cost = 0.0;
        
        if ((startNode != null) && (endNode != null))
        {
            NodeInfo targetNodeData = routes.infoOf(endNode);
            NodeBounds targetNodeBounds = graph.getNodeBounds(endNode);
            
            NodeInfo sourceNodeData = routes.infoOf(startNode);
            NodeBounds sourceNodeBounds = graph.getNodeBounds(startNode);
            
            // Segment 3 is read from the end node and segment 1 from the start node; either may be
            // null.
            Segment targetSegment = targetNodeData.segment(3);
            Segment sourceSegment = sourceNodeData.segment(1);
            
            if (Overlap.isOverlapping(graph, routes, startNode, endNode, enabled))
            {
                cost = computeOverlapCost(startNode, endNode, graph, routes);
            }
            else
            {
                if (targetSegment != null)
                {
                    double targetMin = targetNodeBounds.getX();
                    double targetOffset = targetNodeBounds.getY();
                    
                    // A negative anchor on the end segment raises the cost to its absolute value;
                    // a positive one leaves 0.
                    cost = Math.max(cost, -targetSegment.getAnchor());
                    
                    if (sourceSegment == null)
                    {
                        // Returning here leaves the end segment untouched, because the shift below
                        // has not happened yet.
                        return cost;
                    }
                    
                    // Shift both segments temporarily to the node positions.
                    targetSegment.setMin(targetMin);
                    targetSegment.setPos(targetOffset);
                    
                    double sourceOffset = sourceNodeBounds.getY();
                    double sourceMin = sourceNodeBounds.getX();
                    
                    // Read before the start segment is shifted, so getPos is still relative to the
                    // node here.
                    cost = Math.max(cost, sourceSegment.getPos() - sourceNodeBounds.getHeight());
                    
                    sourceSegment.setMin(sourceMin);
                    sourceSegment.setPos(sourceOffset);
                    
                    double distance = sourceSegment.distanceTo(targetSegment);
                    
                    // Double.MAX_VALUE means the segments have no measurable distance, which adds
                    // no bound. Example: end top 100, start top 20 with height 30, and distance 40
                    // give 100 - 50 - 40 = 10.
                    if (distance != Double.MAX_VALUE)
                    {
                        cost = Math.max(cost, targetNodeBounds.getY()
                            - (sourceNodeBounds.getY() + sourceNodeBounds.getHeight())
                            - distance);
                    }
                    
                    // The negated calls move both segments back by the amounts they were shifted,
                    // so the node data keeps its relative segments for later calls.
                    sourceSegment.setPos(-sourceOffset);
                    sourceSegment.setMin(-sourceMin);
                    targetSegment.setPos(-targetOffset);
                    targetSegment.setMin(-targetMin);
                    
                    return cost;
                }
                
                // Without an end segment, only the start segment's position less the start node's
                // height can raise the cost.
                if (sourceSegment != null)
                {
                    cost = Math.max(cost, sourceSegment.getPos() - sourceNodeBounds.getHeight());
                }
            }
        }
        else if (endNode != null)
        {
            // Only the end node exists, so its info must implement NodeSink or the cast throws;
            // the global outline's anchor and the negated segment anchor both bound the cost.
            NodeSink targetNodeData = (NodeSink) routes.infoOf(endNode);
            NodeBounds targetNodeBounds = graph.getNodeBounds(endNode);
            
            Segment targetSegment = targetNodeData.segment(3);
            
            if (targetNodeData.getGlobal() != null)
            {
                cost = Math.max(cost, targetNodeData.getGlobal().getAnchor());
            }
            
            if (targetSegment != null)
            {
                cost = Math.max(cost, -targetSegment.getAnchor());
            }
        }
        else if (startNode != null)
        {
            // Mirror of the end-only case, using the start node's global outline and its segment
            // 1.
            NodeSink sourceNodeData = (NodeSink) routes.infoOf(startNode);
            NodeBounds sourceNodeBounds = graph.getNodeBounds(startNode);
            
            Segment sourceSegment = sourceNodeData.segment(1);
            
            if (sourceNodeData.getGlobal() != null)
            {
                cost = Math.max(cost, sourceNodeData.getGlobal().getAnchor());
            }
            
            if (sourceSegment != null)
            {
                cost = Math.max(cost, sourceSegment.getPos() - sourceNodeBounds.getHeight());
            }
        }
        
        // With neither node the result stays 0.
        return cost;
    }
    
    /**
     * Builds an upper outline for the end node and a lower outline for the start node. Each is
     * widened by the node's layout margins and by side reservations at mid-height. The method
     * returns the end top minus the start bottom minus the distance between the outlines. When the
     * outlines have no distance it returns -Double.MAX_VALUE; computeCost passes this value on
     * without a floor of 0.
     */
    private double computeOverlapCost(Node2 startNode, Node2 endNode, LayoutGraph graph, RouteData routes)
    {
        NodeBounds endNodeBounds = graph.getNodeBounds(endNode);
        NodeBounds startNodeBounds = graph.getNodeBounds(startNode);
        
        Segment endSegment;
        NodeInfo endNodeData = routes.infoOf(endNode);
        Margins endLayout = getPlacement(endNodeData);
        Segment preliminaryEndSegment = endNodeData.segment(3);
        
        if (preliminaryEndSegment == null)
        {
            // Without a stored segment, the end outline is a flat span across the node's width at
            // its top.
            endSegment = new Segment(endNodeBounds.getX(), endNodeBounds.getX()
                + endNodeBounds.getWidth(), endNodeBounds.getY());
        }
        else
        {
            endSegment = preliminaryEndSegment.copy(false, false);
            endSegment.setMin(endNodeBounds.getX());
            endSegment.setPos(endNodeBounds.getY());
        }
        
        Segment startSegment;
        NodeInfo startNodeData = routes.infoOf(startNode);
        Margins startLayout = getPlacement(startNodeData);
        Segment preliminaryStartSegment = startNodeData.segment(1);
        
        if (preliminaryStartSegment == null)
        {
            // The start fallback is a flat span across the node's width at its bottom edge.
            startSegment = new Segment(startNodeBounds.getX(),
                startNodeBounds.getX() + startNodeBounds.getWidth(),
                startNodeBounds.getY() + startNodeBounds.getHeight());
        }
        else
        {
            startSegment = preliminaryStartSegment.copy(false, false);
            startSegment.setMin(startNodeBounds.getX());
            startSegment.setPos(startNodeBounds.getY());
        }
        
        // Reserves the end node's width, widened by its left and right margins, at its top less
        // the top margin; the start node below mirrors this with its bottom margin.
        double endObstacleOffset = endNodeBounds.getY() - endLayout.top;
        endSegment.reserve(endNodeBounds.getX() - endLayout.left, endNodeBounds.getX()
            + endNodeBounds.getWidth() + endLayout.right, endObstacleOffset);
        
        double startObstacleOffset = startNodeBounds.getY() + startNodeBounds.getHeight()
            + startLayout.bottom;
        startSegment.reserveRange(startNodeBounds.getX() - startLayout.left, startNodeBounds.getX()
            + startNodeBounds.getWidth() + startLayout.right, startObstacleOffset);
        
        // Widest horizontal range covered by either outline. Any side of a node that falls short
        // of this range gets a reservation at the node's middle height plus the spacing Overlap
        // gives for that side.
        double minHorizontal = Math.min(startSegment.getLow(), endSegment.getLow());
        double maxHorizontal = Math.max(startSegment.getHigh(), endSegment.getHigh());
        
        double endMiddleY = endNodeBounds.getY() + endNodeBounds.getHeight() / 2d;
        
        if (endNodeBounds.getX() > minHorizontal)
        {
            double offset = endMiddleY
                + Overlap.spacingOf(endNode, graph, true, routes, true);
            endSegment.reserve(minHorizontal, endNodeBounds.getX(), offset);
        }
        
        if (maxHorizontal > (endNodeBounds.getX() + endNodeBounds.getWidth()))
        {
            double offset = endMiddleY
                + Overlap.spacingOf(endNode, graph, false, routes, true);
            endSegment.reserve(endNodeBounds.getX() + endNodeBounds.getWidth(), maxHorizontal,
                offset);
        }
        
        double startMiddleY = startNodeBounds.getY() + startNodeBounds.getHeight() / 2d;
        
        if (maxHorizontal > (startNodeBounds.getX() + startNodeBounds.getWidth()))
        {
            double offset = startMiddleY
                + Overlap.spacingOf(startNode, graph, false, routes, false);
            startSegment.reserveRange(startNodeBounds.getX() + startNodeBounds.getWidth(),
                maxHorizontal, offset);
        }
        
        if (minHorizontal < startNodeBounds.getX())
        {
            double offset = startMiddleY
                + Overlap.spacingOf(startNode, graph, true, routes, false);
            startSegment.reserveRange(minHorizontal, startNodeBounds.getX(), offset);
        }
        
        double spacing = startSegment.distanceTo(endSegment);
        
        if (spacing != Double.MAX_VALUE)
        {
            // Example: end top 200, start bottom 120 and spacing 30 give 50.
            return endNodeBounds.getY()
                - (startNodeBounds.getY() + startNodeBounds.getHeight()) - spacing;
        }
        else
        {
            return -Double.MAX_VALUE;
        }
    }
    
    private static Margins getPlacement(NodeInfo info)
    {
        // Every info passed here must also implement NodeSink, or the cast throws
        // ClassCastException.
        return ((NodeSink) info).getLayout();
    }
}
