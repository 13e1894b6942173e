/*
 * Orders edges so that those whose marker from the owner is fixed come first. Two fixed edges are
 * compared with fixedComparator and two others with defaultComparator. An edge with no marker
 * counts as not fixed.
 */
package app.graph.layout3;

import app.labels.FlagMarker;
import app.base.Edge;
import app.util.OrderedComparator;

import java.util.Comparator;

class FixedFirstComparator implements Comparator, OrderedComparator {
    Comparator defaultComparator;
    Comparator fixedComparator;
    private final MarkedGraph owner;

    FixedFirstComparator(MarkedGraph owner, Comparator defaultComparator, Comparator fixedComparator) {
        this.owner = owner;
        this.defaultComparator = defaultComparator;
        this.fixedComparator = fixedComparator;
    }

    public int compare(Object o1, Object o2) {
        FlagMarker fm1 = this.owner.getEdgeMarker((Edge)o1);
        FlagMarker fm2 = this.owner.getEdgeMarker((Edge)o2);
        if (fm1 != null && fm1.isFixed()) {
            return fm2 != null && fm2.isFixed() ? this.fixedComparator.compare(o1, o2) : -1;
        } else {
            return fm2 != null && fm2.isFixed() ? 1 : this.defaultComparator.compare(o1, o2);
        }
    }
}
