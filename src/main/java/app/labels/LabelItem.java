package app.labels;

import app.geom.LabelGeometry;
import app.geom.LayoutRect;
import app.geometry.Entry;

/**
 * Layout data of one label: its geometry, its preferred placement and the layout of the label it
 * belongs to (its owner).
 */
public class LabelItem implements Candidate {
    private LabelGeometry geometry;
    private final RouteOptions placementInfo;
    private final LabelLayoutInfo owner;

    public LabelItem(LabelGeometry geometry, RouteOptions placementInfo) {
        this(geometry, placementInfo, null);
    }

    /**
     * An item of the label whose layout is owner.
     */
    public LabelItem(LabelGeometry geometry, RouteOptions placementInfo, LabelLayoutInfo owner) {
        this.geometry = geometry;
        this.placementInfo = placementInfo;
        this.owner = owner;
    }

    /**
     * An item without a preferred placement.
     */
    public LabelItem(LabelGeometry geometry) {
        this(geometry, null);
    }

    public LabelGeometry getGeometry() {
        return geometry;
    }

    public void setGeometry(LabelGeometry geometry) {
        this.geometry = geometry;
    }

    /**
     * The width of the label's geometry (SelfLoopRouter).
     */
    public double width() {
        return geometry.getWidth();
    }

    /**
     * The height of the label's geometry (SelfLoopRouter).
     */
    public double height() {
        return geometry.getHeight();
    }

    /**
     * Moves the label so that the upper-left corner of its bounds lies at (x, y).
     */
    public void setPosition(double x, double y) {
        LayoutRect box = geometry.getBox();
        geometry = geometry.moveBy(x - box.getX(), y - box.getY());
    }

    public RouteOptions getPlacementInfo() {
        return placementInfo;
    }

    /**
     * The layout of the label this item belongs to, or null.
     */
    public LabelLayoutInfo getOwner() {
        return owner;
    }

    public boolean hasOwner() {
        return owner != null;
    }

    /**
     * This item as an overlap-sweep entry; its rectangle is the bounds of the item's geometry at
     * the time it is asked for.
     */
    public Entry asEntry() {
        return new Entry() {
            public LayoutRect getRect() {
                return geometry.getBox();
            }
        };
    }
}
