package graph.layout;

/**
 * Layouter setting the space kept around each node.
 */
class GroupLayouter
{
    private double margin;

    static double getMargin(GroupLayouter layouter)
    {
        return layouter.margin;
    }
}
