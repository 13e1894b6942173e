/*
 * Answers node queries against a shared node map: the integer query counts how many neighbours
 * already have an entry, and the boolean query tells whether the node itself has none.
 */
package app.layout.radial;

import app.base.Node2;
import app.base.NodeCursor;
import app.base.NodeMap;
import app.util.DataProviderAdapter;

/**
 * Counts the neighbours of a node that have an entry in the map
 */
class NeighbourCounter extends DataProviderAdapter {

    NodeMap nodeMap;

    NeighbourCounter(NodeMap nodeMap) {
	this.nodeMap = nodeMap;
    }

    /**
     * A neighbour counts when its map value is non-null, so a node with no neighbours yields 0.
     */
    public int getInt(Object n) {
	      int countNeighbours = RadialLayoutBase.counter;
	      int neighbours = 0;
        for (NodeCursor nc = ((Node2)n).neighbors(); nc.hasNext(); nc.next()) {
            if (this.nodeMap.get(nc.current()) != null) ++neighbours;
            if (countNeighbours != 0) break;
        }
        return neighbours;
    }

    /**
     * True when the map holds null for this node, meaning it has no entry yet.
     */
    public boolean getBool(Object n) {
        return (this.nodeMap.get(n) == null);
    }
}
