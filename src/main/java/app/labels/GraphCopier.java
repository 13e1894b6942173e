package app.labels;

import app.geom.LayoutPoint;
import app.base.Edge;
import app.base.Graph;
import app.base.Node2;
import app.graph.DefaultGraphCopyFactory;
import app.util.GraphCopyFactory;

import java.util.Map;

/**
 * Graph copy factory that copies node bounds and edge points of layout graphs
 * and falls back to a default implementation for other graphs.
 * If the target graph is a StyledGraph, labels and bends are copied as well.
 *
 * @see LabelModelHolder
 * @see PortLayout
 */
public class GraphCopier implements GraphCopyFactory
{
	/**
	 * One stateless fallback shared by all instances; it handles every graph that is not a
	 * LayoutGraph.
	 */
	private static final GraphCopyFactory delegate = new DefaultGraphCopyFactory();

	public GraphCopier()
	{
	}

	/**
	 * Changes the behaviour of <code>copyNode()</code>. Copies labels as well.
	 * @see GraphCopyFactory#copyNode(Graph, Node2)
	 */
	public Node2 copyNode(Graph target, Node2 node)
	{
		Graph graph = node.getGraph();

		// Only the source graph's type is checked here, so the target must also be a LayoutGraph
		// or the cast below throws ClassCastException.
		if (graph instanceof LayoutGraph) {

			LayoutGraph srcgr = (LayoutGraph)graph;
			NodeBounds srcnl = srcgr.getNodeBounds(node);
			Node2 copy = target.createNode();
			LayoutGraph trggr = (LayoutGraph)target;
			NodeBounds nl = trggr.getNodeBounds(copy);
			// The copy gets the same width, height and x/y position as the source node.
			nl.setSize(srcnl.getWidth(), srcnl.getHeight());
			nl.setLocation(srcnl.getX(), srcnl.getY());

			// Labels are copied only when the target is a StyledGraph; for other layout targets,
			// only the bounds are copied.
			copyNodeLabels(srcgr, node, trggr, copy);
			return copy;
		}
		else
			return delegate.copyNode(target, node);
	}

	/**
	 * An empty source label array leads to an empty label array being set on the copy.
	 */
	protected void copyNodeLabels(LayoutGraph srcgr, Node2 node, LayoutGraph trggr, Node2 copy) {
		if (trggr instanceof StyledGraph) {

			LabelModelHolder[] srcll = srcgr.getNodeLabels(node);
			StyledGraph st_t = (StyledGraph)trggr;
			LabelModelHolder[] ll = new LabelModelHolder[srcll.length];

			for (int i = 0; i < srcll.length; ++i) {
				ll[i] = copyLabel(srcll[i]);
			}
			st_t.setNodeLabels(copy, ll);
		}
	}

	/**
	 * Each call returns a new NodeLabelLayoutData filled with the source label's model, model parameter and
	 * box.
	 */
	protected LabelModelHolder copyLabel(LabelModelHolder label) {
		NodeLabelLayoutData copy = new NodeLabelLayoutData();
		copy.setLabelModel(label.getLabelModel());
		copy.setModelParameter(label.getModelParameter());
		copy.setBox(label.getBox());
		return copy;
	}

	/**
	 * Changes the behaviour of <code>copyEdge()</code>. Copies bends as well.
	 * @see GraphCopyFactory#copyEdge(Graph, Node2, Node2, Edge)
	 */
	public Edge copyEdge(Graph target, Node2 src, Node2 trg, Edge edge) 
	{
		Graph graph = edge.getGraph();

		if (graph instanceof LayoutGraph) {
			// As in copyNode, a LayoutGraph source requires a LayoutGraph target.
			LayoutGraph ly_t = (LayoutGraph)target;
			Edge copy = ly_t.createEdge(src, trg);
			BendList copyblist = ly_t.getEdgeLayout(copy);

			LayoutGraph ly_g = (LayoutGraph)graph;
			BendList blist = ly_g.getEdgeLayout(edge);
			// The end points are set before the bends are appended, so an edge with zero bends
			// still keeps its end points.
			copyblist.setSourcePoint(blist.getSourcePoint());
			copyblist.setTargetPoint(blist.getTargetPoint());

			// Bends are appended in source order, so the copied path runs through the same points
			// in the same sequence.
			for (int i = 0; i < blist.pointCount(); ++i) {
				LayoutPoint point = blist.getPoint(i);
				copyblist.addPoint(point.getX(), point.getY());
			}

			// Bend layouts are copied only when the target is a StyledGraph.
			copyEdgeLabels(ly_g, edge, ly_t, copy);
			return copy;
		} else {
			return delegate.copyEdge(target,src,trg,edge);
		}
	}
	
	/**
	 * Graphs created here are StyledGraphs, so copies into them always keep labels and bends.
	 */
	public Graph createGraph() {
		return new StyledGraph();
	}

	protected void copyEdgeLabels(LayoutGraph srcgr, Edge edge, LayoutGraph trggr, Edge copy) {
		if (trggr instanceof StyledGraph) {
			PortLayout[] srcbl = srcgr.getEdgeLabels(edge);
			StyledGraph st_t = (StyledGraph)trggr;
			PortLayout[] copies = new PortLayout[srcbl.length];

			for (int i = 0; i < srcbl.length; ++i) {
				copies[i] = copyEdgeLabel(srcbl[i]);
			}

			st_t.setEdgeLabels(copy, copies);
		}
	}

	protected PortLayout copyEdgeLabel(PortLayout bend) {
		EdgeLabelLayoutData copy = new EdgeLabelLayoutData();
		copy.setLabelModel(bend.getLabelModel());
		copy.setStyle(bend.getStyle());
		copy.setModelParameter(bend.getModelParameter());
		copy.setPlacement(bend.getPlacement());
		copy.setBox(bend.getBox());
		return copy;
	}

	public void copyStructure(Graph source, Graph target) { }
	public void copyMappings(Graph source, Graph target, Map nodeMap, Map edgeMap) { }
}
