package app.geom;

/**
 * Callback of a sweep, called once for each overlapping or crossing pair of items.
 */
public interface PairVisitor {
    void visit(Object a, Object b);
}
