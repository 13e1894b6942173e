package app.graph.layout4;

import app.base.DataProvider;
import app.base.Edge;
import app.base.Node2;
import app.geom.EdgeSegments;
import app.labels.LabelItem;
import app.labels.LabelLayoutKeys;
import app.labels.LabelObserver;
import app.labels.LayoutGraph;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * Where label-aware steps find labels: the label items of an edge, which the graph holds under
 * {@link LabelLayoutKeys#EDGE_LABEL_ITEMS_KEY}, and those of a label block's node and the observer of
 * label blocks, registered under the keys below. Margin and gap are the space NodeBlock keeps
 * around a block and between its labels.
 */
class LineModel
{
	/** Node key: the LabelItem[] a label block lays out for the node. */
	public static final Object NODE_LABELS_KEY= "app.graph.layout4.LineModel.NODE_LABELS_KEY";

	/** Graph key (looked up with the graph itself): the LabelObserver of label blocks. */
	public static final Object OBSERVER_KEY= "app.graph.layout4.LineModel.OBSERVER_KEY";

	private final double margin= 10;
	private final double gap= 10;

	/** The node's label items under NODE_LABELS_KEY; empty when there are none. */
	static ArrayList labelsOf(Node2 node)
	{
		DataProvider dp= ((LayoutGraph) node.getGraph()).getDataProvider(NODE_LABELS_KEY);
		LabelItem[] labels= dp == null ? null : (LabelItem[]) dp.get(node);
		return labels == null ? new ArrayList() : new ArrayList(Arrays.asList(labels));
	}

	/** The observer registered for the graph, or null. */
	static LabelObserver observerOf(LayoutGraph graph)
	{
		DataProvider dp= graph.getDataProvider(OBSERVER_KEY);
		return dp == null ? null : (LabelObserver) dp.get(graph);
	}

	double getMargin()
	{
		return margin;
	}

	double getGap()
	{
		return gap;
	}

	/** The edge's label items, or null when the graph holds none. */
	LabelItem[] labelsOf(LayoutGraph graph, Edge edge)
	{
		DataProvider dp= graph.getDataProvider(LabelLayoutKeys.EDGE_LABEL_ITEMS_KEY);
		return dp == null ? null : (LabelItem[]) dp.get(edge);
	}

	/** Whether the route leaves its source horizontally, that is from a left or right side. */
	boolean isSourceSide(Edge edge, EdgeSegments segments, RouteData routeData)
	{
		return segments.size() > 0 && segments.get(0).isHorizontal();
	}
}
