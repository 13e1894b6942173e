package graph.layout.placer;

/**
 * One placement step, run for a pass over the context's graph.
 */
public interface Placer
{
    void place(LayoutPass pass, LayoutContext context);
}
