package app.graph.layout4;

import app.base.Edge;
import app.base.Node2;
import app.table.Decryptor;

class EdgeRepairer
{
	final Edge edge;
	final Node2 newEnd;
	final Node2 oldEnd;
	
	private final HierarchyBuilder builder;
	
	private static final long KEY= Decryptor.link(
		2635303057553206838L, -7750459073410562650L, null).advance(276780869687746L);
	
	EdgeRepairer(HierarchyBuilder builder, Edge edge, Node2 newEnd, Node2 oldEnd)
	{
		this.builder= builder;
		this.edge= edge;
		this.newEnd= newEnd;
		this.oldEnd= oldEnd;
	}
	/**
	 * Moves the end of the edge that touches oldEnd onto newEnd. Throws if neither end is
	 * oldEnd.
	 */
	private void repair()
	{
		long key= KEY ^ 0x74bd16765c48L;

		if(edge.source() != oldEnd && edge.target() != oldEnd)
			throw new RuntimeException("Edge should contain endpoint " + oldEnd);
		
		// newEnd gets a group if it lacks one, then takes oldEnd's parent and level before the
		// edge is reconnected.
		if(!builder.editor.hasGroup(newEnd))
			builder.editor.makeGroup(newEnd);
		
		builder.editor.attach(newEnd, builder.editor.parentOf(oldEnd));
		builder.editor.attachLevel(newEnd, builder.editor.nodeLevel(oldEnd));
		
		// The source end is moved when it is oldEnd; otherwise the target end is moved.
		if(edge.source() == oldEnd)
		{
			builder.editor.reconnect(edge, 
				newEnd, edge.target());
			
			if(!LayoutFlags.CHECK)
				return;
		}
		builder.editor.reconnect(edge, 
			edge.source(), newEnd);
	}
	static void repair(EdgeRepairer r)
	{
		r.repair();
	}
}
