package layout.group;

import app.base.DataProvider;
import app.base.Edge;
import app.base.Node2;
import app.base.NodeCursor;
import app.labels.ChainedStage;
import app.labels.LayoutGraph;
import app.labels.Layouter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Layout stage that, for graphs with grouping, connects every node to the node
 * whose key equals the node's parent id by a temporary edge while the next
 * stage runs.
 */
public class GroupMergingLayouter extends ChainedStage
{

	public GroupMergingLayouter()
	{
		super();
	}


	/**
	 * Asks the next stage whether it can lay out the transformed graph.
	 *
	 * @param graph
	 *            the graph that is being analyzed to test if layout will work.
	 * @return <code>true</code> if delegate can layout, <code>false</code>
	 *         if delegate cannot layout. Note that if delegate is not set this
	 *         method will return <code>true</code>.
	 */
	public boolean canLayout(LayoutGraph graph)
	{
		boolean flag = Grouping.flag;
		boolean canLayout = true;

		// Without grouping, the graph goes to the next stage unchanged.
		if (Grouping.applies(graph))
		{
			Layouter delegate = getNextStage();

			if (delegate == null)
				return canLayout;

			DataProvider keyMap = graph.getProvider(GroupKeys.KEY);
			DataProvider parentMap = graph.getProvider(GroupKeys.ID);

			/* Map the keys to their nodes. */
			Map idToRoot = new HashMap();

			NodeCursor nc = graph.nodeCursor();
			while (nc.hasNext())
			{
				// With duplicate keys the last node wins; a null key is stored like any other.
				idToRoot.put(keyMap.get(nc.current()), nc.current());
				nc.next();
				if (flag)
					return canLayout;
			}

			List edges = new ArrayList();

			nc = graph.nodeCursor();

			transform:
			{
				while (nc.hasNext())
				{
					Node2 n = nc.current();
					// A node's ID value is looked up among the KEY values of all nodes.
					Object parentId = parentMap.get(n);

					if (flag)
						break transform;

					if (parentId != null)
					{
						// An ID value with no matching key adds no edge. A node whose ID equals
						// its own key gets a self-loop.
						Node2 parent = (Node2) idToRoot.get(parentId);

						if (parent != null)
						{
							/* Create edge bypassing group structure. */
							edges.add(graph.createEdge(n, parent));
						}
					}

					nc.next();
				}

				/* Let the delegate check the transformed graph. */
				canLayout &= delegate.canLayout(graph);
			}

			/* Remove the collected edges. */
			int i = 0;
			do
			{
				if (i >= edges.size())
					return canLayout;
				graph.removeEdge((Edge) edges.get(i));
				i++;
			} while (!flag);
		}

		Layouter delegate = getNextStage();
		if (delegate != null)
		{
			canLayout = delegate.canLayout(graph);
		}

		return canLayout;
	}


	/**
	 * Runs the next stage on the transformed graph.
	 */
	public void doLayout(LayoutGraph graph)
	{
		boolean flag = Grouping.flag;

		if (Grouping.applies(graph))
		{
			Layouter delegate = getNextStage();

			if (delegate == null)
				return;

			DataProvider keyMap = graph.getProvider(GroupKeys.KEY);
			DataProvider parentMap = graph.getProvider(GroupKeys.ID);

			/* Map the keys to their nodes. */
			Map idToRoot = new HashMap();

			NodeCursor nc = graph.nodeCursor();
			while (nc.hasNext())
			{
				idToRoot.put(keyMap.get(nc.current()), nc.current());
				nc.next();
				if (flag)
					return;
			}

			// Same transformation as in canLayout, so the check and the layout see the same graph.
			List edges = new ArrayList();

			nc = graph.nodeCursor();

			transform:
			{
				while (nc.hasNext())
				{
					Node2 n = nc.current();
					Object parentId = parentMap.get(n);

					if (flag)
						break transform;

					if (parentId != null)
					{
						Node2 parent = (Node2) idToRoot.get(parentId);

						if (parent != null)
						{
							/* Create edge bypassing group structure. */
							edges.add(graph.createEdge(n, parent));
						}
					}

					nc.next();
				}

				/* Let the delegate do the layout. */
				delegate.doLayout(graph);
			}

			/* Remove the collected edges. */
			int i = 0;
			do
			{
				if (i >= edges.size())
					return;
				graph.removeEdge((Edge) edges.get(i));
				i++;
			} while (!flag);
		}

		Layouter delegate = getNextStage();
		if (delegate != null)
		{
			delegate.doLayout(graph);
		}
	}
}
