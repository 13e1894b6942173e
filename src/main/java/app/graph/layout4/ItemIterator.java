/*
 * Walks an EdgeGroup by position and returns each element's content rather than the element. size
 * is read on every hasNext, so the current size of the group is used, and remove is not supported.
 */
package app.graph.layout4;

import java.util.Iterator;
import java.util.NoSuchElementException;

final class ItemIterator implements Iterator {
    private final EdgeGroup source;
    private int position;

    ItemIterator(EdgeGroup source) {
        this.source = source;
        position = 0;
    }

    public boolean hasNext() {
        return position < source.size();
    }

    public Object next() {
        if (!hasNext()) {
            throw new NoSuchElementException();
        }
        return source.get(position++).getContent();
    }

    public void remove() {
        throw new UnsupportedOperationException();
    }
}
