package app.graph.layout4;

import app.base.DataMap;
import app.base.Edge;
import app.labels.PortConstraint;

/**
 * Records a fallback port constraint for an edge end that has none, in one map per end.
 */
class FallbackPorts
{
	private final DataMap sourceConstraints;
	private final DataMap targetConstraints;

	FallbackPorts(DataMap sourceConstraints, DataMap targetConstraints)
	{
		this.sourceConstraints= sourceConstraints;
		this.targetConstraints= targetConstraints;
	}

	void assign(Edge edge, boolean atSource, PortConstraint constraint)
	{
		(atSource ? sourceConstraints : targetConstraints).set(edge, constraint);
	}
}
