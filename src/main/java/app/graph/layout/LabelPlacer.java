package app.graph.layout;

import app.base.DataProvider;
import app.base.Edge;
import app.base.EdgeCursor;
import app.geom.LabelBox;
import app.labels.LayoutGraph;
import app.labels.Layouter;
import app.labels.PortLayout;

/**
 * Places the labels of edges anew through their label models, for instance after their paths
 * changed: the labels of every edge marked true under the data key, or of every edge when nothing
 * is registered under that key. Labels without a model or a box keep their geometry.
 */
public class LabelPlacer implements Layouter {
    private Object dataKey = DEFAULT_KEY;

    public void setDataKey(Object dataKey) {
        this.dataKey = dataKey;
    }

    public boolean canLayout(LayoutGraph graph) {
        return true;
    }

    public void doLayout(LayoutGraph graph) {
        DataProvider marks = graph.getDataProvider(dataKey);
        for (EdgeCursor ec = graph.edges(); ec.ok(); ec.next()) {
            Edge e = ec.edge();
            if (marks != null && !marks.getBool(e)) {
                continue;
            }
            PortLayout[] labels = graph.getEdgeLabels(e);
            for (int i = 0; i < labels.length; i++) {
                LabelBox box = labels[i].getLabelLayout();
                if (labels[i].getLabelModel() != null && box != null) {
                    box.setGeometry(labels[i].getLabelModel().computeEdgeLayout(box, graph.getEdgeLayout(e),
                            graph.getNodeBounds(e.source()), graph.getNodeBounds(e.target()),
                            labels[i].getParameter()));
                }
            }
        }
    }
}
