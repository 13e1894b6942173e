package app.base;

import java.util.AbstractSequentialList;
import java.util.Collection;
import java.util.Iterator;
import java.util.ListIterator;
import java.util.NoSuchElementException;

/**
 * Doubly linked list of objects whose cells are exposed as {@link ListCell}.
 */
public class ObjectList extends AbstractSequentialList {
    ListCell first;
    ListCell last;
    int size;

    public ObjectList() {
    }

    public ObjectList(Collection c) {
        appendAll(c);
    }

    public int size() {
        return size;
    }

    public boolean add(Object o) {
        addLast(o);
        return true;
    }

    /**
     * Appends o and returns its cell.
     */
    public ListCell addLast(Object o) {
        ListCell c = new ListCell(o);
        addHandle(c);
        return c;
    }

    /**
     * Prepends o and returns its cell.
     */
    public ListCell addFirst(Object o) {
        if (first == null) {
            return addLast(o);
        }
        return insertBefore(o, first);
    }

    /**
     * Appends all elements of c; c is unchanged.
     */
    public void appendAll(Collection c) {
        for (Iterator it = c.iterator(); it.hasNext();) {
            addLast(it.next());
        }
    }

    /**
     * Moves all elements of other to the end of this list; other ends up empty.
     */
    public void splice(ObjectList other) {
        appendAll(other);
        other.clear();
    }

    public ListCell firstCell() {
        return first;
    }

    /**
     * Same as {@link #firstCell()}.
     */
    public ListCell head() {
        return first;
    }

    public ListCell lastCell() {
        return last;
    }

    /**
     * Inserts o before the given cell and returns the new cell.
     */
    public ListCell insertBefore(Object o, ListCell ref) {
        ListCell c = new ListCell(o);
        c.next = ref;
        c.prev = ref.prev;
        if (ref.prev != null) {
            ref.prev.next = c;
        } else {
            first = c;
        }
        ref.prev = c;
        size++;
        return c;
    }

    /**
     * Inserts o after the given cell and returns the new cell.
     */
    public ListCell insertAfter(Object o, ListCell ref) {
        if (ref.next == null) {
            return addLast(o);
        }
        return insertBefore(o, ref.next);
    }

    /**
     * Unlinks the cell; the cell keeps its own links.
     */
    public void removeCell(ListCell c) {
        if (c.prev != null) {
            c.prev.next = c.next;
        } else {
            first = c.next;
        }
        if (c.next != null) {
            c.next.prev = c.prev;
        } else {
            last = c.prev;
        }
        size--;
    }

    /**
     * The first cell holding o, or null.
     */
    public ListCell findCell(Object o) {
        for (ListCell c = first; c != null; c = c.next) {
            if (o == null ? c.info == null : o.equals(c.info)) {
                return c;
            }
        }
        return null;
    }

    /**
     * The cyclic successor: after the last cell comes the first.
     */
    public ListCell succCell(ListCell c) {
        return c.next != null ? c.next : first;
    }

    /**
     * Appends o and returns its cell.
     */
    public ListCell cellFor(Object o) {
        return addLast(o);
    }

    /**
     * Links a detached cell at the end of this list.
     */
    public void addHandle(ListCell c) {
        c.next = null;
        c.prev = last;
        if (last != null) {
            last.next = c;
        } else {
            first = c;
        }
        last = c;
        size++;
    }

    public Object first() {
        if (first == null) {
            throw new NoSuchElementException();
        }
        return first.info;
    }

    public Object last() {
        if (last == null) {
            throw new NoSuchElementException();
        }
        return last.info;
    }

    /**
     * Removes and returns the first element, or null when the list is empty (the poll of a queue).
     */
    public Object removeFirst() {
        if (first == null) {
            return null;
        }
        Object o = first.info;
        removeCell(first);
        return o;
    }

    public void clear() {
        first = null;
        last = null;
        size = 0;
    }

    /**
     * Reverses the order in place.
     */
    public void reverse() {
        ListCell c = first;
        while (c != null) {
            ListCell n = c.next;
            c.next = c.prev;
            c.prev = n;
            c = n;
        }
        c = first;
        first = last;
        last = c;
    }

    /**
     * Cursor over the live cells: after {@link #removeAt(ItemCursor)}, next() goes on with the
     * successor.
     */
    public ItemCursor cursor() {
        return new CellCursor();
    }

    /**
     * Removes the element under a cursor of this list.
     */
    public void removeAt(ItemCursor c) {
        removeCell(((CellCursor) c).cell);
    }

    public ListIterator listIterator(int index) {
        if (index < 0 || index > size) {
            throw new IndexOutOfBoundsException("Index: " + index + ", Size: " + size);
        }
        return new Itr(index);
    }

    class CellCursor implements ItemCursor {
        ListCell cell = first;

        public boolean ok() {
            return cell != null;
        }

        public Object current() {
            return cell.info;
        }

        public void next() {
            cell = cell.next;
        }

        public void toFirst() {
            cell = first;
        }

        public int size() {
            return size;
        }
    }

    private class Itr implements ListIterator {
        ListCell next = first;
        ListCell lastReturned;
        int nextIndex;

        Itr(int index) {
            for (; nextIndex < index; nextIndex++) {
                next = next.next;
            }
        }

        public boolean hasNext() {
            return nextIndex < size;
        }

        public Object next() {
            if (!hasNext()) {
                throw new NoSuchElementException();
            }
            lastReturned = next;
            next = next.next;
            nextIndex++;
            return lastReturned.info;
        }

        public boolean hasPrevious() {
            return nextIndex > 0;
        }

        public Object previous() {
            if (!hasPrevious()) {
                throw new NoSuchElementException();
            }
            next = next == null ? last : next.prev;
            lastReturned = next;
            nextIndex--;
            return lastReturned.info;
        }

        public int nextIndex() {
            return nextIndex;
        }

        public int previousIndex() {
            return nextIndex - 1;
        }

        public void remove() {
            if (lastReturned == null) {
                throw new IllegalStateException();
            }
            if (next == lastReturned) {
                next = lastReturned.next;
            } else {
                nextIndex--;
            }
            removeCell(lastReturned);
            lastReturned = null;
        }

        public void set(Object o) {
            if (lastReturned == null) {
                throw new IllegalStateException();
            }
            lastReturned.info = o;
        }

        public void add(Object o) {
            if (next == null) {
                addLast(o);
            } else {
                insertBefore(o, next);
            }
            nextIndex++;
            lastReturned = null;
        }
    }
}
