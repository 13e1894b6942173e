package app.labels;

import app.geom.Size;
import app.geom.LabelGeometry;
import app.base.ObjectList;

/**
 * Computes label geometries for edges.
 */
public interface LayoutFactory {

	/**
	 * Creates the state object that is passed to
	 * {@link #computeEdgeLayout(Size, BendList, NodeBounds, NodeBounds, Object)}.
	 * @return the new state object.
	 */
	Object createState();

	/**
	 * Computes the geometry of the given {@link Size}.
	 * @param label the label to compute the geometry for.
	 * @param bl the edge path.
	 * @param sc the source node bounds.
	 * @param tc the target node bounds.
	 * @param state the state object created by {@link #createState()}.
	 * @return the geometry of the label.
	 */
	LabelGeometry computeEdgeLayout(Size label, BendList bl, NodeBounds sc, NodeBounds tc, Object state);

	/**
	 * Computes the layouts for the given {@link PortLayout}.
	 * @param layout the label layout.
	 * @param bl the edge path.
	 * @param sc the source node bounds.
	 * @param tc the target node bounds.
	 * @return the computed layouts.
	 */
	ObjectList computePortLayout(PortLayout layout, BendList bl, NodeBounds sc, NodeBounds tc);

	/**
	 * Computes a position object for the given label geometry.
	 * @param labelContext the label geometry.
	 * @param bl the edge path.
	 * @param sc the source node bounds.
	 * @param tc the target node bounds.
	 * @return the position object.
	 */
	Object computeLabelPosition(LabelGeometry labelContext, BendList bl, NodeBounds sc, NodeBounds tc);
}
