/*
 * Mutable record of a column, row, edge, weight and edge list for one placement; group is not set
 * by the constructor and stays null until it is assigned.
 */
package app.graph.layout4;

import app.base.Edge;
import app.base.EdgeList;
import app.base.Node2;

class PlacementRecord
{
    int column;
    int row;
    Node2 group;
    Edge cell;
    EdgeList list;
    double weight;

    PlacementRecord(int column, int row, Edge cell, double weight)
    {
        this.column = column;
        this.row = row;
        this.list = new EdgeList();
        this.cell = cell;
        this.weight = weight;
    }
}
