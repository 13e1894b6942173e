/*
 * Orders nodes by layer ascending, then by the int in the successor size map, smaller first.
 * Example: two layer-2 nodes with sizes 5 and 3 put the size-3 node first, and a node in layer 1
 * comes before both.
 */
package app.graph.layout3;

import app.base.NodeMap;
import app.util.Comparators;

import java.util.Comparator;

class LayerSuccessorComparator implements Comparator {
    private final NodeMap layerMap;
    private final NodeMap successSizeMap;
    private final RankLayout owner;

    LayerSuccessorComparator(RankLayout owner, NodeMap layerMap, NodeMap successSizeMap) {
        this.owner = owner;
        this.layerMap = layerMap;
        this.successSizeMap = successSizeMap;
    }

    public int compare(Object o1, Object o2) {
        int layer1 = this.layerMap.getInt(o1);
        int layer2 = this.layerMap.getInt(o2);
        int result = Comparators.compare(layer1, layer2);
        if (result == 0) {
            int st1 = this.successSizeMap.getInt(o1);
            int st2 = this.successSizeMap.getInt(o2);
            result = Comparators.compare(st1, st2);
        }

        return result;
    }
}
