package layout.group;

import java.util.HashMap;
import java.util.Map;

/**
 * Collects what a {@link FixedGroupCollector} records: the original source and target of each
 * reconnected edge and the offset of each group to the bounds of its nodes.
 */
class GroupPositioner
{
	final Map originalSources = new HashMap();

	final Map originalTargets = new HashMap();

	final Map groupPositions = new HashMap();
}
