package app.graph.layout4;

import app.base.DataProvider;
import app.util.DataProviderAdapter;

/**
 * Stands in for the group provider while LayerCompactor builds constraints: it answers as the
 * original does, and false or null where there is no original.
 */
class GroupKeyWrapper extends DataProviderAdapter
{
	private final DataProvider groups;

	GroupKeyWrapper(LayerCompactor compactor, DataProvider groups)
	{
		this.groups= groups;
	}

	public Object get(Object node)
	{
		return groups == null ? null : groups.get(node);
	}

	public boolean getBool(Object node)
	{
		return groups != null && groups.getBool(node);
	}
}
