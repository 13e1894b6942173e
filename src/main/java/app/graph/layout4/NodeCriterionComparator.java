package app.graph.layout4;

import java.util.Comparator;

import app.labels.CandidateThreshold;
import app.util.Comparators;

/* orders thresholds by the given criterion, set thresholds first */
class NodeCriterionComparator implements Comparator
{
	private final int criterion;
	private final CandidateContext context;
	
	NodeCriterionComparator(CandidateContext context, int criterion)
	{
		this.context= context;
		this.criterion= criterion;
	}
	public int compare(Object o1, Object o2)
	{
		return compareByCriterion((CandidateThreshold) o1,
			(CandidateThreshold)o2, criterion);
	}
	/**
	 * An identical pair compares as 0, and a set threshold sorts before an unset one. Criteria 0
	 * and 1 sort primary or secondary ascending, and 3 sorts secondary descending. Every other
	 * value, including 2, sorts primary descending. Side and limit are read from the context on
	 * each comparison.
	 */
	int compareByCriterion(CandidateThreshold left, CandidateThreshold right, int criterion)
	{
		if(left== right)
			return 0;
		else if(left.isSet() && right.isSet())
		{
			byte side= context.getSide();
			int n= context.getLimit();
			
			switch(criterion)
			{
				case 0:
					return Comparators.compare(left.primary(side, n), right.primary(side, n));
				case 1:
					return Comparators.compare(left.secondary(side, n), right.secondary(side, n));
				case 3:
					return Comparators.compare(right.secondary(side, n), left.secondary(side, n));
				default:
					return Comparators.compare(right.primary(side, n), left.primary(side, n));
			}
		}
		else if(left.isSet())
			return -1;
		else if(right.isSet())
			return 1;
		else
			return 0;
	}
}
