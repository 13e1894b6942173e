/*
 * Immutable value of a start coordinate, a size, a spacing type and whether the slot is fixed. It
 * only returns these values and computes nothing.
 */
package app.graph.layout4;

class Slot
{
    private final boolean fixed;
    private final double start;
    private final Spacing type;
    private final double size;
    
    Slot(double start, Spacing type, double size, boolean fixed)
    {
        this.start = start;
        this.type = type;
        this.size = size;
        this.fixed = fixed;
    }
    
    public double getStart()
    {
        return this.start;
    }
    
    public boolean isFixed()
    {
        return this.fixed;
    }
    
    public Spacing getType()
    {
        return this.type;
    }
    
    public double getSize()
    {
        return this.size;
    }
}
