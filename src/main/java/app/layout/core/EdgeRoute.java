package app.layout.core;

import java.util.HashMap;
import java.util.Map;

/**
 * Computed route of one path: the cells it passes and the placement of each entry.
 */
public class EdgeRoute {
    public EdgePath cellPath;
    private final Map placements = new HashMap();

    public EdgeRoute(EdgePath cellPath) {
        this.cellPath = cellPath;
    }

    public EntryPlacement getPlacement(PathEntry entry) {
        return (EntryPlacement) placements.get(entry);
    }
}
