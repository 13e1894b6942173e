/*
 * Orders nodes by layer ascending and breaks ties by the int in the subtree size map, smaller
 * first. Both maps must hold an int for every compared node. Example: two nodes in layer 1 with
 * sizes 4 and 2 put the second node first.
 */
package app.graph.layout3;

import app.base.NodeMap;
import app.util.Comparators;

import java.util.Comparator;

class LayerSubtreeComparator implements Comparator {
    private final NodeMap layerMap;
    private final NodeMap subTreeSizeMap;
    private final RankLayout owner;

    LayerSubtreeComparator(RankLayout owner, NodeMap layerMap, NodeMap subTreeSizeMap) {
        this.owner = owner;
        this.layerMap = layerMap;
        this.subTreeSizeMap = subTreeSizeMap;
    }

    public int compare(Object o1, Object o2) {
        int layer1 = this.layerMap.getInt(o1);
        int layer2 = this.layerMap.getInt(o2);
        int result = Comparators.compare(layer1, layer2);
        if (result == 0) {
            int st1 = this.subTreeSizeMap.getInt(o1);
            int st2 = this.subTreeSizeMap.getInt(o2);
            result = Comparators.compare(st1, st2);
        }

        return result;
    }
}
