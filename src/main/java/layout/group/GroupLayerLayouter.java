package layout.group;

import app.geom.LayoutRect;
import app.geom.LayoutPoint;
import app.base.Edge;
import app.base.EdgeCursor;
import app.base.EdgeList;
import app.base.Graph;
import app.base.NodeMap;
import app.base.Node2;
import app.base.NodeCursor;
import app.base.NodeList;
import app.labels.HierarchicalLayouter;
import app.labels.LayoutGraph;
import app.labels.Layouter;

import java.awt.Rectangle;
import java.awt.geom.Rectangle2D;

/**
 * Lays out the graph level by level. Each level is laid out alone with the inherited hierarchical
 * algorithm, and the group holding it is resized to fit before the levels are moved into their
 * groups.
 */
public class GroupLayerLayouter extends HierarchicalLayouter
{

	private Grouping grouping;

	private GroupBoundsCalculator boundsCalculator = new GroupBoundsCalculator();


	public GroupLayerLayouter(Layouter layouter)
	{
		super(layouter);
	}


	public GroupLayerLayouter()
	{
		super();
	}


	/**
	 * Assigns a level to every node of the graph and returns the number of
	 * levels.
	 */
	protected int countLevels(LayoutGraph graph, NodeMap data)
	{
		boolean flag = Grouping.flag;

		NodeList nodes = grouping.groupNodes(grouping.rootGroup());
		// Inner groups first: a group met before its parent takes a level of its own.
		nodes.reverse();

		/* Reset group assignment table. */
		NodeCursor nc = graph.nodeCursor();

		while (nc.hasNext())
		{
			// -1 marks a node as unassigned. assignLevel only fills negative entries, so a node
			// keeps the first level that reaches it.
			data.set(nc.current(), -1);
			nc.next();
			if (flag)
			{
				break;
			}
		}

		int current = 0;

		/* Add groups that have no edges at all to separate levels. */
		nc = nodes.cursor();
		int found;

		while (true)
		{
			if (nc.hasNext())
			{
				Node2 n = nc.current();
				found = grouping.isGroup(n) ? 1 : 0;
				if (flag)
				{
					break;
				}

				// An isolated group gets a level of its own only if it still holds unassigned
				// nodes; otherwise the counter stays.
				if (found != 0 && grouping.incomingEdges(n).isEmpty()
						&& grouping.outgoingEdges(n).isEmpty()
						&& assignLevel(graph, n, data, current) > 0)
				{
					current++;
				}

				nc.next();
				continue;
			}

			/* Create additional level for the remaining nodes. */
			found = assignLevel(graph, null, data, current);
			break;
		}

		if (found > 0)
		{
			current++;
		}

		return current;
	}


	/**
	 * Assigns the given level to all unassigned children of the group and,
	 * recursively, to the children of its subgroups. Returns the number of
	 * nodes assigned.
	 */
	int assignLevel(Graph graph, Node2 group, NodeMap data, int level)
	{
		boolean flag = Grouping.flag;
		int result = 0;

		NodeCursor nc = grouping.childNodes(group).cursor();
		int value;

		while (nc.hasNext())
		{
			Node2 n = nc.current();
			value = data.getInt(n);
			if (flag)
			{
				return value;
			}

			// Already assigned nodes are skipped together with their subtrees.
			if (value < 0)
			{
				data.set(n, level);
				result++;

				if (grouping.isGroup(n))
				{
					// Groups count as nodes too, so a group with two plain children yields 3.
					result += assignLevel(graph, n, data, level);
				}
			}
			nc.next();
			if (flag)
			{
				break;
			}
		}

		return result;
	}


	/**
	 * Lays out the nodes of each level separately with the hierarchical
	 * algorithm, resizes the group that holds a level to the bounds of its
	 * content and finally arranges the levels inside their groups.
	 */
	public void doLayout(LayoutGraph graph)
	{
		boolean flag = Grouping.flag;
		if (graph.isEmpty())
		{
			return;
		}

		double step = getSpacing();

		/* Prepare grouping structure. */
		grouping = new Grouping(graph);
		boundsCalculator.attach(getDelegate());

		/* Determine levels for all nodes. */
		NodeMap assignment = graph.levels();
		int levelCount = countLevels(graph, assignment);

		/* Prepare level sets. */
		NodeList[] levelNodes = new NodeList[levelCount];
		EdgeList[] levelEdges = new EdgeList[levelCount];
		LayoutRect[] levelBounds = new LayoutRect[levelCount];
		Node2[] levelGroups = new Node2[levelCount];

		int level = 0;

		prepare:
		{
			while (level < levelCount)
			{
				levelNodes[level] = new NodeList();
				levelEdges[level] = new EdgeList();
				level++;
				if (flag)
				{
					break prepare;
				}
			}

			/* Assign edges to the levels of their targets. */
			EdgeCursor ec = graph.edges();

			while (ec.hasNext())
			{
				Edge e = ec.current();
				// Each edge belongs to the level of its target.
				levelEdges[assignment.getInt(e.target())].add(e);
				if (flag)
				{
					break;
				}
				// Detaching everything leaves the graph empty, so each level can be attached and
				// laid out alone.
				graph.hideEdge(e);
				ec.next();
			}

			/* Assign graph nodes to their levels. */
			NodeCursor nc = graph.nodeCursor();

			while (nc.hasNext())
			{
				Node2 node = nc.current();
				boolean added = levelNodes[assignment.getInt(node)].add(node);
				if (flag)
				{
					level = added ? 1 : 0;
					break prepare;
				}
				graph.hideNode(nc.current());
				nc.next();
			}

			level = 0;
		}

		/* Apply hierarchical layout individually to each level. */
		NodeCursor levelCursor = null;
		boolean pending;

		layers:
		while (true)
		{
			if (level < levelCount)
			{
				levelCursor = levelNodes[level].cursor();
				if (flag)
				{
					pending = true;
					break;
				}

				/* Register node cluster for this level. */
				NodeCursor nc = levelCursor;

				attach:
				{
					while (nc.hasNext())
					{
						graph.unhideNode(nc.current());
						nc.next();
						if (flag)
						{
							break attach;
						}
					}

					/* Register edge cluster for this level. */
					EdgeCursor ec = levelEdges[level].cursor();

					layout:
					{
						while (ec.hasNext())
						{
							graph.unhideEdge(ec.current());
							ec.next();
							if (flag)
							{
								break layout;
							}
						}

						/* Apply hierarchical layout to current cluster. */
						super.doLayout(graph);
					}

					// After the layout, the graph holds only this level, so the scan below sees
					// only its nodes.
					nc = graph.nodeCursor();
				}

				/*
				 * Find the first group of a higher level that directly holds a
				 * node of this level.
				 */
				Node2 group;

				while (true)
				{
					if (!nc.hasNext())
					{
						// If no node has such a parent, the stored entry stays null and the resize
						// step is skipped for this level.
						group = levelGroups[level];
						break;
					}

					group = grouping.parentGroup(nc.current());
					if (flag)
					{
						break;
					}

					// Only a parent on a higher level counts. That group is laid out later as a
					// single node, using the size set here.
					if (group != null && assignment.getInt(group) > level)
					{
						levelGroups[level] = group;
						break;
					}

					nc.next();
				}

				/* Update level bounds and group bounds. */
				if (group != null)
				{
					Rectangle bounds = graph.getBounds();

					/* Resize group node to hold its children. */
					Rectangle2D r = boundsCalculator.calculateBounds(graph, levelGroups[level],
							grouping.childNodes(levelGroups[level]));

					/* Snap the center of the group to the grid. */
					double dx = 0;
					double dy = 0;
					// Example with step 10: a center at 23 rounds to 20, so dx=-3. Growing to the
					// left by 6 (x 3→-3, width 40→46) moves the center to 20. A positive dx grows
					// the width instead.
					if (step > 0)
					{
						dx = Math.round(r.getCenterX() / step) * step
								- r.getCenterX();
						dy = Math.round(r.getCenterY() / step) * step
								- r.getCenterY();
					}

					if (dx < 0)
					{
						r.setFrame(r.getX() + (2 * dx), r.getY(), r
								.getWidth()
								- (2 * dx), r.getHeight());
						if (flag)
						{
							r.setFrame(r.getX(), r.getY(), r.getWidth() + (2 * dx),
									r.getHeight());
						}
					} else
					{
						r.setFrame(r.getX(), r.getY(), r.getWidth()
								+ (2 * dx), r.getHeight());
					}

					if (dy < 0)
					{
						r.setFrame(r.getX(), r.getY() + (2 * dy), r
								.getWidth(), r.getHeight()
								- (2 * dy));
						if (flag)
						{
							r.setFrame(r.getX(), r.getY(), r.getWidth(), r.getHeight()
									+ (2 * dy));
						}
					} else
					{
						r.setFrame(r.getX(), r.getY(), r.getWidth(), r
								.getHeight()
								+ (2 * dy));
					}

					// The origin is the snapped one, but width and height come from the whole
					// laid-out level.
					levelBounds[level] = new LayoutRect(r.getX(), r.getY(),
							bounds.width, bounds.height);

					// The group takes this size, so the higher level's layout reserves the right
					// room for it.
					graph.setSize(levelGroups[level], r.getWidth(), r
							.getHeight());
				}

				/* Remove edges of the local graph. */
				EdgeCursor ec = levelEdges[level].cursor();

				while (ec.hasNext())
				{
					graph.hideEdge(ec.current());
					ec.next();
					if (flag)
					{
						continue layers;
					}
				}

				/* Remove nodes of the local graph. */
				nc = levelNodes[level].cursor();

				while (nc.hasNext())
				{
					graph.hideNode(nc.current());
					nc.next();
					if (flag)
					{
						break;
					}
				}

				level++;
				if (!flag)
				{
					continue;
				}
			}

			level = 0;
			pending = false;
			break;
		}

		/* Register all nodes again. */
		while (true)
		{
			if (pending)
			{
				NodeCursor nc = levelCursor;

				while (true)
				{
					if (!nc.hasNext())
					{
						level++;
						break;
					}
					graph.unhideNode(nc.current());
					nc.next();
					if (flag)
					{
						break;
					}
				}

				if (!flag)
				{
					pending = false;
					continue;
				}
			} else if (level < levelCount)
			{
				levelCursor = levelNodes[level].cursor();
				pending = true;
				continue;
			}

			break;
		}

		/* Register all edges again. */
		for (int i = 0; i < levelCount;)
		{
			EdgeCursor ec = levelEdges[i].cursor();

			while (true)
			{
				if (!ec.hasNext())
				{
					i++;
					break;
				}
				graph.unhideEdge(ec.current());
				ec.next();
				if (flag)
				{
					break;
				}
			}

			if (flag)
			{
				break;
			}
		}

		/* Arrange group nodes in the correct slots. */
		if (step <= 0)
		{
			// The last level is the outermost and stays where its layout put it. Lower levels are
			// moved into their groups from the outside in.
			for (int i = levelCount - 2; i >= 0; i--)
			{
				Node2 group = levelGroups[i];

				arrange(graph, levelNodes[i], levelEdges[i], graph
						.getLocation(group), levelBounds[i]);
				if (flag)
				{
					return;
				}
			}
			grouping.dispose();
			// The level assignment is written back only after all groups are arranged.
			graph.setLevels(assignment);
			return;
		}

		/* Arrange group nodes in the correct slots, snapped to the grid. */
		for (int i = levelCount - 2; i >= 0; i--)
		{
			Node2 group = levelGroups[i];
			// Example with step 10: an offset of 27 rounds to 30, so the level lands 30 from its
			// box origin.
			double dx = (graph.getX(group) - levelBounds[i].getX());
			double dy = (graph.getY(group) - levelBounds[i].getY());

			dx = Math.round(dx / step) * step;
			dy = Math.round(dy / step) * step;

			double x = levelBounds[i].getX() + dx;
			double y = levelBounds[i].getY() + dy;
			arrange(graph, levelNodes[i], levelEdges[i], new LayoutPoint(x,
					y), levelBounds[i]);
			if (flag)
			{
				return;
			}
		}

		grouping.dispose();
		graph.setLevels(assignment);
	}
}
