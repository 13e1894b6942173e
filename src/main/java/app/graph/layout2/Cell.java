/*
 * A layout cell with a fixed direction that, unlike BaseCell, supports handles and slots. Handles
 * live in an ObjectList created on the first createHandle call. Up to four slot segments, indexed
 * 0 to 3, are created on demand. getSize, and therefore rank(), counts the handles, and getSlot
 * returns only slots that createSlot has already built.
 */
package app.graph.layout2;

import app.base.Edge;
import app.base.ObjectList;
import app.base.ListCell;
import app.geom.Segment;
import app.labels.NodeBounds;
import app.graph.layout4.Direction;
import app.graph.partition.model.Group;
import app.graph.partition.model.Style;

class Cell extends BaseCell implements Editor {
    final Direction type;
    Segment[] slots;
    ObjectList handles;

    Cell(Group group, Style style, Direction type) {
        super(group, style);
        // A null direction is replaced by NONE, so getType never answers null.
        if (type == null) {
            type = Direction.NONE_INSTANCE;
        }

        this.type = type;
    }

    public Direction getType() {
        return this.type;
    }

    public byte getMode() {
        return 0;
    }

    public byte kind() {
        return getMode();
    }

    public ListCell getFirstHandle() {
        return this.handles != null ? this.handles.firstCell() : null;
    }

    public ListCell createHandle(Edge edge) {
        if (this.handles == null) {
            this.handles = new ObjectList();
        }

        return this.handles.cellFor(edge);
    }

    /**
     * Expects createHandle to have created the handle list already; called first, this throws
     * NullPointerException.
     */
    public void setHandle(ListCell h) {
        this.handles.addHandle(h);
    }

    public int getSize() {
        return this.handles != null ? this.handles.size() : 0;
    }

    /**
     * A slot is built once, from the size passed on its first request; later calls return the
     * stored segment and ignore the size. For a 40 by 10 size, slot 0 is (0, 40, 0), slot 1 is (0,
     * 10, 40), slot 2 is (0, 40, 10) and slot 3 is (0, 10, 0).
     */
    public Segment createSlot(int i, NodeBounds size) {
        boolean goToEnd = Router.halt;
        if (this.slots == null) {
            this.slots = new Segment[4];
        }

        // An index outside 0 to 3 throws ArrayIndexOutOfBoundsException here, before the switch is
        // reached.
        if (this.slots[i] == null) {
            outer:
            {
                inner:
                {
                    // The labeled breaks choose the constructor arguments: case 1 falls through to
                    // the first shared assignment below, case 2 jumps to the second, and case 3
                    // jumps to the last.
                    switch (i) {
                        case 0:
                            this.slots[i] = new Segment(0.0D, size.getWidth(), 0.0D);
                            if (!goToEnd) {
                                return this.slots[i];
                            }
                            break;
                        case 1:
                            break;
                        case 2:
                            break inner;
                        case 3:
                            break outer;
                        default:
                            return this.slots[i];
                    }

                    this.slots[i] = new Segment(0.0D, size.getHeight(), size.getWidth());
                    if (!goToEnd) {
                        return this.slots[i];
                    }
                }

                this.slots[i] = new Segment(0.0D, size.getWidth(), size.getHeight());
                if (!goToEnd) {
                    return this.slots[i];
                }
            }

            this.slots[i] = new Segment(0.0D, size.getHeight(), 0.0D);
        }

        return this.slots[i];
    }

    /**
     * Never creates a slot: answers null before any createSlot call and for slots not yet built,
     * and throws for indices beyond 3.
     */
    public Segment getSlot(int id) {
        return this.slots == null ? null : this.slots[id];
    }
}
