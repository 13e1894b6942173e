package app.geom;

import app.base.ObjectList;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

/**
 * Finds the pairs of intersecting boxes with a sweep line from left to right.
 */
public final class IntersectionSweep {

    /**
     * An item of the sweep: something with a box.
     */
    public interface Boxed {
        LayoutRect getPosition();
    }

    private IntersectionSweep() {
    }

    /**
     * Calls the visitor once for every pair of items whose boxes intersect (touching borders
     * count); the item that starts further left comes first.
     *
     * @param items the {@link Boxed} items
     */
    public static void findIntersections(ObjectList items, PairVisitor visitor) {
        Object[] sorted = items.toArray();
        Arrays.sort(sorted, new Comparator() {
            public int compare(Object a, Object b) {
                return Double.compare(((Boxed) a).getPosition().getX(), ((Boxed) b).getPosition().getX());
            }
        });
        List active = new ArrayList();
        for (int i = 0; i < sorted.length; i++) {
            Boxed item = (Boxed) sorted[i];
            LayoutRect box = item.getPosition();
            for (Iterator it = active.iterator(); it.hasNext(); ) {
                Boxed other = (Boxed) it.next();
                LayoutRect otherBox = other.getPosition();
                // boxes that end left of the sweep line meet no later item
                if (otherBox.getX() + otherBox.getWidth() < box.getX()) {
                    it.remove();
                } else if (LayoutRect.intersects(otherBox, box)) {
                    visitor.visit(other, item);
                }
            }
            active.add(item);
        }
    }
}
