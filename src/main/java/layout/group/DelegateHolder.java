package layout.group;

import app.labels.LayoutGraph;
import app.labels.Layouter;

/**
 * Holds the delegate layouter of a {@link DelegatingLayouter} and its enabled flag.
 */
class DelegateHolder
{

	private boolean enabled;

	private Layouter delegate;


	DelegateHolder()
	{
	}


	boolean isEnabled()
	{
		return enabled;
	}


	void setEnabled(boolean enabled)
	{
		this.enabled = enabled;
	}


	Layouter getDelegate()
	{
		return delegate;
	}


	void setDelegate(Layouter delegate)
	{
		this.delegate = delegate;
	}


	/**
	 * Runs the delegate on the graph; without a delegate nothing happens.
	 */
	void doLayout(LayoutGraph graph)
	{
		if (delegate != null)
		{
			delegate.doLayout(graph);
		}
	}
}
