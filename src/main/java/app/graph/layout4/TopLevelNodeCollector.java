package app.graph.layout4;

import java.util.List;

import app.base.Node2;

class TopLevelNodeCollector implements NodePairVisitor
{
	private final List topLevel;
	private final HierarchyBuilder builder;
	
	TopLevelNodeCollector(HierarchyBuilder builder, List collection)
	{
		this.builder= builder;
		topLevel= collection;
	}
	/**
	 * Climbs parent links through the builder until a node has no parent, then adds that root. A
	 * root shared by several nodes is added once per visit.
	 */
	public void visit(Node2 node, Node2 parent)
	{
		if(parent == null)
		{
			topLevel.add(node);
		
			if(!LayoutFlags.CHECK)
				return;
		}
		
		this.visit(parent, builder.lookup(parent));
	}
}
