/*
 * Orders nodes through the thresholds a DataProvider holds for them, taking the threshold from a
 * Candidate when one is stored; the context's thresholdIndex picks a criterion for each threshold.
 */
package app.graph.layout4;

import app.base.DataProvider;
import app.base.Node2;
import app.labels.Candidate;
import app.labels.CandidateThreshold;
import app.util.Comparators;

/* orders nodes by the criterion index of their thresholds, then by that criterion */
class PriorityComparator extends NodeCriterionComparator
{
	private final DataProvider map;
	private final CandidateContext context;
	
	PriorityComparator(CandidateContext context, DataProvider map)
	{
		// The criterion 0 passed here is never consulted, since compare passes its own index to
		// compareByCriterion.
		super(context, 0);
		this.context= context;
		this.map= map;
	}
	/* reads the threshold stored for a node, unwrapping candidates */
	private CandidateThreshold getNodeData(Node2 node)
	{
		Object o= map.get(node);
		
		if(o instanceof Candidate)
		{
			return ((Candidate) o).threshold();
		}
		else
		{
			return (CandidateThreshold)o;
		}
	}
	public int compare(Object o1, Object o2)
	{
		CandidateThreshold left= getNodeData((Node2)o1);
		CandidateThreshold right= getNodeData((Node2)o2);
		
		// The same threshold object for both nodes, including both null, compares as 0 before any
		// index is computed.
		if(left == right)
			return 0;
		else
		{
			int leftIndex= context.thresholdIndex(1, 2, 1, 4, 8, 2, left);
			int rightIndex= context.thresholdIndex(1, 2, 1, 4, 8, 2, right);
			
			if(leftIndex != rightIndex)
				return Comparators.compare(leftIndex, rightIndex);
			else
				return compareByCriterion(left, right, leftIndex);
		}
	}
}
