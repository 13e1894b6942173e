package app.graph.layout4;

import app.geom.Margins;
import app.geom.Segment;
import app.base.Edge;
import app.base.ListCell;
import app.base.Node2;

/**
 * PenaltyCostModel casts NodeInfo to this type, so infos read there must implement it.
 */
interface NodeSink extends NodeInfo
{
    void addRoute(Route route);
    
    void setLevel(int level);
    
    void setGroup(Node2 node);
    
    void addEntry(Entry entry);
    
    ListCell findHandle(Edge edge);
    
    void setHandle(ListCell handle);
    
    Margins getLayout();

    /**
     * An outline that bounds the node's whole layer slot, or null.
     */
    Segment getGlobal();
}
