package app.graph.layout4;

/**
 * Plain field holder; fields keep Java defaults until assigned elsewhere.
 */
final class Attributes
{
    boolean enabled;
    Text label;
    int count;
    double weight;
    
    private Attributes()
    {
        /*empty*/
    }

    // Entry point for other classes; the marker argument is ignored.
    Attributes(AccessTag access)
    {
        this();
    }
}
