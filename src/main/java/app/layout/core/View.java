package app.layout.core;

import app.base.Edge;
import app.base.EdgeCursor;
import app.base.EdgeList;

/**
 * The part of a routing run that routes one edge: the edge, the edges routed with it, and the
 * paths and routes known so far.
 */
public class View {
    private final Edge edge;
    private final EdgeList edges;
    private final Routes routes;
    private final SplitPaths splitPaths;

    public View(Edge edge, EdgeList edges, Routes routes, SplitPaths splitPaths) {
        this.edge = edge;
        this.edges = edges;
        this.routes = routes;
        this.splitPaths = splitPaths;
    }

    public Edge getEdge() {
        return edge;
    }

    public EdgeCursor edges() {
        return edges.edges();
    }

    public Routes getRoutes() {
        return routes;
    }

    public SplitPaths getSplitPaths() {
        return splitPaths;
    }

    /**
     * Whether the cell holds the first entry of the view edge's path.
     */
    public boolean isStartCell(Cell cell) {
        EdgePath path = splitPaths.getPath(edge);
        return path != null && path.size() > 0 && path.get(0).getCell() == cell;
    }

    /**
     * Whether the cell holds the last entry of the view edge's path.
     */
    public boolean isEndCell(Cell cell) {
        EdgePath path = splitPaths.getPath(edge);
        return path != null && path.size() > 0 && path.get(path.size() - 1).getCell() == cell;
    }
}
