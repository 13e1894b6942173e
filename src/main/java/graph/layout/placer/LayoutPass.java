package graph.layout.placer;

/**
 * A pass of the placement steps.
 */
public class LayoutPass
{
}
