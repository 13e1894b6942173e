package app.graph.layout4;

import app.labels.CandidateThreshold;

/**
 * The port-candidate state a router hands to NodeCriterionComparator and PriorityComparator: the
 * layout direction and the limit the thresholds are read with. Not app.labels.CandidateContext
 * (a node's candidate set).
 */
interface CandidateContext
{
	/** The layout direction the thresholds are read in. */
	byte getSide();

	/** The limit passed to CandidateThreshold.primary/secondary. */
	int getLimit();

	/**
	 * The position (0 to 5) of the first of the six side masks that the threshold lies on, 6 if
	 * it lies on none; PriorityComparator sorts and breaks ties by it.
	 */
	int thresholdIndex(int m0, int m1, int m2, int m3, int m4, int m5, CandidateThreshold threshold);
}
