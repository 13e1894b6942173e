/*
 * Places an edge label held by a PortLayout. When enabled it yields one candidate, computed by the
 * label's factory from the label size, the edge's bends and both end nodes' bounds. That candidate
 * is flagged preferred according to the label's placement options. When disabled the factory
 * returns the full candidate list. refresh gives the label a fresh state from its factory.
 */
package app.scoring;

import app.geom.LabelGeometry;
import app.base.Edge;
import app.base.ObjectList;
import app.labels.BendList;
import app.labels.LabelCandidate;
import app.labels.LayoutFactory;
import app.labels.LayoutGraph;
import app.labels.NodeBounds;
import app.labels.PortLayout;
import app.labels.RouteOptions;

class SeriesPlacement extends PlacementStrategy {
    PortLayout portLayout;

    public SeriesPlacement( final int kind, final PortLayout portLayout ) {
        super( kind );
        this.order = 1;
        this.portLayout = portLayout;
    }

    public void place(LayoutGraph graph) {
        LayoutFactory factory = this.portLayout.getLabelModel();
        Object param = this.portLayout.getParameter();
        Edge edge = graph.edgeOf(this.portLayout);
        LabelGeometry geometry;
        NodeBounds sourceBounds;
        NodeBounds targetBounds;
        if (this.isEnabled() ) {
            // Enabled without a factory: the items are left unchanged.
            if (factory == null) {
                return;
            }

            // A missing parameter is replaced by a new factory state for this computation only;
            // the label keeps null.
            if (param == null) {
                param = factory.createState();
            }

            BendList bends = graph.getEdgeLayout(edge);
            sourceBounds = graph.nodeBounds(edge.source());
            targetBounds = graph.nodeBounds(edge.target());
            geometry = factory.computeEdgeLayout(this.portLayout.getLabelBounds().getSize(), bends, sourceBounds, targetBounds, param);
            RouteOptions options = this.portLayout.getPlacement();
            LabelCandidate result = new LabelCandidate(geometry, param, this.portLayout, options.isPreferred());
            this.setItems(new ObjectList());
            this.getItems().add(result);
            if (Guard.flag == 0) {
                return;
            }
        }

        // Disabled: the label must have a factory, since it is called directly.
        this.setItems(factory.computePortLayout(this.portLayout, graph.getEdgeLayout(edge), graph.getNodeBounds(edge.source()), graph.getNodeBounds(edge.target())));
    }


    public void refresh() {
        this.portLayout.setParameter(this.portLayout.getLabelModel().createState());
    }

    public String toString() {
        return this.portLayout.toString();
    }
}
