package app.layout;

/**
 * The criterion a new {@link ChartLayout} uses: the default error and progress limits, and at most
 * 1000 iterations.
 */
public class StandardTermination extends DefaultTermination
{
	public StandardTermination()
	{
		super();
		setMaxIterations(1000);
	}
}
