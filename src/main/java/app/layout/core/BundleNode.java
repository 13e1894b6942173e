package app.layout.core;

import app.base.ObjectList;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Node of a bundling tree: routes that share their cells up to a depth. Expanding it splits the
 * routes by the cell of their next entry; each part of two or more routes becomes a child.
 */
class BundleNode {
    private final List routes;
    private final int depth;
    private final PathRouter router;

    BundleNode(List routes, int depth, PathRouter router) {
        this.routes = routes;
        this.depth = depth;
        this.router = router;
    }

    ObjectList expand() {
        Map parts = new LinkedHashMap();
        for (int i = 0; i < routes.size(); i++) {
            EdgeRoute route = (EdgeRoute) routes.get(i);
            if (route == null || route.cellPath == null || route.cellPath.size() <= depth + 1) {
                continue;
            }
            Cell next = route.cellPath.get(depth + 1).getCell();
            List part = (List) parts.get(next);
            if (part == null) {
                part = new ArrayList();
                parts.put(next, part);
            }
            part.add(route);
        }
        ObjectList children = new ObjectList();
        for (Object part : parts.values()) {
            if (((List) part).size() > 1) {
                children.add(new BundleNode((List) part, depth + 1, router));
            }
        }
        return children;
    }
}
