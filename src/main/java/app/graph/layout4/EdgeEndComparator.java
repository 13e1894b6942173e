/*
 * Orders label items by their placement info: first by the main flags, then by the extra alignment
 * flags. A main flag of 1 sorts first and 2 sorts last; with equal main flags, alignment 16
 * precedes 32, which precedes any other. Setting reversed makes b supply the left-hand values,
 * which inverts the order.
 */
package app.graph.layout4;

import java.util.Comparator;

final class EdgeEndComparator implements Comparator {
    boolean reversed;

    EdgeEndComparator(boolean reverse) {
        this.reversed = reverse;
    }

    public int compare(Object a, Object b) {
        app.labels.RouteOptions second;
        app.labels.RouteOptions first;
        if (this.reversed) {
            second = ((app.labels.LabelItem) a).getPlacementInfo();
            first = ((app.labels.LabelItem) b).getPlacementInfo();
            if (app.graph.layout4.Toggles.ENABLED) {
                first = ((app.labels.LabelItem) a).getPlacementInfo();
                second = ((app.labels.LabelItem) b).getPlacementInfo();
            }
        } else {
            first = ((app.labels.LabelItem) a).getPlacementInfo();
            second = ((app.labels.LabelItem) b).getPlacementInfo();
        }

        // The left values come from first. With reversed false they describe a; with reversed true
        // they describe b.
        byte leftAlign = first.getExtraFlags();
        byte rightAlign = second.getExtraFlags();
        byte leftPlacement = first.getMainFlags();
        byte rightPlacement = second.getMainFlags();
        // Example: left main 1 against right 3 gives -1; left 3 against right 2 also gives -1
        // because 2 goes last; differing main flags other than 1 and 2 give 0.
        if (leftPlacement == rightPlacement) {
            if (leftAlign == rightAlign) {
                return 0;
            }
            if (leftAlign == 16) {
                return -1;
            }
            if (rightAlign == 16) {
                return 1;
            }
            if (leftAlign == 32) {
                return -1;
            }
            if (rightAlign == 32) {
                return 1;
            }

            // Differing alignments where neither is 16 nor 32 count as equal, so those items keep
            // whatever order the sort leaves them in.
            return 0;
        }

        if (leftPlacement == 1) {
            return -1;
        }
        if (leftPlacement == 2) {
            return 1;
        }
        if (rightPlacement == 1) {
            return 1;
        }
        if (rightPlacement == 2) {
            return -1;
        }
        return 0;
    }
}
