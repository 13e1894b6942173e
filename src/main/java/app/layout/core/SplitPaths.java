package app.layout.core;

import app.base.Edge;

import java.util.HashMap;
import java.util.Map;

/**
 * The path of each edge as split into cell entries.
 */
public class SplitPaths {
    private final Map paths = new HashMap();

    public EdgePath getPath(Edge e) {
        return (EdgePath) paths.get(e);
    }
}
