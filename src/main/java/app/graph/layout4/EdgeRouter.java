package app.graph.layout4;

import app.base.Edge;
import app.labels.LayoutGraph;
import app.labels.PortConstraint;

/**
 * Resolves the port constraints of a self-loop's ends (SelfLoopRouter routes self-loops this way).
 */
interface EdgeRouter {
    PortConstraint resolveStartResult(LayoutGraph graph, RouteData info, Edge edge);

    PortConstraint resolveEndResult(LayoutGraph graph, RouteData info, Edge edge);
}
