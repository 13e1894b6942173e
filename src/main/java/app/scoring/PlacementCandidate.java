/*
 * Wraps an item as an Entry for pairwise checks and tags it with one of four kinds. Label
 * candidates also carry their LabelItem. They may carry explicit bounds, which then replace the
 * label's own entry as the location.
 */
package app.scoring;

import app.geometry.Entry;
import app.geom.LabelGeometry;
import app.geom.LayoutRect;
import app.labels.LabelItem;

class PlacementCandidate implements Entry {
    static final byte KIND_DATA  = 0;
    static final byte KIND_SEGMENT  = 1;
    static final byte KIND_LABEL = 2;
    static final byte KIND_OTHER = 3;
    private LabelItem label;
    private Object value;
    private Entry location;
    private byte kind;
    private LabelGeometry bounds;

    /**
     * Plain candidate for data, segment or other items; it has no label, so getLabel returns null.
     */
    PlacementCandidate( final Object item, final Entry location, final byte kind ) {
        this.value    = item;
        this.location = location;
        this.kind     = kind;
        this.label    = null;
    }

    /**
     * The location comes from the label, so label must not be null.
     */
    PlacementCandidate( final Object owner, final LabelItem label, final byte kind ) {
        this.value       = owner;
        this.label       = label;
        this.location    = label.asEntry();
        this.kind        = kind;
    }

    /**
     * bounds must not be null; its entry overrides the location taken from the label.
     */
    public PlacementCandidate( final Object item, final LabelItem label, final byte kind, final LabelGeometry bounds ) {
        this( item, label, kind );
        this.bounds = bounds;
        this.location = bounds.asEntry();
    }


    public Object getItem() {
        return this.value;
    }

    public Entry getLocation() {
        return this.location;
    }

    public byte getKind() {
        return this.kind;
    }

    public LabelItem getLabel() {
        return this.label;
    }


    /**
     * Rectangle of whichever entry is the location, which is the bounds' entry when bounds were
     * given.
     */
    public LayoutRect getRect() {
        return this.location.getRect();
    }

    public LabelGeometry getBounds() {
        return this.bounds;
    }
}
