/*
 * Snaps coordinates and node ports to a grid of cell size spacing. With spacing zero or below, the
 * rounding returns its input, computeOffset returns the origin, getAlignment returns 0 and the
 * node passes do nothing. alignNodes and then restoreNodes run over the nodes that needsGrid
 * picks: the first saves each node's size, source port and x shift in three node maps and widens
 * the node, and the second reads those values back.
 */
package app.graph.layout4;

import app.base.DataProvider;
import app.base.Edge;
import app.base.Node2;
import app.base.NodeCursor;
import app.base.NodeMap;
import app.geom.Size;
import app.geom.LayoutPoint;
import app.labels.LayoutGraph;
import app.labels.NodeBounds;
import app.table.Decryptor;
import app.util.Maps;

class GridSupport
{
	private final double spacing;
	private final byte direction;
	private final int columns;
	/**
	 * Saved by alignNodes and read by restoreNodes: the original size, the original source port,
	 * and the x shift to add back.
	 */
	private final NodeMap labels;
	private final NodeMap points;
	private final NodeMap offsets;
	
	private static final long KEY= Decryptor.link(
		6003453162579369850L, -8870498957904796062L, null).advance(187533791561257L);
	
	GridSupport(double spacing, byte direction, int columns)
	{
		this.spacing= spacing;
		this.direction= direction;
		this.columns= columns;
		
		labels= Maps.createNodeMap();
		points= Maps.createNodeMap();
		offsets= Maps.createNodeMap();
	}
	double getSpacing()
	{
		return spacing;
	}
	/**
	 * With spacing 10, 23 becomes 30 and -23 becomes -20; plus and minus Double.MAX_VALUE pass
	 * through unchanged.
	 */
	double ceilToGrid(double value)
	{
		if(!isEnabled() || value == Double.MAX_VALUE || value == -Double.MAX_VALUE)
			return value;
		else
		{
			double grid= getSpacing();
			
			return Math.ceil(value/grid) * grid;
		}
	}
	/**
	 * Uses the same guards; with spacing 10, 23 becomes 20 and -23 becomes -30.
	 */
	double floorToGrid(double value)
	{
		if(!isEnabled() || value == Double.MAX_VALUE || value == -Double.MAX_VALUE)
			return value;
		else
		{
			double grid= getSpacing();
		
			return Math.floor(value/grid) * grid;
		}
	}
	/**
	 * Centers the node's bounds at minus the layer offset and returns the shift; for example, a 20
	 * by 10 box at (5, 5) with offset (0, 0) moves to (-10, -5) and returns (-15, -10).
	 */
	LayoutPoint computeOffset(Node2 node, LayoutGraph graph, NodeInfo info)
	{
		if(!isEnabled())
			return LayoutPoint.ORIGIN;
		else
		{
			LayoutPoint off= info.layer().constraint(direction, columns);
			NodeBounds box= graph.getNodeBounds(node);
			
			double oldX= box.getX();
			double oldY= box.getY();
			
			box.setLocation(-0.5*box.getWidth() - off.getX(), -0.5*box.getHeight() - off.getY());
			
			return new LayoutPoint(box.getX() - oldX, box.getY() - oldY);
		}
	}
	boolean isEnabled()
	{
		return spacing > 0;
	}
	void alignNodes(LayoutGraph graph, RouteData data)
	{
		boolean exception= LayoutFlags.CHECK;
		
		if(!isEnabled())
			return;
		else
		{
			double spacing= getSpacing();
			NodeCursor nodes= graph.nodes();
			
			while(nodes.valid())
			{
				Node2 node= nodes.current();
				
				if(needsGrid(node, graph, data))
				{
					Edge outEdge= node.firstOutEdge();
					Edge inEdge= node.firstInEdge();
					
					Size label= graph.getSize(node);
					LayoutPoint nodePort= graph.getSourcePointRel(outEdge);
					
					labels.set(node, label);
					points.set(node, nodePort);
					
					/* rounds the port offset away from zero onto the grid and widens the node to match */
					double inX= Math.abs(nodePort.getX());
					// With spacing 10 and port x 23, reducedX is 3, k is 30 and d is 7, so the
					// node grows by 14 and the port x gets magnitude 30; a port already on the
					// grid gives d 0 and no change.
					double reducedX= inX % spacing;
					
					double k= reducedX == 0 ? inX : inX + spacing - reducedX;
					double d= k - inX;
					double offset, portX;
					
					if(nodePort.getX() > 0)
					{
						offset= exception ? -d : d;
						portX= exception ? -k : k;
					}
					else
					{
						offset= -d;
						portX= -k;
					}
					// restoreNodes adds this value to the node's x location.
					offsets.setDouble(node, offset);
			
					graph.setSize(node, label.getWidth() + 2*d, label.getHeight());
					graph.setTargetPointRel(inEdge, new LayoutPoint(portX, graph.getTargetPointRel(inEdge).getY()));
					graph.setSourcePointRel(outEdge, new LayoutPoint(portX, nodePort.getY()));
				}
				nodes.next();
				
				if(exception)
					break;
			}
		}
	}
	void restoreNodes(LayoutGraph graph, RouteData data)
	{
		boolean exception= LayoutFlags.CHECK;
		
		if(!isEnabled())
			return;
		else
		{
			NodeCursor nodes= graph.nodes();
			
			while(nodes.valid())
			{
				Node2 node= nodes.current();
			
				if(needsGrid(node, graph, data))
				{
					LayoutPoint location= graph.getLocation(node);
					LayoutPoint oldPort= (LayoutPoint)points.get(node);
					
					Edge outEdge= node.firstOutEdge();
					Edge inEdge= node.firstInEdge();
					
					Size label= (Size)labels.get(node);
					graph.setSize(node, label.getWidth(), label.getHeight());
					
					// The in-port x is restored from the saved source port, since only that port
					// was recorded; its y stays at its current value.
					graph.setTargetPointRel(inEdge, new LayoutPoint(oldPort.getX(), graph.getTargetPointRel(inEdge).getY()));
					graph.setSourcePointRel(outEdge, oldPort);
					
					double offset= offsets.getDouble(node);
					
					graph.setLocation(node, location.getX() + offset, location.getY());
				}
				nodes.next();
				
				if(exception)
					break;
			}
		}
	}
	/**
	 * Kind 4 nodes always qualify; kind 1 nodes qualify only when wider than 1.
	 */
	private static boolean needsGrid(Node2 node, LayoutGraph graph, RouteData data)
	{
		byte kind= data.infoOf(node).kind();
		
		return kind == NodeInfo.KIND_4 ||
			(kind == NodeInfo.KIND_1 && graph.getWidth(node) > 1);
	}
	/**
	 * Returns whatever the graph's provider stores under the grid-support key, cast to
	 * GridSupport.
	 */
	static GridSupport fromGraph(LayoutGraph graph)
	{
		long key= KEY ^ 0x3f729b29dfbeL;
		
		return (GridSupport)graph.getDataProvider(
			"y.layout.hierarchic.incremental.HierarchicLayouter.GRID_SUPPORT_DPKEY").get(graph);
	}
	/**
	 * Returns the level of the node's NodeLayer from the layer provider, or 0 when the grid is
	 * off, there is no provider, or the node has no layer.
	 */
	byte getAlignment(Node2 node, LayoutGraph graph)
	{
		if(isEnabled())
		{
			DataProvider provider= graph.getDataProvider(LayoutFlags.LAYER_KEY);
	
			if(provider != null)
			{
				NodeLayer layer= (NodeLayer)provider.get(node);
				
				return layer != null ? layer.level() : 0;
			}
		}
		return 0;
	}
}
