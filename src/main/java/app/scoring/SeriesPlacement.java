package app.scoring;

import app.geometry.LabelGeometry;
import app.graph.Edge;
import app.graph.NodeList2;
import app.labels.BendList;
import app.labels.LabelOptions;
import app.labels.LabelResult;
import app.labels.LayoutFactory;
import app.labels.LayoutGraph;
import app.labels.NodeBounds;
import app.labels.PortLayout;

/**
 * Places an edge port label and sets order to 1.
 */
class SeriesPlacement extends PlacementStrategy {
    PortLayout portLayout;

    public SeriesPlacement( final int kind, final PortLayout portLayout ) {
        super( kind );
        this.order = 1;
        this.portLayout = portLayout;
    }

    public void place(LayoutGraph graph) {
        LayoutFactory factory = this.portLayout.getFactory();
        Object model = this.portLayout.getParameter();
        Edge edge = graph.edgeOf(this.portLayout);
        LabelGeometry geometry;
        NodeBounds successorBounds;
        NodeBounds targetBounds;
        // When enabled, yields a single result computed from the edge route and both end nodes'
        // bounds. A null factory leaves items unchanged.
        if (this.isEnabled() ) {
            if (factory == null) {
                return;
            }

            // The default parameter is used only for this call; the port layout keeps its null
            // parameter.
            if (model == null) {
                model = factory.createDefaultParameter();
            }

            BendList bends = graph.routeOf(edge);
            successorBounds = graph.nodeBounds(edge.source());
            targetBounds = graph.nodeBounds(edge.target());
            geometry = factory.getLabelPlacement(this.portLayout.getGeometry().getSize(), bends, successorBounds, targetBounds, model);
            LabelOptions options = this.portLayout.getOptions();
            LabelResult result = new LabelResult(geometry, model, this.portLayout, options.isPreferred());
            this.setItems(new NodeList2());
            this.getItems().add(result);
            if (Guard.flag == 0) {
                return;
            }
        }

        // When disabled, items are the factory's own candidates for the edge bends and both end
        // anchors.
        this.setItems(factory.getCandidates(this.portLayout, graph.bendsOf(edge), graph.nodeAnchor(edge.source()), graph.nodeAnchor(edge.target())));
    }


    /**
     * Requires a non-null factory.
     */
    public void refresh() {
        this.portLayout.setParameter(this.portLayout.getFactory().createDefaultParameter());
    }

    public String toString() {
        return this.portLayout.toString();
    }
}
