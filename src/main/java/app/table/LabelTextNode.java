package app.table;

import app.base.Graph;
import app.base.Node2;

class LabelTextNode extends Node2 {
    NodeRealizer label;

    /**
     * A non-null label is bound back to this node, so label and node refer to each other.
     */
    protected LabelTextNode(RealizerGraph g, NodeRealizer label2) {
        super(g);
        if (label2 != null) {
            this.label = label2;
            label2.bindNode(this);
        }
    }

    public RealizerGraph getNode() {
        return (RealizerGraph) getGraph();
    }

    /**
     * Resolving into another RealizerGraph creates the node there with a copy of the label, not
     * the shared one, or with none for a node without a label.
     */
    public Node2 resolveFor(Graph context) {
        if (context instanceof RealizerGraph) {
            return ((RealizerGraph) context).createNode(this.label != null ? this.label.createCopy() : null);
        }
        return super.resolveFor(context);
    }

    /**
     * Falls back to the default text when there is no label or the label text is empty.
     */
    public String toString() {
        if (this.label != null && this.label.labelCount() > 0) {
            String nodeLabel = this.label.getLabelText();
            if (nodeLabel != null && nodeLabel.length() > 0) {
                return nodeLabel;
            }
        }
        return super.toString();
    }
}
