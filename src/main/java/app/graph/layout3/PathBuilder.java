package app.graph.layout3;

import app.base.Node2;

import java.util.ArrayList;
import java.util.List;

/**
 * Order constraints for {@link LayoutKeys}: a node attached to an anchor is placed right next to
 * it, on the given side, when both end up in the same layer.
 */
public class PathBuilder {
    private final LayoutKeys owner;
    /** triples anchor, node, Boolean.TRUE for the left side */
    final List constraints = new ArrayList();

    PathBuilder(LayoutKeys owner) {
        this.owner = owner;
    }

    public void attachLeft(Node2 anchor, Node2 node) {
        constraints.add(new Object[] {anchor, node, Boolean.TRUE});
    }

    public void attachRight(Node2 anchor, Node2 node) {
        constraints.add(new Object[] {anchor, node, Boolean.FALSE});
    }

    /**
     * Drops the constraints; the layouter no longer uses this builder.
     */
    public void dispose() {
        constraints.clear();
        owner.release(this);
    }
}
