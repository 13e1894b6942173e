/*
 * Serves as the EdgeGroup that LayoutEngine hands to the compactor and to the router, which create
 * lanes by position through insert. copy returns a new, empty list bound to the same RouteData.
 */
package app.graph.layout2;

import app.graph.partition.model.EdgeGroup;
import app.graph.partition.model.Lane;
import app.graph.partition.model.RouteData;

import java.util.ArrayList;
import java.util.List;

/**
 * Ordered list of PortSlot lanes. Inserting or removing anywhere but the end leaves stored indices
 * stale and sets dirty. refreshIndices then rewrites every index to its list position.
 */
final class CellList implements EdgeGroup {
    final List items = new ArrayList();
    boolean dirty;
    final RouteData model;

    CellList(RouteData model) {
        this.model = model;
    }

    public EdgeGroup copy() {
        return new CellList(this.model);
    }

    public Lane itemAt(int i) {
        return (Lane) this.items.get(i);
    }

    /**
     * Appending at index equal to size needs no reindexing, and an index past the end throws
     * IndexOutOfBoundsException. For example, with 3 items, insert at 3 appends cleanly, insert at
     * 1 shifts the old items 1 and 2 and marks the list dirty, and insert at 4 throws.
     */
    public Lane insert(byte mode, int index) {
        PortSlot cell;
        if (this.items.size() <= index) {
            if (this.items.size() == index) {
                cell = new PortSlot(this, mode, index);
                this.items.add(cell);
                return cell;
            } else {
                throw new IndexOutOfBoundsException();
            }
        } else {
            cell = new PortSlot(this, mode, index);
            this.items.add(index, cell);
            this.dirty = true;
            return cell;
        }
    }

    /**
     * Removing the last item leaves the other indices correct, so only earlier positions set
     * dirty. The removed slot's index becomes -1, and an out-of-range index rethrows the list's
     * IndexOutOfBoundsException.
     */
    public void removeAt(int i) {
        try {
            if (i < this.items.size() - 1) {
                this.dirty = true;
            }

            PortSlot entry = (PortSlot) this.items.remove(i);
            entry.index = -1;
        } catch (IndexOutOfBoundsException e) {
            throw e;
        }
    }

    public int size() {
        return this.items.size();
    }

    /**
     * Does nothing while the list is clean. Otherwise each slot gets its list position, so after
     * an insert at 1 into three slots the four slots read 0 to 3, and then dirty is cleared.
     */
    void refreshIndices() {
        boolean point = Router.halt;
        if (this.dirty) {
            int l = 0;

            while (l < this.items.size()) {
                try {
                    PortSlot cell = (PortSlot) this.items.get(l);
                    cell.index = l++;
                    if (point) {
                        return;
                    }
                } catch (IndexOutOfBoundsException e) {
                    throw e;
                }
            }

            this.dirty = false;
        }
    }
}
