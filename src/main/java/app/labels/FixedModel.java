package app.labels;

import app.base.ObjectList;
import app.geom.Size;
import app.geom.LabelGeometry;

/**
 * Label model that keeps a label where it is relative to its node. A parameter is the label's box
 * with its anchor taken relative to the node's upper-left corner.
 */
public class FixedModel implements LabelModel {

    /**
     * An upright box whose lower-left corner is the node's upper-left corner.
     */
    public Object getDefaultParameter() {
        return new LabelGeometry(0.0, 0.0, 0.0, 0.0, 0.0, -1.0);
    }

    public LabelGeometry getLabelPlacement(Size label, NodeBounds bounds, Object parameter) {
        LabelGeometry p = (LabelGeometry) parameter;
        return new LabelGeometry(bounds.getX() + p.getAnchorX(), bounds.getY() + p.getAnchorY(),
            label.getWidth(), label.getHeight(), p.getUpX(), p.getUpY());
    }

    public Object createParameter(LabelGeometry geometry, NodeBounds bounds) {
        return geometry.moveBy(-bounds.getX(), -bounds.getY());
    }

    /**
     * One candidate: the label's current box.
     */
    public ObjectList getCandidates(LabelModelHolder label, NodeBounds bounds) {
        ObjectList candidates = new ObjectList();
        LabelGeometry geometry = label.getLabelBounds();
        candidates.add(new LabelCandidate(geometry, createParameter(geometry, bounds), label, false));
        return candidates;
    }
}
