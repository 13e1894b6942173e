/*
 * Declares a node's layout record: the node, kind code, rank, level, index, layer, group,
 * direction, parent, owner, edge, constraint, and segments at an offset.
 */
package app.graph.layout4;

import app.base.Edge;
import app.base.ListCell;
import app.base.Node2;
import app.labels.PortConstraint;
import app.geom.Segment;
import app.labels.NodeBounds;

public interface NodeInfo
{
	/**
	 * kind() returns one of these codes; GridSupport singles out kinds 1 and 4.
	 */
	byte KIND_0			= 0;
	byte KIND_1			= 1;
	byte KIND_2			= 2;
	byte KIND_3			= 3;
	byte KIND_4			= 4;
	byte KIND_5			= 5;
	byte KIND_6			= 6;
	byte KIND_7			= 7;
	byte KIND_8			= 8;
	byte KIND_9			= 9;
	byte KIND_10		= 10;
	byte KIND_11		= 11;
	byte KIND_12		= 12;
	byte KIND_13		= 13;
	byte KIND_14		= 14;
	byte KIND_15		= 15;
	byte KIND_16		= 16;
	byte KIND_17		= 17;
	
	Node2 node();
	Segment segment(int offset);
	Segment segment(int offset, NodeBounds reference);
	
	ListCell cell();
	int rank();
	
	byte kind();
	Object data();
	Node2 owner();
	
	Edge edge();
	int index();
	int level();
	
	Node2 parent();
	EdgeGroup group();
	Direction direction();
	NodeLayer layer();
	
	PortConstraint constraint();
}
