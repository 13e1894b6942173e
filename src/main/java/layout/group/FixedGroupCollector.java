/*
 * Collects fixed groups during a group visit and, for each, moves the edges that grouping reports
 * as crossing its border onto the group node. The original endpoints and the group's offset to its
 * content go into the owner's maps. accept fills the shared fixedGroups list and clears the
 * caller's flag array on any non-fixed group, so the caller reads both after the visit.
 */
package layout.group;

import app.geom.LayoutPoint;
import app.base.DataProvider;
import app.base.Edge;
import app.base.EdgeCursor;
import app.base.Node2;
import app.base.NodeList;
import app.labels.BoundsCalc;
import app.labels.LayoutGraph;

import java.awt.geom.Rectangle2D;

class FixedGroupCollector implements GroupVisitor
{

	private final DataProvider isFixed;

	private final NodeList fixedGroups;

	/**
	 * One-element array so the caller sees the result; this class only ever sets it to false.
	 */
	private final boolean[] hasFixedGroupsOnly;

	private final Grouping grouping;

	private final LayoutGraph graph;

	private final GroupPositioner owner;


	FixedGroupCollector(GroupPositioner owner, DataProvider isFixed, NodeList fixedGroups,
			boolean[] hasFixedGroupsOnly, Grouping grouping, LayoutGraph graph)
	{
		this.owner = owner;
		this.isFixed = isFixed;
		this.fixedGroups = fixedGroups;
		this.hasFixedGroupsOnly = hasFixedGroupsOnly;
		this.grouping = grouping;
		this.graph = graph;
	}


	public boolean accept(Node2 group)
	{
		boolean fixed = isFixed.getBool(group);
		if (fixed)
		{
			fixedGroups.add(group);
			return true;
		}
		else
		{
			hasFixedGroupsOnly[0] = false;
			return false;
		}
	}


	/**
	 * Reconnects the incoming and outgoing edges of the given group and stores
	 * the offset of the group to the bounds of its nodes.
	 */
	public void placeGroup(Node2 group)
	{
		boolean flag = Grouping.flag;

		/* Reconnect incoming edges. */
		EdgeCursor ec = grouping.incomingEdges(group).cursor();
		Edge edge = null;
		Node2 source = null;
		Node2 target = null;
		boolean in;

		while (true)
		{
			if (ec.hasNext())
			{
				edge = ec.current();
				source = edge.source();
				target = group;
				if (flag)
				{
					in = true;
					break;
				}

				// Edges that already start at the group are left alone.
				if (source != target)
				{
					owner.originalSources.put(edge, edge.source());

					// The source point is read first and set again after the reconnect, so the
					// edge keeps the same source point while the group becomes its source.
					LayoutPoint p = graph.getSourcePoint(edge);
					graph.reconnect(edge, group, edge.target());
					graph.setSourcePoint(edge, p);
				}

				ec.next();
				continue;
			}

			/* Reconnect outgoing edges. */
			ec = grouping.outgoingEdges(group).cursor();
			in = false;
			break;
		}

		while (true)
		{
			// Each outgoing edge takes two passes: one reads it and sets in, the next reconnects
			// it and clears in.
			if (in)
			{
				if (source != target)
				{
					owner.originalTargets.put(edge, edge.target());

					LayoutPoint p = graph.getTargetPoint(edge);
					graph.reconnect(edge, edge.source(), group);
					graph.setTargetPoint(edge, p);
				}

				ec.next();
				if (!flag)
				{
					in = false;
					continue;
				}
			} else if (ec.hasNext())
			{
				edge = ec.current();
				source = group;
				target = edge.target();

				in = true;
				continue;
			}

			break;
		}

		/* Store the offset of the group to the bounds of its nodes. */
		Rectangle2D r = BoundsCalc.calculate(graph, grouping.groupNodes(group).cursor());
		// Offset is the content corner minus the group position, e.g. bounds at (30,40) and group
		// at (10,15) give (20,25).
		LayoutPoint p = new LayoutPoint(r.getX() - graph.getX(group),
				r.getY() - graph.getY(group));
		owner.groupPositions.put(group, p);
	}
}
