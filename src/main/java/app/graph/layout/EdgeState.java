/*
 * Holds the routing state of one edge. Flags, marks, node sets and collections are kept separately
 * for the start and the end, chosen by a boolean where true means start. It also keeps a selection
 * flag, an associated node and an ordered list of path segments. The path list is created lazily
 * by addPathNode or copyPathNodes, or replaced by setPathNodes.
 */
package app.graph.layout;

import app.geom.EdgeSegment;
import app.geom.SegmentCursor;
import app.base.Edge;
import app.base.ItemCursor;
import app.base.Node2;
import app.base.ObjectList;
import java.util.Collection;

class EdgeState {

    private Edge edge;

    private boolean selected;

    // values below are kept separately for the start and the end of the edge
    private boolean startRouted = false,
            endRouted = false;

    private boolean startFlag, endFlag;

    private boolean startMark, endMark;

    private ObjectList startSet, endSet;

    /**
     * Stays null until a path node is added or a list is set; until then getPathCursor returns
     * null rather than an empty cursor.
     */
    private ObjectList pathNodes;

    private Collection startCollection, endCollection;

    private Node2 node;

    /**
     * Starts at 0 and is written directly from within the package, with no accessor.
     */
    int index;


    public EdgeState(Edge edge) {
        this.edge = edge;
    }


    public Edge getEdge() {
        return edge;
    }


    public boolean isRouted(boolean atStart) {
        return atStart ? startRouted : endRouted;
    }


    public void setRouted(boolean flag, boolean atStart) {
        if (atStart) {
            startRouted = flag;
        } else {
            endRouted = flag;
        }
    }


    public boolean getFlag(boolean atStart) {
        return atStart ? startFlag : endFlag;
    }


    public Collection getCollection(boolean atStart) {
        return atStart ? startCollection : endCollection;
    }


    public boolean getMark(boolean atStart) {
        return atStart ? startMark : endMark;
    }


    public ObjectList getSet(boolean atStart) {
        return atStart ? startSet : endSet;
    }


    public Node2 getNode() {
        return node;
    }


    public ItemCursor getPathCursor() {
        return (pathNodes != null) ? pathNodes.cursor() : null;
    }


    public boolean isSelected() {
        return selected;
    }


    public void setCollection(boolean atStart, Collection coll) {
        if (atStart) {
            startCollection = coll;
        } else {
            endCollection = coll;
        }
    }


    public void setFlag(boolean atStart, boolean flag) {
        if (atStart) {
            startFlag = flag;
        } else {
            endFlag = flag;
        }
    }


    public void setMark(boolean atStart, boolean flag) {
        if (atStart) {
            startMark = flag;
        } else {
            endMark = flag;
        }
    }


    public void setSet(boolean atStart, ObjectList set) {
        if (atStart) {
            startSet = set;
        } else {
            endSet = set;
        }
    }


    public void setNode(Node2 node) {
        this.node = node;
    }


    public void setSelected(boolean sel) {
        selected = sel;
    }


    public void addPathNode(EdgeSegment node) {
        if (pathNodes == null) {
            pathNodes = new ObjectList();
        }
        pathNodes.add(node);
    }


    /**
     * Unlike addPathNode, this does not create the list: with no path yet, the segment is dropped.
     * true prepends and false appends.
     */
    public void addPathNodeToSide(boolean atStart, EdgeSegment node) {
        if (pathNodes == null) {
            return;
        }
        if (atStart) pathNodes.addFirst(node); else pathNodes.addLast(node);
    }


    public void setPathNodes(ObjectList nodes) {
        pathNodes = nodes;
    }


    /**
     * An existing list is reused by clearing it, so a list passed earlier to setPathNodes is
     * emptied too. The cursor is rewound first, so its prior position does not matter.
     */
    public void copyPathNodes(SegmentCursor nodes) {
        if (pathNodes == null) {
            pathNodes = new ObjectList();
        } else {
            pathNodes.clear();
        }
        for (nodes.toFirst(); nodes.ok(); nodes.next()) {
            pathNodes.add((EdgeSegment) nodes.current());
        }
    }
}
