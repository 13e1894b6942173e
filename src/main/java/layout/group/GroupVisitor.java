package layout.group;

import app.base.Node2;

/**
 * Visits the group nodes of a graph: {@link #accept} decides whether a group is taken, and
 * {@link #placeGroup} handles a taken group.
 */
interface GroupVisitor
{
	boolean accept(Node2 group);

	void placeGroup(Node2 group);
}
