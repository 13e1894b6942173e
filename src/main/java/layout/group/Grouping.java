package layout.group;

import app.base.DataProvider;
import app.base.Edge;
import app.base.EdgeCursor;
import app.base.EdgeList;
import app.base.Node2;
import app.base.NodeCursor;
import app.base.NodeList;
import app.base.Graph;
import app.labels.group.GroupKeys;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * The group hierarchy of a graph, read from the data providers under {@link GroupKeys#GROUP_KEY},
 * {@link GroupKeys#NODE_ID_KEY} and {@link GroupKeys#PARENT_ID_KEY}. A node's parent is the node
 * whose id equals the node's parent id. The root group is <code>null</code>; its children are
 * the nodes without a parent.
 */
public class Grouping {

	/**
	 * Control flag; stays false.
	 */
	public static boolean flag = false;

	private Graph graph;

	private DataProvider groups;

	/** Maps each node to its parent node; nodes without a parent have no entry. */
	private Map parents = new HashMap();

	/** Maps each parent (null for the root) to the list of its children. */
	private Map children = new HashMap();


	/**
	 * Reads the hierarchy of the graph as it is now.
	 */
	public Grouping(Graph graph)
	{
		this.graph = graph;
		groups = graph.getDataProvider(GroupKeys.GROUP_KEY);
		DataProvider ids = graph.getDataProvider(GroupKeys.NODE_ID_KEY);
		DataProvider parentIds = graph.getDataProvider(GroupKeys.PARENT_ID_KEY);

		Map idToNode = new HashMap();
		if (ids != null)
		{
			for (NodeCursor nc = graph.nodes(); nc.ok(); nc.next())
			{
				idToNode.put(ids.get(nc.node()), nc.node());
			}
		}
		for (NodeCursor nc = graph.nodes(); nc.ok(); nc.next())
		{
			Node2 n = nc.node();
			Object parentId = parentIds != null ? parentIds.get(n) : null;
			Node2 parent = parentId != null ? (Node2) idToNode.get(parentId) : null;
			if (parent == n)
			{
				parent = null;
			}
			if (parent != null)
			{
				parents.put(n, parent);
			}
			NodeList list = (NodeList) children.get(parent);
			if (list == null)
			{
				children.put(parent, list = new NodeList());
			}
			list.add(n);
		}
	}


	/**
	 * Whether the graph has grouping information: all three grouping providers are registered.
	 */
	public static boolean applies(Graph graph)
	{
		return graph.getDataProvider(GroupKeys.GROUP_KEY) != null
				&& graph.getDataProvider(GroupKeys.NODE_ID_KEY) != null
				&& graph.getDataProvider(GroupKeys.PARENT_ID_KEY) != null;
	}


	/**
	 * The virtual root of the hierarchy, <code>null</code>.
	 */
	public Node2 rootGroup()
	{
		return null;
	}


	public boolean isGroup(Node2 n)
	{
		return groups != null && groups.getBool(n);
	}


	/**
	 * The parent group of the node, or null for a top-level node.
	 */
	public Node2 parentGroup(Node2 n)
	{
		return (Node2) parents.get(n);
	}


	/**
	 * A new list of the direct children of the group; null stands for the root.
	 */
	public NodeList childNodes(Node2 group)
	{
		NodeList list = (NodeList) children.get(group);
		return list != null ? new NodeList(list) : new NodeList();
	}


	/**
	 * A new list of all nodes inside the group, at any depth; null stands for the root.
	 */
	public NodeList groupNodes(Node2 group)
	{
		NodeList result = new NodeList();
		collect(group, result);
		return result;
	}


	private void collect(Node2 group, NodeList result)
	{
		NodeList list = (NodeList) children.get(group);
		if (list != null)
		{
			for (Iterator it = list.iterator(); it.hasNext();)
			{
				Node2 n = (Node2) it.next();
				result.add(n);
				collect(n, result);
			}
		}
	}


	/**
	 * The innermost group that holds both nodes, or null (the root) if there is none.
	 */
	public Node2 commonGroup(Node2 n1, Node2 n2)
	{
		Set ancestors = new HashSet();
		for (Node2 p = parentGroup(n1); p != null; p = parentGroup(p))
		{
			ancestors.add(p);
		}
		for (Node2 p = parentGroup(n2); p != null; p = parentGroup(p))
		{
			if (ancestors.contains(p))
			{
				return p;
			}
		}
		return null;
	}


	/**
	 * The edges from outside the group to a node inside it. The group node itself counts as
	 * outside.
	 */
	public EdgeList incomingEdges(Node2 group)
	{
		return crossingEdges(group, true);
	}


	/**
	 * The edges from a node inside the group to outside it. The group node itself counts as
	 * outside.
	 */
	public EdgeList outgoingEdges(Node2 group)
	{
		return crossingEdges(group, false);
	}


	private EdgeList crossingEdges(Node2 group, boolean incoming)
	{
		Set inside = new HashSet(groupNodes(group));
		EdgeList result = new EdgeList();
		for (EdgeCursor ec = graph.edges(); ec.ok(); ec.next())
		{
			Edge e = ec.edge();
			Node2 from = incoming ? e.source() : e.target();
			Node2 to = incoming ? e.target() : e.source();
			if (inside.contains(to) && !inside.contains(from))
			{
				result.add(e);
			}
		}
		return result;
	}


	/**
	 * Releases the hierarchy; this object is not used afterwards.
	 */
	public void dispose()
	{
		parents.clear();
		children.clear();
		groups = null;
		graph = null;
	}
}
