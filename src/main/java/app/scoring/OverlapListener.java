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

/**
 * Marks in the sink each label that overlaps an edge route, except routes the label is exempt
 * from.
 */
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
        // Because of the post-decrement, the cache is reset on the 21st call and then every 21
        // calls.
        if ( this.counter-- == 0 ) {
            this.cache.reset();
            this.counter = RESET_INTERVAL;
        }
        LabelItem labelA = null;
        RouteSegment graphA = null;
        if ( a instanceof LabelItem ) {
            labelA = (LabelItem) a;
        } else if ( a instanceof RouteSegment ) {
            graphA = (RouteSegment) a;
        }
        label_0082: {
            // Pair order does not matter. If both sides are labels, graphA stays null and nothing
            // is marked.
            if ( b instanceof LabelItem ) {
                labelA = (LabelItem) b;
                if ( Guard.flag == 0 ) {
                    break label_0082;
                }
            }
            if ( b instanceof RouteSegment ) {
                graphA = (RouteSegment) b;
            }
        }
        if ( labelA != null && graphA != null ) {
            // Strict mode skips edges that share a non-null source or target group id with the
            // label's own edge, which only a label owned by a PortLayout has.
            if ( this.strict && graphA.getEdge() instanceof Edge && labelA.getOwner() instanceof PortLayout ) {
                final Edge e = graphA.getEdge();
                final DataProvider srcProv = this.context.getDataProvider( PortConstraintKeys.SOURCE_GROUP_ID_KEY );
                final Object o1 = srcProv.get( e );
                if ( o1 != null && o1.equals( srcProv.get( this.context.edgeOf( (PortLayout) labelA.getOwner() ) ) ) ) {
                    return;
                }
                final DataProvider tgtProv = this.context.getDataProvider( PortConstraintKeys.TARGET_GROUP_ID_KEY );
                final Object o2 = tgtProv.get( e );
                if ( o2 != null && o2.equals( tgtProv.get( this.context.edgeOf( (PortLayout) labelA.getOwner() ) ) ) ) {
                    return;
                }
            }
            // A label never counts as overlapping its own edge.
            if ( labelA.hasOwner() && labelA.getOwner() instanceof PortLayout && this.context.edgeOf( (PortLayout) labelA.getOwner() ) == graphA.getEdge() ) {
                return;
            }
            // Only overlaps are written; labels that do not overlap are left unchanged in the
            // sink.
            if ( LabelGeometry.sameWithin( labelA.getGeometry(), graphA, 0.001 ) ) {
                this.sink.setBool( labelA, true );
            }
        }
    }


}
