package app.graph.layout4;

import app.base.Edge;
import app.base.Node2;
import app.table.Decryptor;

class EdgeRepairer
{
	final Edge source;
	final Node2 target;
	final Node2 oldTarget;
	
	private final HierarchyBuilder builder;
	
	private static final long KEY= Decryptor.link(
		2635303057553206838L, -7750459073410562650L, null).advance(276780869687746L);
	
	EdgeRepairer(HierarchyBuilder builder, Edge source, Node2 target, Node2 oldTarget)
	{
		this.builder= builder;
		this.source= source;
		this.target= target;
		this.oldTarget= oldTarget;
	}
	/**
	 * Moves the end of source that touches oldTarget onto target. Throws if neither end is
	 * oldTarget.
	 */
	private void repair()
	{
		long key= KEY ^ 0x74bd16765c48L;

		if(source.source() != oldTarget && source.target() != oldTarget)
			throw new RuntimeException("Edge should contain endpoint " + oldTarget);
		
		// target gets a group if it lacks one, then takes oldTarget's parent and level before the
		// edge is reconnected.
		if(!builder.editor.hasGroup(target))
			builder.editor.makeGroup(target);
		
		builder.editor.attach(target, builder.editor.parentEdge(oldTarget));
		builder.editor.attachLevel(target, builder.editor.nodeLevel(oldTarget));
		
		// The source end is moved when it is oldTarget; otherwise the target end is moved.
		if(source.source() == oldTarget)
		{
			builder.editor.reconnect(source, 
				target, source.target());
			
			if(!LayoutFlags.CHECK)
				return;
		}
		builder.editor.reconnect(source, 
			source.source(), target);
	}
	static void repair(EdgeRepairer r)
	{
		r.repair();
	}
}
