package app.layout.core;

import java.util.ArrayList;
import java.util.List;

/**
 * The entries of an edge path, from source to target.
 */
public class EdgePath {
    private final List entries = new ArrayList();

    public void add(PathEntry entry) {
        entries.add(entry);
    }

    public int size() {
        return entries.size();
    }

    public PathEntry get(int i) {
        return (PathEntry) entries.get(i);
    }

    public void set(int i, PathEntry entry) {
        entries.set(i, entry);
    }

    public int indexOf(PathEntry entry) {
        return entries.indexOf(entry);
    }

    /**
     * A new list of the entries.
     */
    public List toList() {
        return new ArrayList(entries);
    }
}
