/*
 * Orders edges by a chain of integer keys held in arrays of the owning LayoutState, indexed by
 * node or edge index. The keys are the source node group, then the edge group, then the edge tag,
 * then the target node group, then the edge order, then the edge sequence. Each array must cover
 * every node or edge index that is compared.
 */
package app.graph.layout3;

import app.base.Edge;
import app.util.Comparators;

import java.util.Comparator;

class NodeOrderComparator implements Comparator {
    private final LayoutState owner;

    NodeOrderComparator(LayoutState owner) {
        this.owner = owner;
    }

    public int compare(Object o1, Object o2) {
        Edge e1 = (Edge)o1;
        Edge e2 = (Edge)o2;
        int nodeGroup1 = this.owner.nodeGroups[e1.source().index()];
        int nodeGroup2 = this.owner.nodeGroups[e2.source().index()];
        int cmpSourceGroup = Comparators.compare(nodeGroup1, nodeGroup2);
        if (cmpSourceGroup != 0) {
            return cmpSourceGroup;
        } else {
            int edgeGroup1 = this.owner.edgeGroups[e1.index()];
            int edgeGroup2 = this.owner.edgeGroups[e2.index()];
            int cmpEdgeGroupKey = Comparators.compare(edgeGroup1, edgeGroup2);
            if (cmpEdgeGroupKey != 0) {
                return cmpEdgeGroupKey;
            } else {
                int grTag1 = this.owner.edgeTags[e1.index()];
                int grTag2 = this.owner.edgeTags[e2.index()];
                // Edges with a positive tag come before untagged ones and sort by tag among
                // themselves. When neither edge has one, the comparison falls through to the
                // target groups. Example: tags 2 and 0 give -1, and tags 0 and 0 go on to the next
                // key.
                if (grTag1 > 0) {
                    if (grTag2 > 0) {
                        return Comparators.compare(grTag1, grTag2);
                    } else {
                        return -1;
                    }
                } else if (grTag2 > 0) {
                    return 1;
                } else {
                    nodeGroup1 = this.owner.nodeGroups[e1.target().index()];
                    nodeGroup2 = this.owner.nodeGroups[e2.target().index()];
                    int cmpTargetGroup = Comparators.compare(nodeGroup1, nodeGroup2);
                    if (cmpTargetGroup != 0) {
                        return cmpTargetGroup;
                    } else {
                        int fromPos1 = this.owner.edgeOrders[e1.index()];
                        int fromPos2 = this.owner.edgeOrders[e2.index()];
                        int cmpFromPos = Comparators.compare(fromPos1, fromPos2);
                        if (cmpFromPos != 0) {
                            return cmpFromPos;
                        } else {
                            int grp1 = this.owner.edgeSeqs[e1.index()];
                            int grp2 = this.owner.edgeSeqs[e2.index()];
                            // Same positive-first rule for sequences; when neither sequence is
                            // positive the edges compare equal.
                            if (grp1 > 0) {
                                return grp2 > 0 ? Comparators.compare(grp1, grp2) : -1;
                            } else {
                                return grp2 > 0 ? 1 : 0;
                            }
                        }
                    }
                }
            }
        }
    }
}
