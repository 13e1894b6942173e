/*
 * Contract for the component that places the nodes of a layered graph, plus setters for the layer
 * map and spacing. The five keys name optional per-node graph data: a border width for each side
 * and a node distance.
 */
package app.graph.layout3;

import app.labels.LayoutGraph;
import app.base.NodeMap;
import app.base.DataProvider;
import app.base.NodeList;

public interface Drawer {
    /**
     * AbstractDrawer reads these keys through getDataProvider, and DrawerWrapper temporarily
     * replaces the left and right entries during layout.
     */
    Object leftBorderKey = leftBorderKeyValue();
    Object rightBorderKey = rightBorderKeyValue();
    Object topBorderKey = topBorderKeyValue();
    Object bottomBorderKey = bottomBorderKeyValue();
    Object nodeDistanceKey = nodeDistanceKeyValue();

    void layout(LayoutGraph graph, NodeList[] layers, DataProvider sortedRow);

    void setLayerMap(NodeMap layerMap);

    void setLeftBorder(double distance);

    void setNodeDistance(double distance);

    void setLayerDistance(double distance);

    void setRightBorder(double distance);

    static Object leftBorderKeyValue() {
        return "y.layout.hierarchic.Drawer.NODE_BORDER_LEFT";
    }

    static Object rightBorderKeyValue() {
        return "y.layout.hierarchic.Drawer.NODE_BORDER_RIGHT";
    }

    static Object topBorderKeyValue() {
        return "y.layout.hierarchic.Drawer.NODE_BORDER_TOP";
    }

    static Object bottomBorderKeyValue() {
        return "y.layout.hierarchic.Drawer.NODE_BORDER_BOTTOM";
    }

    static Object nodeDistanceKeyValue() {
        return "y.layout.hierarchic.Drawer.NODE_DISTANCE";
    }
}
