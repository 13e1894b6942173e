package app.labels;

import app.base.BendCursor;
import app.geom.EdgeSegments;
import app.geom.LayoutPoint;

import java.util.ArrayList;
import java.util.List;

/**
 * Layout of an edge: the source and target points, stored as offsets from the centres of the
 * source and target nodes, and the bends, stored as absolute points.
 */
public class BendList {
    private LayoutPoint sourcePoint = LayoutPoint.ORIGIN;
    private LayoutPoint targetPoint = LayoutPoint.ORIGIN;
    private final List bends = new ArrayList();

    /**
     * The number of bends, without the end points.
     */
    public int pointCount() {
        return bends.size();
    }

    /**
     * Same as {@link #pointCount()}.
     */
    public int size() {
        return pointCount();
    }

    /**
     * The bend at index i.
     */
    public LayoutPoint getPoint(int i) {
        return (LayoutPoint) bends.get(i);
    }

    /**
     * Moves the bend at index i to (x, y).
     */
    public void setPoint(int i, double x, double y) {
        bends.set(i, new LayoutPoint(x, y));
    }

    /**
     * Appends a bend at (x, y).
     */
    public void addPoint(double x, double y) {
        bends.add(new LayoutPoint(x, y));
    }

    /**
     * Sets the target point (offset from the target node's centre). The only caller,
     * FamilyTreeLayoutStage, passes target offsets here.
     */
    public void addFirst(LayoutPoint p) {
        setTargetPoint(p);
    }

    /**
     * Sets the source point (offset from the source node's centre). The only caller,
     * FamilyTreeLayoutStage, passes source offsets here.
     */
    public void addLast(LayoutPoint p) {
        setSourcePoint(p);
    }

    /**
     * Removes all bends; the end points stay.
     */
    public void clear() {
        bends.clear();
    }

    /**
     * Makes this path a copy of other: its end points and its bends.
     */
    public void copyFrom(BendList other) {
        sourcePoint = other.sourcePoint;
        targetPoint = other.targetPoint;
        bends.clear();
        bends.addAll(other.bends);
    }

    public LayoutPoint getSourcePoint() {
        return sourcePoint;
    }

    public void setSourcePoint(LayoutPoint p) {
        this.sourcePoint = p;
    }

    public LayoutPoint getTargetPoint() {
        return targetPoint;
    }

    public void setTargetPoint(LayoutPoint p) {
        this.targetPoint = p;
    }

    /**
     * Cursor over the bends as they are now.
     */
    public BendCursor getBends() {
        return new EdgeSegments((LayoutPoint[]) bends.toArray(new LayoutPoint[bends.size()])).pointCursor();
    }
}
