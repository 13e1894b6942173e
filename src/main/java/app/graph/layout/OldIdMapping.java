package app.graph.layout;

import app.base.DataProvider;
import app.util.DataProviderAdapter;

class OldIdMapping extends DataProviderAdapter {

    private final DataProvider oldNodeIds;
    private final NodeIdOwner owner;


    OldIdMapping(NodeIdOwner owner, DataProvider oldNodeIds) {
        this.owner = owner;
        this.oldNodeIds = oldNodeIds;
    }


    /**
     * Returns the old node id that belongs to the given one,
     * or the given one if there is none.
     */
    public Object get(Object nodeId) {
        // Nodes without a stored old id map to themselves.
        Object oldId = oldNodeIds.get(nodeId);
        return oldId != null ? oldId : nodeId;
    }
}
