/*
 * Typed list of edges built on ObjectList. The constructors copy edges from a cursor, optionally
 * filtered, or from another list. The accessors cast what ObjectList stores back to Edge.
 */
package app.base;

/**
 * List of edges.
 */
public class EdgeList extends ObjectList {
    public EdgeList() {
    }

    /**
     * Reads the cursor from its current position to its end, which uses it up. A cursor that is
     * already past its last element gives an empty list.
     */
    public EdgeList(EdgeCursor c) {
        for (; c.ok(); c.next()) {
            add(c.edge());
        }
    }

    public EdgeList(EdgeList list) {
        super(list);
    }

    /**
     * Keeps only the edges for which the provider's getBool is true.
     */
    public EdgeList(EdgeCursor c, DataProvider filter) {
        for (; c.ok(); c.next()) {
            if (filter.getBool(c.edge())) {
                add(c.edge());
            }
        }
    }

    public EdgeCursor edges() {
        return new EdgeCellCursor();
    }

    public EdgeCursor cursor() {
        return edges();
    }

    public Edge get(int i) {
        return (Edge) super.get(i);
    }

    public Edge firstEdge() {
        return (Edge) first();
    }

    public Edge removeFirst() {
        return (Edge) super.removeFirst();
    }

    /**
     * Casts the info of the cell the inherited cursor stands on, so a non-edge element in the list
     * fails here with a ClassCastException.
     */
    class EdgeCellCursor extends CellCursor implements EdgeCursor {
        public Edge edge() {
            return (Edge) cell.info;
        }

        public Edge current() {
            return edge();
        }
    }
}
