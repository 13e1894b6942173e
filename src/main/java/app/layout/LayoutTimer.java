package app.layout;

/**
 * Measures how long the last {@link ChartLayout} run took.
 */
public class LayoutTimer
{
	private long start;
	private long duration;

	void start()
	{
		this.start = System.currentTimeMillis();
	}

	void stop()
	{
		this.duration = System.currentTimeMillis() - this.start;
	}

	/**
	 * Returns the duration of the last finished run in milliseconds.
	 */
	public long getDuration()
	{
		return this.duration;
	}
}
