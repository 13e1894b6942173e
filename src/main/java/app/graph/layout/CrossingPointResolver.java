/*
 * Records where two candidate lines cross. Given a pair, it intersects their lines and, when a
 * point exists, attaches one shared point object to both candidates.
 */
package app.graph.layout;

import app.geom.LayoutPoint;
import app.geom.PairVisitor;
import java.awt.geom.Point2D;

class CrossingPointResolver implements PairVisitor {

    /**
     * reference to the enclosing context
     */
    private final CrossingContext outer;


    CrossingPointResolver(CrossingContext outer) {
        this.outer = outer;
    }


    public void visit(Object obj1, Object obj2) {
        CrossingCandidate l1 = (CrossingCandidate) obj1;
        CrossingCandidate l2 = (CrossingCandidate) obj2;

        Point2D crossing = RouterConfig.intersect(l1.getLine(),
                l2.getLine(),
                true);
        // A null result means the lines do not meet, so neither candidate changes.
        if (crossing == null) {
            return;
        }

        LayoutPoint lp = new LayoutPoint(crossing.getX(), crossing.getY());
        l1.addCrossingPoint(lp);
        l2.addCrossingPoint(lp);
    }
}
