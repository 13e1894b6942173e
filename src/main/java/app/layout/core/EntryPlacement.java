package app.layout.core;

/**
 * Where an entry of a route was placed: the range it takes in its cell.
 */
public class EntryPlacement {
    private final Range range;

    public EntryPlacement(Range range) {
        this.range = range;
    }

    public Range getRange() {
        return range;
    }
}
