package app.graph.layout4;

import app.base.Edge;
import app.base.ListCell;
import app.base.Node2;
import app.geom.Margins;
import app.geom.Segment;
import app.labels.NodeBounds;
import app.labels.PortConstraint;
import java.util.ArrayList;
import java.util.List;

/**
 * Base of the per-node layer records. The NodeInfo getters read the overridable getKind, getNode,
 * getEdge, getPath and getValue of the subclasses; group, level, routes, entries and the four side
 * outlines are kept here.
 */
abstract class AbstractPathNode implements NodeInfo
{
	private final Node2 owner;
	private final Lane lane;
	private Node2 group;
	private int level;
	private final List routes = new ArrayList();
	private final List entries = new ArrayList();
	private final Segment[] segments = new Segment[4];

	AbstractPathNode(Node2 owner, Lane lane)
	{
		this.owner = owner;
		this.lane = lane;
	}

	public byte getKind()
	{
		return KIND_0;
	}

	public Node2 getNode()
	{
		return null;
	}

	public Edge getEdge()
	{
		return null;
	}

	public ListCell getPath()
	{
		return null;
	}

	public Object getValue()
	{
		return null;
	}

	public void setGroup(Node2 group)
	{
		this.group = group;
	}

	public Node2 getGroup()
	{
		return group;
	}

	public void addRoute(Route route)
	{
		routes.add(route);
	}

	public void setLevel(int level)
	{
		this.level = level;
	}

	public void addEntry(Entry entry)
	{
		entries.add(entry);
	}

	/**
	 * Nodes that keep no handle list ignore this.
	 */
	public void setHandle(ListCell handle)
	{
	}

	/**
	 * Path nodes have no insets.
	 */
	public Margins getLayout()
	{
		return new Margins(0, 0, 0, 0);
	}

	/**
	 * Path nodes have no global outline.
	 */
	public Segment getGlobal()
	{
		return null;
	}

	public Node2 node()
	{
		return getNode();
	}

	/**
	 * The outline of side offset (0 top, 1 right, 2 bottom, 3 left), or null when none was built.
	 */
	public Segment segment(int offset)
	{
		return segments[offset];
	}

	/**
	 * The outline of side offset, built on first request from the reference box placed at the
	 * origin.
	 */
	public Segment segment(int offset, NodeBounds reference)
	{
		if (segments[offset] == null)
		{
			double w = reference.getWidth();
			double h = reference.getHeight();
			switch (offset)
			{
				case 0:
					segments[offset] = new Segment(0, w, 0);
					break;
				case 1:
					segments[offset] = new Segment(0, h, w);
					break;
				case 2:
					segments[offset] = new Segment(0, w, h);
					break;
				default:
					segments[offset] = new Segment(0, h, 0);
			}
		}
		return segments[offset];
	}

	public ListCell cell()
	{
		return getPath();
	}

	/** The number of routes added. */
	public int rank()
	{
		return routes.size();
	}

	public byte kind()
	{
		return getKind();
	}

	public Object data()
	{
		return getValue();
	}

	public Node2 owner()
	{
		return owner;
	}

	public Edge edge()
	{
		return getEdge();
	}

	/** The number of entries added. */
	public int index()
	{
		return entries.size();
	}

	public int level()
	{
		return level;
	}

	public Node2 parent()
	{
		return group;
	}

	public EdgeGroup group()
	{
		return null;
	}

	public Direction direction()
	{
		return Direction.NONE_INSTANCE;
	}

	public NodeLayer layer()
	{
		return null;
	}

	public PortConstraint constraint()
	{
		return null;
	}

	Lane getLane()
	{
		return lane;
	}
}
