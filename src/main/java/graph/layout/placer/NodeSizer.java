package graph.layout.placer;

/**
 * The size the placement steps reserve for one node.
 */
public class NodeSizer
{
    private double width;

    private double height;

    public void setWidth(double width)
    {
        this.width = width;
    }

    public void setHeight(double height)
    {
        this.height = height;
    }
}
