package app.graph;

import app.base.Edge;
import app.base.Graph;
import app.base.Node2;
import app.labels.LayoutGraph;
import app.labels.NodeBounds;
import app.util.GraphCopyFactory;

import java.util.Map;

/**
 * Copies nodes and edges; between layout graphs it also copies node bounds and edge paths.
 */
public class DefaultGraphCopyFactory implements GraphCopyFactory {

    public DefaultGraphCopyFactory() {
    }

    public Node2 copyNode(Graph target, Node2 node) {
        Node2 copy = target.createNode();
        if (node.getGraph() instanceof LayoutGraph && target instanceof LayoutGraph) {
            NodeBounds src = ((LayoutGraph) node.getGraph()).getNodeBounds(node);
            NodeBounds nb = ((LayoutGraph) target).getNodeBounds(copy);
            nb.setSize(src.getWidth(), src.getHeight());
            nb.setLocation(src.getX(), src.getY());
        }
        return copy;
    }

    public Edge copyEdge(Graph graph, Node2 source, Node2 target, Edge edge) {
        Edge copy = graph.createEdge(source, target);
        if (edge.getGraph() instanceof LayoutGraph && graph instanceof LayoutGraph) {
            ((LayoutGraph) graph).getEdgeLayout(copy).copyFrom(((LayoutGraph) edge.getGraph()).getEdgeLayout(edge));
        }
        return copy;
    }

    public Graph createGraph() {
        return new LayoutGraph();
    }

    /**
     * Does nothing; the copy is built node by node and edge by edge.
     */
    public void copyStructure(Graph source, Graph target) {
    }

    /**
     * Does nothing; the copy is built node by node and edge by edge.
     */
    public void copyMappings(Graph source, Graph target, Map nodeMap, Map edgeMap) {
    }
}
