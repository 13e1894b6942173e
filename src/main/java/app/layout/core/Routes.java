/*
 * Maps each edge to its path and each path to its route, so a route is found from either.
 */
package app.layout.core;

import app.base.Edge;

import java.util.HashMap;
import java.util.Map;

/**
 * The routes computed for the paths of the edges.
 */
public class Routes {
    private final Map paths = new HashMap();
    private final Map routes = new HashMap();

    /**
     * Sets both maps at once; a repeated edge gets its new path.
     */
    public void setRoute(Edge e, EdgePath path, EdgeRoute route) {
        paths.put(e, path);
        routes.put(path, route);
    }

    public EdgePath findPath(Edge e) {
        return (EdgePath) paths.get(e);
    }

    public EdgeRoute getRoute(EdgePath path) {
        return (EdgeRoute) routes.get(path);
    }

    public EdgeRoute getRoute(Edge e) {
        EdgePath path = findPath(e);
        // An edge that was never given a route yields null.
        return path != null ? getRoute(path) : null;
    }
}
