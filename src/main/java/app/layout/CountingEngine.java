package app.layout;

/**
 * Counts the work done by the solver: one unit per node move.
 */
public class CountingEngine
{
	private long workCount;

	public long getWorkCount()
	{
		return this.workCount;
	}

	void addWork(final long amount)
	{
		this.workCount += amount;
	}
}
