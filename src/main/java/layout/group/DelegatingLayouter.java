package layout.group;

import app.base.DataProvider;
import app.base.Graph;
import app.base.Node2;
import app.base.NodeCursor;
import app.labels.ChainedStage;
import app.labels.LayoutGraph;
import app.labels.Layouter;
import layout.util.GroupBuilder;

import java.util.HashSet;
import java.util.Set;

/**
 * Layout stage that collects the fixed groups of the graph in a GroupBuilder,
 * hides the group maps from the next stage while it runs and afterwards lays
 * out the built graph with the delegate.
 */
public class DelegatingLayouter extends ChainedStage
{

	private GroupBuilder groupBuilder;

	private DataProvider fixedFlags;

	private DataProvider keyMap;

	private DataProvider idMap;

	private DelegateHolder delegate = new DelegateHolder();


	/**
	 * Enabled by default, so all fixed groups are collected.
	 */
	public DelegatingLayouter()
	{
		super();

		/* Assume that it is enabled. */
		delegate.setEnabled(true);
	}


	/**
	 * @param algo
	 *            the next stage of this algorithm.
	 */
	public DelegatingLayouter(Layouter algo)
	{
		this();

		setNextStage(algo);
	}


	/**
	 * Returns whether this algorithm is enabled. If it is enabled, all fixed
	 * group nodes are collected; otherwise only those whose key matches the id
	 * of a node.
	 */
	public boolean isEnabled()
	{
		return delegate.isEnabled();
	}


	/**
	 * Sets the enable flag for this algorithm.
	 *
	 * @param flag
	 *            whether to enable this algorithm.
	 * @see #isEnabled()
	 */
	public void setEnabled(boolean flag)
	{
		delegate.setEnabled(flag);
	}


	/**
	 * Collects the fixed groups of the graph and removes the group maps from
	 * it.
	 */
	public void prepareGroups(LayoutGraph graph)
	{
		// buildGroups has to run before loadMaps, because it reads the maps that loadMaps removes.
		buildGroups(graph);
		loadMaps(graph);
	}


	/**
	 * Restores the group maps of the graph and lays out the collected groups.
	 */
	public void runLayout(LayoutGraph graph)
	{
		storeMaps(graph);
		finishGroups();
	}


	/**
	 * Registers the fixed group nodes of the graph with a new GroupBuilder.
	 */
	void buildGroups(Graph graph)
	{
		boolean flag = Grouping.flag;
		// Without a FIXED map nothing is collected and no builder is made, so finishGroups has
		// nothing to do.
		DataProvider fixedFlags = graph.getProvider(GroupKeys.FIXED);
		if (fixedFlags != null)
		{
			boolean enabled = isEnabled();

			Set keys = new HashSet();
			DataProvider map;

			collect:
			{
				/* Collect the ids of all nodes, if not enabled. */
				if (enabled == false)
				{
					map = graph.getProvider(GroupKeys.ID);
					NodeCursor nc = graph.nodeCursor();
					while (map != null && nc.hasNext())
					{
						keys.add(map.get(nc.current()));
						nc.next();
						if (flag)
						{
							break collect;
						}
					}
				}

				// A new builder replaces any earlier one on every call.
				groupBuilder = new GroupBuilder(graph);

				map = graph.getProvider(GroupKeys.KEY);
			}

			NodeCursor nc = graph.nodeCursor();
			while (nc.hasNext())
			{
				Node2 node = nc.current();
				if (fixedFlags.getBool(node)
						&& (enabled || keys.contains(map.get(node))))
				{
					/* Register as active group. */
					groupBuilder.add(node);
				}
				nc.next();
				if (flag)
				{
					break;
				}
			}
		}
	}


	/**
	 * Builds the collected groups and lays out the built graph with the
	 * delegate.
	 */
	void finishGroups()
	{
		if (groupBuilder != null)
		{
			groupBuilder.build();

			delegate.doLayout((LayoutGraph) groupBuilder.getGraph());

			// Cleared so a second call does nothing until buildGroups runs again.
			groupBuilder = null;
		}
	}


	/**
	 * Sets the delegate that lays out the graph built from the groups.
	 *
	 * @param delegate
	 *            the algorithm that is applied to the built graph.
	 * @see #getDelegate()
	 */
	public void setDelegate(Layouter delegate)
	{
		this.delegate.setDelegate(delegate);
	}


	/**
	 * Returns the delegate that lays out the graph built from the groups.
	 *
	 * @return the wrapped algorithm.
	 * @see #setDelegate(Layouter)
	 */
	public Layouter getDelegate()
	{
		return delegate.getDelegate();
	}


	/**
	 * Loads the maps for group member key, member id and group fixation state
	 * and removes them from the graph.
	 */
	void loadMaps(Graph graph)
	{
		fixedFlags = graph.getProvider(GroupKeys.FIXED);
		keyMap = graph.getProvider(GroupKeys.KEY);
		idMap = graph.getProvider(GroupKeys.ID);

		if (fixedFlags != null)
			graph.removeDataProvider(GroupKeys.FIXED);
		if (keyMap != null)
			graph.removeDataProvider(GroupKeys.KEY);
		if (idMap != null)
			graph.removeDataProvider(GroupKeys.ID);
	}


	/**
	 * Stores the maps for group member key, member id and group fixation state
	 * in the graph again. All three data providers will be cleared after this
	 * method is called.
	 */
	void storeMaps(Graph graph)
	{
		if (fixedFlags != null)
			graph.addDataProvider(GroupKeys.FIXED, fixedFlags);
		if (keyMap != null)
			graph.addDataProvider(GroupKeys.KEY, keyMap);
		if (idMap != null)
			graph.addDataProvider(GroupKeys.ID, idMap);

		// Cleared so a later storeMaps without loadMaps cannot put old maps back.
		fixedFlags = null;
		keyMap = null;
		idMap = null;
	}


	/**
	 * Asks the next stage whether it can lay out the graph while the group maps
	 * are removed from it. Returns <code>true</code> if there is no next stage.
	 */
	public boolean canLayout(LayoutGraph graph)
	{
		boolean canLayout = true;
		Layouter delegate;

		if ((delegate = getNextStage()) != null)
		{
			loadMaps(graph);
			canLayout = delegate.canLayout(graph);
			storeMaps(graph);
		}

		return canLayout;
	}


	/**
	 * Runs the next stage while the group maps are removed from the graph and
	 * lays out the collected groups afterwards.
	 */
	public void doLayout(LayoutGraph graph)
	{
		Layouter delegate;

		// Without a next stage nothing runs, and the groups are not laid out either.
		if ((delegate = getNextStage()) == null)
			return;

		buildGroups(graph);
		loadMaps(graph);

		delegate.doLayout(graph);

		storeMaps(graph);
		finishGroups();
	}
}
