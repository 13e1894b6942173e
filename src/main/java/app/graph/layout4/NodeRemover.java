/*
 * Node info that can also remove routes, levels, groups, entries and handles, and find a removed
 * handle for an edge.
 */
package app.graph.layout4;

import app.base.Edge;
import app.base.ListCell;
import app.base.Node2;

interface NodeRemover extends NodeInfo
{
    void removeRoute(Route route);
    
    void removeLevel(int index);
    
    void removeGroup(Node2 node);
    
    void removeEntry(Entry entry);
    
    ListCell findRemovedHandle(Edge edge);
    
    void removeHandle(ListCell cell);
}
