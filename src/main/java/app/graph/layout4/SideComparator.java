/*
 * Orders edges by the quadrants of the start and end port sides that the router resolves,
 * recomputed on every comparison.
 */
package app.graph.layout4;

import java.util.Comparator;

import app.base.Edge;
import app.labels.PortConstraint;
import app.util.Comparators;

final class SideComparator implements Comparator
{
	app.labels.LayoutGraph graph;
	RouteData provider;
	final int[] ordering;
	
	private final EdgeRouter router;
	
	SideComparator(EdgeRouter router, app.labels.LayoutGraph graph, RouteData provider)
	{
		this.router= router;
		
		this.ordering= new int[] {0, 0, 1, 0};
		this.graph= graph;
		this.provider= provider;
	}
	public int compare(Object o1, Object o2)
	{
		PortConstraint start1= router.resolveStartResult(graph, provider, (Edge)o1);
		PortConstraint start2= router.resolveStartResult(graph, provider, (Edge)o2);
		
		PortConstraint end1= router.resolveEndResult(graph, provider, (Edge)o1);
		PortConstraint end2= router.resolveEndResult(graph, provider, (Edge)o2);
		
		int src1= Angles.quadrant(start1.getSide(), 2);
		int src2= Angles.quadrant(start2.getSide(), 2);
		
		int tgt1= Angles.quadrant(end1.getSide(), 0);
		int tgt2= Angles.quadrant(end2.getSide(), 0);
		
		// Precedence makes this (4 + tgt - src) & 3, always 0 to 3; for example, src 3 and tgt 1
		// give 2.
		int turn1= 4 + tgt1 - src1 & 3;
		int turn2= 4 + tgt2 - src2 & 3;
		
		// Two edges with value 2 order by the smaller of their quadrants, largest first.
		if(turn1 == 2 && turn2 == 2)
			return Comparators.compare(Math.min(src2, tgt2), Math.min(src1, tgt1));
		
		// ordering ranks only value 2 as 1, so it sorts after values 0, 1 and 3; equal ranks order
		// by start quadrant, ascending.
		int rank1= ordering[turn1];
		int rank2= ordering[turn2];
		
		if(rank1 == rank2)
			return Comparators.compare(src1, src2);
		else
			return Comparators.compare(rank1, rank2);
	}
}
