/*
 * Base for label placement strategies: the kind is fixed at construction and each instance starts
 * disabled. Subclasses fill items in place and reset the label's parameter in refresh. order is
 * set by subclasses, and items stays null until setItems runs.
 */
package app.scoring;

import app.base.ObjectList;
import app.labels.LayoutGraph;

abstract class PlacementStrategy {
    public static final int KIND_PRIMARY=0;
    public static final int KIND_SECONDARY=1;
    private boolean enabled;
    private int kind;
    protected int order;
    protected ObjectList items;

    public PlacementStrategy( final int kind ) {
        this.kind    = kind;
        this.enabled = false;
    }

    public abstract void place( final LayoutGraph graph );

    public abstract void refresh();

    public int getKind() {
        return this.kind;
    }

    public ObjectList getItems() {
        return this.items;
    }

    public boolean isEnabled() {
        return this.enabled;
    }

    public void setEnabled( final boolean enabled ) {
        this.enabled = enabled;
    }

    void setItems( final ObjectList items ) {
        this.items = items;
    }
}
