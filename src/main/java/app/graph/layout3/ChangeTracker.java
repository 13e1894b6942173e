package app.graph.layout3;

import app.base.DataMap;
import app.base.Graph;
import app.base.ObjectList;
import app.util.DataProviders;
import app.util.Maps;

/**
 * A ChangeJournal that collects change records per object in a map, which is
 * registered as a data provider on the graph.
 */
class ChangeTracker implements ChangeJournal
{
	private Graph graph;

	private DataMap changeMap;

	public ChangeTracker(Graph graph)
	{
		this.graph = graph;
		// A null graph is allowed; the map is then kept but not registered.
		changeMap = Maps.createDataMap();
		if(graph != null)
		{
			// Registered under CHANGE_MAP_KEY so that other code holding the graph can read the
			// records.
			graph.addDataProvider(CHANGE_MAP_KEY, DataProviders.constant(changeMap));
		}
	}

	public Object getChangeMap()
	{
		return changeMap;
	}

	/**
	 * After release, changeMap is null, so no record method may be called again.
	 */
	public void release()
	{
		if(graph != null)
		{
			graph.removeDataProvider(CHANGE_MAP_KEY);
			graph = null;
		}

		changeMap = null;
	}

	/**
	 * Records the addition of the specified object.
	 */
	public void recordAdd(Object id, Object o)
	{
		// Kind codes: 1 add, -1 remove, 0 set, 2 insert, -2 delete. Records are keyed by o, while
		// id travels inside the record.
		appendRecord(o, new ChangeRecord((byte) 1, id, 1));
	}

	/**
	 * Records the addition of the specified count items.
	 */
	public void recordAddCount(Object id, Object o, int count)
	{
		appendRecord(o, new ChangeRecord((byte) 1, id,
				count));
	}

	/**
	 * Records the addition of the specified range of items.
	 */
	public void recordAddRange(Object id, Object o, int index, int count)
	{
		appendRecord(o, new ChangeRecord((byte) 1, id,
				index, count));
	}

	/**
	 * Records the removal of the specified object.
	 */
	public void recordRemove(Object id, Object o)
	{
		appendRecord(o, new ChangeRecord((byte) -1, id, 1));
	}

	/**
	 * Records the removal of the specified count items.
	 */
	public void recordRemoveCount(Object id, Object o, int count)
	{
		appendRecord(o, new ChangeRecord((byte) -1, id,
				count));
	}

	/**
	 * Records the removal of the specified range of items.
	 */
	public void recordRemoveRange(Object id, Object o, int index, int count)
	{
		appendRecord(o, new ChangeRecord((byte) -1, id,
				index, count));
	}

	/**
	 * Records the modification of the specified object.
	 */
	public void recordSet(Object id, Object o)
	{
		appendRecord(o, new ChangeRecord((byte) 0, id, 0));
	}

	/**
	 * Records the insertion of the specified object.
	 */
	public void recordInsert(Object o)
	{
		appendRecord(o, new ChangeRecord((byte) 2, null, 0));
	}

	/**
	 * Records the deletion of the specified object.
	 */
	public void recordDelete(Object o)
	{
		appendRecord(o, new ChangeRecord((byte) -2, null, 0));
	}

	/**
	 * Records the clearance of the specified object.
	 */
	public void clearEntry(Object o)
	{
		// The next record for o then starts a new list.
		changeMap.set(o, null);
	}

	private void appendRecord(Object key, ChangeRecord cr)
	{
		// A list is created on the first record for a key; records keep their call order.
		ObjectList nl = (ObjectList) this.changeMap.get(key);
		if(nl == null)
		{
			nl = new ObjectList();
			this.changeMap.set(key, nl);
		}

		nl.add(cr);
	}
}
