package app.geom;

import java.util.ArrayList;
import java.util.List;

/**
 * One-dimensional side outline of a box: a value (the cross coordinate, for example y for a top or
 * bottom side) over a domain interval [low, high] along the side. It is made of linear pieces, so
 * a flat side is one piece and a slanted line is one piece from its first to its second value.
 * A top or left outline grows with the "min" operations (addHorizontal, add, takeMin, reserve), a
 * bottom or right outline with the "max" operations (addVertical, merge, takeMax, reserveRange).
 * Gaps in the domain stay empty.
 */
public class Segment {
    /** Pieces sorted by domain, each {from, to, valueAtFrom, valueAtTo}; they do not overlap. */
    private List pieces = new ArrayList();

    /**
     * A flat piece over [low, high] at value at.
     */
    public Segment(double low, double high, double at) {
        this(low, high, at, at);
    }

    /**
     * A slanted piece over [low, high] running from value v1 at low to v2 at high.
     */
    public Segment(double low, double high, double v1, double v2) {
        pieces.add(new double[]{low, high, v1, v2});
    }

    private Segment() {
    }

    /** Start of the domain. */
    public double getLow() {
        return ((double[]) pieces.get(0))[0];
    }

    /** End of the domain. */
    public double getHigh() {
        return ((double[]) pieces.get(pieces.size() - 1))[1];
    }

    /** Smallest value (for a top outline: how far it reaches up). */
    public double getAnchor() {
        double m = Double.MAX_VALUE;
        for (int i = 0; i < pieces.size(); i++) {
            double[] p = (double[]) pieces.get(i);
            m = Math.min(m, Math.min(p[2], p[3]));
        }
        return m;
    }

    /** Largest value (for a bottom outline: how far it reaches down). */
    public double getPos() {
        double m = -Double.MAX_VALUE;
        for (int i = 0; i < pieces.size(); i++) {
            double[] p = (double[]) pieces.get(i);
            m = Math.max(m, Math.max(p[2], p[3]));
        }
        return m;
    }

    /** Smallest value; same as getAnchor. */
    public double getMin() {
        return getAnchor();
    }

    /** Largest value; same as getPos. */
    public double getMax() {
        return getPos();
    }

    /**
     * Moves the domain by delta; a second call with -delta undoes it.
     */
    public void setMin(double delta) {
        for (int i = 0; i < pieces.size(); i++) {
            double[] p = (double[]) pieces.get(i);
            p[0] += delta;
            p[1] += delta;
        }
    }

    /**
     * Moves the values by delta; a second call with -delta undoes it.
     */
    public void setPos(double delta) {
        for (int i = 0; i < pieces.size(); i++) {
            double[] p = (double[]) pieces.get(i);
            p[2] += delta;
            p[3] += delta;
        }
    }

    /**
     * An independent copy. With flipDomain the domain is mirrored at 0, with flipValues the values
     * are negated.
     */
    public Segment copy(boolean flipDomain, boolean flipValues) {
        Segment s = new Segment();
        for (int i = 0; i < pieces.size(); i++) {
            double[] p = (double[]) pieces.get(i);
            double[] q = flipDomain ? new double[]{-p[1], -p[0], p[3], p[2]} : p.clone();
            if (flipValues) {
                q[2] = -q[2];
                q[3] = -q[3];
            }
            if (flipDomain) {
                s.pieces.add(0, q);
            } else {
                s.pieces.add(q);
            }
        }
        return s;
    }

    /** Lowers the outline to a flat piece over [low, high] at value at (min). */
    public void addHorizontal(double low, double high, double at) {
        combine(new Segment(low, high, at), true);
    }

    /** Raises the outline to a flat piece over [low, high] at value at (max). */
    public void addVertical(double low, double high, double at) {
        combine(new Segment(low, high, at), false);
    }

    /** Same as addHorizontal. */
    public void setHorizontal(double low, double high, double at) {
        addHorizontal(low, high, at);
    }

    /** Same as addVertical. */
    public void setVertical(double low, double high, double at) {
        addVertical(low, high, at);
    }

    /** An obstacle above: same as addHorizontal. */
    public void reserve(double low, double high, double at) {
        addHorizontal(low, high, at);
    }

    /** An obstacle below: same as addVertical. */
    public void reserveRange(double low, double high, double at) {
        addVertical(low, high, at);
    }

    /** Pointwise minimum with other. */
    public void add(Segment other) {
        combine(other, true);
    }

    /** Pointwise maximum with other. */
    public void merge(Segment other) {
        combine(other, false);
    }

    /** Same as add. */
    public void takeMin(Segment other) {
        combine(other, true);
    }

    /** Same as merge. */
    public void takeMax(Segment other) {
        combine(other, false);
    }

    /**
     * The smallest difference other - this over the common domain, where this is the outline in
     * front (for example a bottom outline) and other the one behind it (a top outline further
     * down). Double.MAX_VALUE when the domains do not overlap.
     */
    public double distanceTo(Segment other) {
        double d = Double.MAX_VALUE;
        double[] cuts = cuts(this, other);
        for (int i = 0; i + 1 < cuts.length; i++) {
            double a = cuts[i];
            double b = cuts[i + 1];
            double m = (a + b) / 2;
            double[] p = this.pieceAt(m);
            double[] q = other.pieceAt(m);
            if (p == null || q == null) {
                continue;
            }
            d = Math.min(d, Math.min(valueAt(q, a) - valueAt(p, a), valueAt(q, b) - valueAt(p, b)));
        }
        if (d == Double.MAX_VALUE) {
            // domains that only touch in one point
            for (int i = 0; i < cuts.length; i++) {
                double[] p = this.pieceAt(cuts[i]);
                double[] q = other.pieceAt(cuts[i]);
                if (p != null && q != null) {
                    d = Math.min(d, valueAt(q, cuts[i]) - valueAt(p, cuts[i]));
                }
            }
        }
        return d;
    }

    private void combine(Segment other, boolean min) {
        List result = new ArrayList();
        double[] cuts = cuts(this, other);
        for (int i = 0; i + 1 < cuts.length; i++) {
            double a = cuts[i];
            double b = cuts[i + 1];
            double m = (a + b) / 2;
            double[] p = this.pieceAt(m);
            double[] q = other.pieceAt(m);
            if (p == null && q == null) {
                continue;
            }
            if (p == null || q == null) {
                double[] r = p == null ? q : p;
                result.add(new double[]{a, b, valueAt(r, a), valueAt(r, b)});
                continue;
            }
            double pa = valueAt(p, a), pb = valueAt(p, b), qa = valueAt(q, a), qb = valueAt(q, b);
            double da = pa - qa;
            double db = pb - qb;
            if (da * db < 0) {
                // the pieces cross inside (a, b)
                double x = a + (b - a) * da / (da - db);
                double vx = pa + (pb - pa) * (x - a) / (b - a);
                result.add(new double[]{a, x, pick(pa, qa, min), vx});
                result.add(new double[]{x, b, vx, pick(pb, qb, min)});
            } else {
                boolean takeP = min ? (da + db <= 0) : (da + db >= 0);
                result.add(takeP ? new double[]{a, b, pa, pb} : new double[]{a, b, qa, qb});
            }
        }
        if (result.isEmpty()) {
            // both are single points
            double[] r = min == (getAnchor() <= other.getAnchor()) ? (double[]) pieces.get(0)
                : (double[]) other.pieces.get(0);
            result.add(r.clone());
        }
        this.pieces = result;
    }

    private static double pick(double a, double b, boolean min) {
        return min ? Math.min(a, b) : Math.max(a, b);
    }

    private static double valueAt(double[] p, double x) {
        if (p[1] == p[0]) {
            return p[2];
        }
        return p[2] + (p[3] - p[2]) * (x - p[0]) / (p[1] - p[0]);
    }

    private double[] pieceAt(double x) {
        for (int i = 0; i < pieces.size(); i++) {
            double[] p = (double[]) pieces.get(i);
            if (p[0] <= x && x <= p[1]) {
                return p;
            }
        }
        return null;
    }

    /** Sorted distinct piece ends of both outlines. */
    private static double[] cuts(Segment s, Segment t) {
        java.util.TreeSet set = new java.util.TreeSet();
        for (int i = 0; i < s.pieces.size(); i++) {
            double[] p = (double[]) s.pieces.get(i);
            set.add(Double.valueOf(p[0]));
            set.add(Double.valueOf(p[1]));
        }
        for (int i = 0; i < t.pieces.size(); i++) {
            double[] p = (double[]) t.pieces.get(i);
            set.add(Double.valueOf(p[0]));
            set.add(Double.valueOf(p[1]));
        }
        double[] r = new double[set.size()];
        int k = 0;
        for (java.util.Iterator it = set.iterator(); it.hasNext(); ) {
            r[k++] = ((Double) it.next()).doubleValue();
        }
        return r;
    }
}
