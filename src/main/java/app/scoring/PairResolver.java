/*
 * Scores one pair of placement candidates at a time into a WeightedScorer. The label candidate of
 * the pair is found first, and the other candidate's kind picks which scorer term is added. Data
 * gives a rectangle overlap or a width alignment term, other items a rectangle overlap, and a
 * label a conflict edge plus a pair overlap. An edge segment gives coverage or spacing. A pair
 * without any label adds nothing, and a Flags cache for the scorer's graph is reset on every
 * visit.
 */
package app.scoring;

import app.geom.EdgeSegment;
import app.geom.LabelGeometry;
import app.geom.PairVisitor;
import app.geom.LayoutRect;
import app.base.Edge;
import app.base.Node2;
import app.labels.LabelItem;
import app.paths.Flags;

class PairResolver implements PairVisitor {
    private final Flags cache;
    private final WeightedScorer scorer;

    public PairResolver( final WeightedScorer scorer ) {
        this.scorer = scorer;
        this.cache  = Flags.of( scorer.graph );
    }


    public void visit( final Object itemA, final Object itemB ) {
        final int flag = Guard.flag;
        this.cache.reset();
        final PlacementCandidate candidateA = (PlacementCandidate) itemA;
        final PlacementCandidate candidateB = (PlacementCandidate) itemB;
        PlacementCandidate labelItem = null;
        PlacementCandidate other     = null;
        // When both candidates are labels, A is taken as the label and B as the other.
        if ( candidateA.getKind() == PlacementCandidate.KIND_LABEL ) {
            labelItem = candidateA;
            other     = candidateB;
        } else if ( candidateB.getKind() == PlacementCandidate.KIND_LABEL ) {
            labelItem = candidateB;
            other     = candidateA;
        }
        if ( labelItem != null ) {
            final LabelItem label = labelItem.getLabel();
            if ( other.getKind() == PlacementCandidate.KIND_DATA ) {
                // A label without an owning item, or one checked against its own item, adds no
                // term.
                if ( labelItem.getItem() == null || ( labelItem.getItem() == other.getItem() ) ) {
                    return;
                }
                final LayoutRect rect = other.getRect();
                // An overlap ends the data case; only a non-overlapping pair reaches the width
                // term, and only when alignment is on and the label has bounds.
                if ( LabelGeometry.sameWithin( label.getGeometry(), rect, 0.001 ) ) {
                    this.scorer.addRectOverlap( label, (Node2) other.getItem(), rect );
                    if (flag == 0) return;
                }
                if ( !WeightedScorer.isAlignmentEnabled( this.scorer ) || labelItem.getBounds() == null ) {
                    return;
                }
                this.scorer.addWidthTerm( label, labelItem.getBounds(), rect );
                if (flag == 0) return;
            }
            if ( other.getKind() == PlacementCandidate.KIND_OTHER ) {
                if ( labelItem.getItem() == null || ( labelItem.getItem() == other.getItem() ) ) {
                    return;
                }
                this.scorer.addRectOverlap( label, (Node2) other.getItem(), other.getRect() );
                if (flag == 0) return;
            }
            // Two labels whose owners map to the same group index are not scored. The edge between
            // the owners is still registered for labels of the same item, but those labels get no
            // overlap term.
            if ( other.getKind() == PlacementCandidate.KIND_LABEL ) {
                final LabelItem otherLabel = other.getLabel();
                final Node2 labelNode = (Node2) this.scorer.nodeByLabel.get( label );
                final Node2 otherNode = (Node2) this.scorer.nodeByLabel.get( otherLabel );
                // labelNode must have a group index, since equals is called on the value looked up
                // for it.
                if ( ( (Integer) this.scorer.groupIndex.get( labelNode ) ).equals( this.scorer.groupIndex.get( otherNode ) ) ) {
                    return;
                } else {
                    // The conflict edge is created and registered for every pair from different
                    // groups, before the same-item check.
                    final Edge e = this.scorer.conflictGraph.createEdge( labelNode, otherNode );
                    this.scorer.addPairEdge( label, otherLabel, e );
                    if ( other.getItem() == labelItem.getItem() ) {
                        return;
                    }
                    // The overlap value is read from pairOverlaps for the edge just created.
                    final double overlap = this.scorer.pairOverlaps.getDouble( e );
                    this.scorer.addPairOverlap( label, otherLabel, overlap );
                    if (flag == 0) return;
                }
            }
            // Any remaining kind is handled as an edge segment: the item is cast to Edge and the
            // location to EdgeSegment.
            final Edge edge = (Edge)other.getItem();
            final EdgeSegment segment = (EdgeSegment)other.getLocation();
            if ( LabelGeometry.sameWithin( label.getGeometry(), segment, 0.001 ) ) {
                this.scorer.addCoverage( label, edge, segment );
                if (flag == 0) return;
            }
            // Spacing is added only for segments that fail the coverage test, belong to another
            // item, and only when alignment is on and the label has bounds.
            if ( WeightedScorer.isAlignmentEnabled( this.scorer ) ) {
                if ( other.getItem() == labelItem.getItem() ) {
                    return;
                }
                if ( labelItem.getBounds() != null ) {
                    this.scorer.addSpacing( label, labelItem.getBounds(), segment );
                }
            }
        }
    }
}
