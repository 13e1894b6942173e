/*
 * Write-side counterpart to NodeInfo: the setters and handle operations used to fill in a layout
 * cell, implemented by BaseCell and refined by Cell.
 */
package app.graph.layout2;

import app.base.Edge;
import app.base.ListCell;
import app.base.Node2;
import app.graph.partition.model.Lane;
import app.graph.layout4.NodeInfo;
import app.graph.partition.model.Style;

interface Editor extends NodeInfo {
    void setLane(Lane lane);

    void setIndex(int index);

    void setRootNode(Node2 node);

    void setStyle(Style style);

    ListCell createHandle(Edge edge);

    void setHandle(ListCell handle);
}
