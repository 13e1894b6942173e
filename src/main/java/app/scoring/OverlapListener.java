/*
 * Visits pairs of objects and, through the sink, marks each label that passes the overlap test
 * against a route segment. Either side of the pair may hold the label or the segment; a pair of
 * two segments marks nothing. A label is not marked against segments of its own edge. In strict
 * mode it is also not marked against edges that share a source or target group id with its own
 * edge. A Flags cache built for the graph is reset every 21 visits.
 */
package app.scoring;

import app.geom.LabelGeometry;
import app.geom.PairVisitor;
import app.base.DataProvider;
import app.base.Edge;
import app.base.DataAcceptor;
import app.labels.LabelItem;
import app.labels.LayoutGraph;
import app.labels.PortConstraintKeys;
import app.labels.PortLayout;
import app.paths.Flags;

class OverlapListener implements PairVisitor {
    private static final int RESET_INTERVAL = 20;
    private final Flags cache;
    private int          counter;
    LayoutGraph context;
    boolean          strict;
    private final DataAcceptor sink;

    OverlapListener( final LayoutGraph context, final boolean strict, final DataAcceptor sink ) {
        this.counter = RESET_INTERVAL;
        this.strict = strict;
        this.context = context;
        this.sink = sink;
        this.cache  = Flags.of( context );
    }

    public void visit( final Object a, final Object b ) {
        // counter is read before it is decremented, so with a start of 20 the reset fires on the
        // 21st visit and then every 21 visits.
        if ( this.counter-- == 0 ) {
            this.cache.reset();
            this.counter = RESET_INTERVAL;
        }
        LabelItem label = null;
        RouteSegment segment = null;
        if ( a instanceof LabelItem ) {
            label = (LabelItem) a;
        } else if ( a instanceof RouteSegment ) {
            segment = (RouteSegment) a;
        }
        secondSide: {
            // Pair order does not matter. If both sides are labels, segment stays null and nothing
            // is marked.
            if ( b instanceof LabelItem ) {
                label = (LabelItem) b;
                if ( Guard.flag == 0 ) {
                    break secondSide;
                }
            }
            if ( b instanceof RouteSegment ) {
                segment = (RouteSegment) b;
            }
        }
        if ( label != null && segment != null ) {
            // Strict mode skips edges that share a non-null source or target group id with the
            // label's own edge, which only a label owned by a PortLayout has.
            if ( this.strict && segment.getEdge() instanceof Edge && label.getOwner() instanceof PortLayout ) {
                final Edge e = segment.getEdge();
                final DataProvider srcProv = this.context.getDataProvider( PortConstraintKeys.SOURCE_GROUP_ID_KEY );
                final Object sourceGroupId = srcProv.get( e );
                // The group id of the label's own edge is looked up through the edge its
                // PortLayout belongs to.
                if ( sourceGroupId != null && sourceGroupId.equals( srcProv.get( this.context.edgeOf( (PortLayout) label.getOwner() ) ) ) ) {
                    return;
                }
                final DataProvider tgtProv = this.context.getDataProvider( PortConstraintKeys.TARGET_GROUP_ID_KEY );
                final Object targetGroupId = tgtProv.get( e );
                if ( targetGroupId != null && targetGroupId.equals( tgtProv.get( this.context.edgeOf( (PortLayout) label.getOwner() ) ) ) ) {
                    return;
                }
            }
            // A label is not marked against segments of the edge that owns it, whether or not
            // strict mode is on.
            if ( label.hasOwner() && label.getOwner() instanceof PortLayout && this.context.edgeOf( (PortLayout) label.getOwner() ) == segment.getEdge() ) {
                return;
            }
            // The test uses a 0.001 tolerance; labels that fail it are left untouched in the sink,
            // not set to false.
            if ( LabelGeometry.sameWithin( label.getGeometry(), segment, 0.001 ) ) {
                this.sink.setBool( label, true );
            }
        }
    }


}
