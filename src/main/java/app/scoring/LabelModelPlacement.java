/*
 * Places a node label by way of its label model. When enabled, place reduces the items to one
 * candidate, the model's placement for the label's current parameter. When disabled it takes every
 * candidate the model offers for the owner node's bounds. refresh resets the label's parameter to
 * the model's default.
 */
package app.scoring;

import app.geom.LabelGeometry;
import app.geom.Size;
import app.base.Node2;
import app.base.ObjectList;
import app.labels.LabelModel;
import app.labels.LabelModelHolder;
import app.labels.LayoutGraph;
import app.labels.LabelCandidate;
import app.table.Decryptor;
import app.util.Log;

class LabelModelPlacement extends PlacementStrategy {
    LabelModelHolder labelSource;
    private static final long seed = Decryptor.link( -1336981754851890153L, -3439595248594217989L, null ).advance( 143803437662262L );

    public LabelModelPlacement( final int kind, final LabelModelHolder labelSource ) {
        super( kind );
        this.order = 0;
        this.labelSource = labelSource;
    }

    public void place( final LayoutGraph graph ) {
        final long key = seed ^ 0x4cb119e0b8edL;
        final int flag = Guard.flag;
        final LabelModel labelModel = this.labelSource.getLabelModel();
        Object param = this.labelSource.getParameter();
        // The owner node supplies the bounds that both branches place against.
        final Node2 owner = graph.nodeOf( this.labelSource );
        if ( this.isEnabled() ) {
            if ( labelModel != null ) {
                // A missing parameter falls back to the model default for this placement; the
                // holder itself keeps null.
                if ( param == null ) {
                    param = labelModel.getDefaultParameter();
                }
                final Size size = this.labelSource.getLabelBounds().getSize();
                final LabelGeometry suggested = labelModel.getLabelPlacement( size, graph.getNodeBounds( owner ), param );
                this.setItems( new ObjectList() );
                this.getItems().add( new LabelCandidate( suggested, param, this.labelSource, false ) );
                if ( flag == 0 ) {
                    return;
                }
            }
            // Enabled with no model: the items are left as they were.
            Log.debug( "Label Model null !" );
            if ( flag == 0 ) {
                return;
            }
        }
        // Disabled: the label must have a model, since its candidates are requested from it
        // directly.
        this.setItems( labelModel.getCandidates( this.labelSource, graph.getNodeBounds( owner ) ) );
    }

    public void refresh() {
        this.labelSource.setParameter( this.labelSource.getLabelModel().getDefaultParameter() );
    }

    public String toString() {
        return this.labelSource.toString();
    }
}
