package app.table;

import app.base.Graph;
import app.base.Node2;

class LabelTextNode extends Node2 {
    NodeRealizer realizer;

    /**
     * A non-null realizer is bound back to this node, so realizer and node refer to each other.
     */
    protected LabelTextNode(RealizerGraph graph, NodeRealizer realizer) {
        super(graph);
        if (realizer != null) {
            this.realizer = realizer;
            realizer.bindNode(this);
        }
    }

    public RealizerGraph getRealizerGraph() {
        return (RealizerGraph) getGraph();
    }

    /**
     * Resolving into another RealizerGraph creates the node there with a copy of the realizer, not
     * the shared one, or with none for a node without a realizer.
     */
    public Node2 resolveFor(Graph context) {
        if (context instanceof RealizerGraph) {
            return ((RealizerGraph) context).createNode(this.realizer != null ? this.realizer.createCopy() : null);
        }
        return super.resolveFor(context);
    }

    /**
     * Falls back to the default text when there is no realizer or its label text is empty.
     */
    public String toString() {
        if (this.realizer != null && this.realizer.labelCount() > 0) {
            String nodeLabel = this.realizer.getLabelText();
            if (nodeLabel != null && nodeLabel.length() > 0) {
                return nodeLabel;
            }
        }
        return super.toString();
    }
}
