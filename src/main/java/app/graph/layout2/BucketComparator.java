/*
 * Orders Span objects for a SpanSorter. Spans are first grouped into buckets by the value
 * LayoutPoint.project gives for the optional anchor and the span's position. Inside one bucket,
 * spans with more members come first and ties fall back to ascending order.
 */
package app.graph.layout2;

import app.geom.LayoutPoint;
import app.util.Comparators;
import app.util.OrderedComparator;

import java.util.Comparator;

class BucketComparator implements Comparator, OrderedComparator {
    private LayoutPoint anchor;
    private final SpanSorter outer;

    BucketComparator(SpanSorter outer) {
        this.outer = outer;
        this.anchor = null;
    }

    BucketComparator(SpanSorter outer, double x, double y) {
        this.outer = outer;
        this.anchor = new LayoutPoint(x, y);
    }

    public int compare(Object o, Object o1) {
        // Bucket width shrinks as the sorter's scale grows. For example, with scale 2 the width is
        // 25, so a value of 60 lands in bucket 2 and a value of 49 in bucket 1, which sorts first.
        double width = 50.0D / SpanSorter.getScale(this.outer);
        Span arcA = (Span) o;
        Span arcB = (Span) o1;
        // Without an anchor both values are 0, so every span shares bucket 0 and only member count
        // and order decide.
        double dA = this.anchor != null ? LayoutPoint.project(this.anchor.x, this.anchor.y, arcA.x, arcA.y) : 0.0D;
        double dB = this.anchor != null ? LayoutPoint.project(this.anchor.x, this.anchor.y, arcB.x, arcB.y) : 0.0D;
        int bucketNumberA = (int) Math.floor(dA / width);
        int bucketNumberB = (int) Math.floor(dB / width);
        if (bucketNumberA < bucketNumberB) {
            return -1;
        } else if (bucketNumberA > bucketNumberB) {
            return 1;
        } else {
            // The arguments are swapped so that the span with more members sorts first.
            int res = Comparators.compare(arcB.members.size(), arcA.members.size());
            if (res != 0) {
                return res;
            } else {
                int orderA = arcA.order;
                int orderB = arcB.order;
                return Comparators.compare(orderA, orderB);
            }
        }
    }
}
