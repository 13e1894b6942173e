package app.graph.layout4;

import app.base.NodeList;
import app.graph.partition.PathSegment;

/**
 * One layer of a layered graph: its nodes in order plus a content object.
 */
public interface Route
{
	/** The nodes of the layer, left to right. */
	NodeList getPath();

	Object getContent();

	/** The swimlane segment of the layer, or null. */
	PathSegment getSegment();
}
