/*
 * Visits pairs of layout items and detects conflicting pairs: segment with segment, node with
 * segment, node with node, edge with edge, and node with an edge not incident to it. Found pairs
 * live in a map owned by the CrossingGuard. In recording mode the constructor clears that map and
 * each qualifying pair is stored in it. In checking mode a qualifying pair sets the changed flag
 * when no equal key is in the map. Together these let a recording pass be followed by a checking
 * pass that reports whether any new conflict appeared.
 */
package app.layout.radial;

import app.table.Decryptor;
import app.geom.EdgeSegment;
import app.geom.PairVisitor;
import app.geom.LayoutRect;
import app.base.Edge;
import app.base.Node2;

class PairChecker implements PairVisitor {

    /**
     * Owner of the shared pair map that both modes read and write.
     */
    private final CrossingGuard guard;
    /**
     * When true, qualifying pairs are stored rather than compared against the map.
     */
    private boolean recordPairs;
    /**
     * Set by the first qualifying pair absent from the map in checking mode and never reset, so a
     * checker reports one pass only.
     */
    private boolean changed;

    private static final long SEED = Decryptor.link(1955141149542986726L, -4984386664765649436L, null).advance(56778826777873L);

    public PairChecker(CrossingGuard guard, boolean recordPairs) {
        this.guard = guard;
        this.recordPairs = recordPairs;
        this.changed = false;
        // Recording starts from an empty map so it holds only the pairs found by this checker.
        if (recordPairs) CrossingGuard.pairsOf(this.guard).clear();
    }

    public boolean isChanged() {
        return this.changed;
    }

    /**
     * A pair is new when no equal key has been recorded in the guard's map.
     */
    private boolean isNewPair(PairKey k) {
        return !CrossingGuard.pairsOf(this.guard).containsKey(k);
    }

    public void visit(Object obj1, Object obj2) {
        long key = SEED ^ 0x7bfc72e74d98L;
        int prelNodeDistance = RadialLayoutBase.counter;
        LayoutItem item1 = (LayoutItem)obj1;
        LayoutItem item2 = (LayoutItem)obj2;
        // Pairs whose positions fail the sameLocation test are dropped before any category is
        // checked.
        if (!LayoutRect.sameLocation(item1.getPosition(), item2.getPosition())) return;
        PairKey theKey = new PairKey(this.guard, item1, item2);
        // Segment items are handled before the node and edge categories below.
        if (item1.isSegment() || item2.isSegment()) {
            if (item1.isSegment() && item2.isSegment()) {
                if (this.recordPairs) {
                    CrossingGuard.pairsOf(this.guard).put(theKey, theKey);
                    if (prelNodeDistance == 0) return;
                }
                if (!this.isNewPair(theKey)) return;
                this.changed = true;
                if (prelNodeDistance == 0) return;
            }
            // A node against a segment counts only when the guard finds the node near that
            // segment.
            if (item1.isNode() || item2.isNode()) {
                LayoutItem nodeItem = (item1.isNode()? item1 : item2);
                LayoutItem segItem = (item1.isSegment()? item1 : item2);
                if (!CrossingGuard.isNodeNearSegment(this.guard, nodeItem, segItem)) return;
                if (this.recordPairs) {
                    CrossingGuard.pairsOf(this.guard).put(theKey, theKey);
                    if (prelNodeDistance == 0) return;
                }
                if (!this.isNewPair(theKey)) return;
                this.changed = true;
                if (prelNodeDistance == 0) return;
            }
            // Here one item is a segment; the pair counts when the other item's segment contains
            // the segment item's end point.
            LayoutItem segItem = (item1.isSegment()? item1 : item2);
            LayoutItem otherItem = (item1.isSegment()? item2 : item1);
            // In checking mode the box test rejects pairs early, while recording mode goes
            // straight to the exact containment test.
            if (!CrossingGuard.boxesIntersect(this.guard, item1, item2) && !this.recordPairs) return;
            if (!otherItem.getSegment().contains(segItem.getSegment().getEnd())) return;
            if (this.recordPairs) {
                CrossingGuard.pairsOf(this.guard).put(theKey, theKey);
                if (prelNodeDistance == 0) return;
            }
            if (!this.isNewPair(theKey)) return;
            this.changed = true;
            if (prelNodeDistance == 0) return;
        }
        // Two nodes count when the guard judges them close, after the same box shortcut in
        // checking mode.
        if (item1.isNode() && item2.isNode()) {
            if (!CrossingGuard.boxesIntersect(this.guard, item1, item2) && !this.recordPairs) return;
            if (!CrossingGuard.areNodesClose(this.guard, item1, item2)) return;
            if (this.recordPairs) {
                CrossingGuard.pairsOf(this.guard).put(theKey, theKey);
                if (prelNodeDistance == 0) return;
            }
            if (!this.isNewPair(theKey)) return;
            this.changed = true;
            if (prelNodeDistance == 0) return;
        }
        if (item1.isEdge() && item2.isEdge()) {
            // Two pieces of the same edge are never counted as crossing each other.
            if (item1.getElement() == item2.getElement()) return; 
            if (!CrossingGuard.boxesIntersect(this.guard, item1, item2) && !this.recordPairs) return;
            // A null intersection means the two edge segments do not cross.
            if (EdgeSegment.intersection(item1.getSegment(), item2.getSegment()) == null) return;
            if (this.recordPairs) {
                CrossingGuard.pairsOf(this.guard).put(theKey, theKey);
                if (prelNodeDistance == 0) return;
            }
            if (!this.isNewPair(theKey)) return;
            this.changed = true;
            if (prelNodeDistance == 0) return;
        }
        if (item1.isNode() && item2.isEdge() || item1.isEdge() && item2.isNode()) {
            Node2 n = (Node2)(item1.isNode()? item1.getElement() : item2.getElement());
            Edge e = (Edge)(item1.isEdge()? item1.getElement() : item2.getElement());
            // An edge always touches its own end nodes, so those pairs are skipped.
            if (e.getSource() == n) return; 
            if (e.getTarget() == n) return; 
            if (!CrossingGuard.boxesIntersect(this.guard, item1, item2) && !this.recordPairs) return;
            EdgeSegment s = item1.isEdge()? item1.getSegment() : item2.getSegment();
            if (!CrossingGuard.isSegmentNear(this.guard, n, s)) return;
            if (this.recordPairs) {
                CrossingGuard.pairsOf(this.guard).put(theKey, theKey);
                if (prelNodeDistance == 0) return;
            }
            if (!this.isNewPair(theKey)) return;
            this.changed = true;
            if (prelNodeDistance == 0) return;
        }
        // Reached by a pair matching none of the categories above; it is only reported on standard
        // output.
        System.out.println("unhandled case detected");
    }
}
