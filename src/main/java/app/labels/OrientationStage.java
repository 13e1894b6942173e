package app.labels;

import app.base.DataProvider;
import app.base.EdgeCursor;
import app.base.NodeCursor;
import app.geom.Size;
import app.geom.LabelBox;
import app.geom.LabelGeometry;
import app.geom.LayoutPoint;

/**
 * Stage that lays out the graph in another orientation. {@link #attach(LayoutGraph)} maps the
 * node boxes, edge points and label boxes into the orientation, {@link #detach(LayoutGraph)} maps
 * them back; a label's model parameter is found again for its mapped geometry.
 * Orientations: 0 leaves the coordinates unchanged, 1 swaps x and y, 2 mirrors y, and 3 turns
 * the graph by a quarter (x, y) to (y, -x). Orientations 1 and 3 swap widths and heights.
 */
public class OrientationStage extends ChainedStage {
    private byte orientation;
    private int layerSpacing;

    public OrientationStage() {
    }

    public OrientationStage(byte orientation) {
        this.orientation = orientation;
    }

    public OrientationStage(Layouter next) {
        super(next);
    }

    public void setOrientation(byte orientation) {
        this.orientation = orientation;
    }

    public byte getOrientation() {
        return orientation;
    }

    /**
     * Stores the spacing between layers for the layouter that configures this stage; the
     * transformation does not use it.
     */
    public void setLayerSpacing(int layerSpacing) {
        this.layerSpacing = layerSpacing;
    }

    public boolean canLayout(LayoutGraph g) {
        return canNextLayout(g);
    }

    public void doLayout(LayoutGraph g) {
        attach(g);
        onLayout(g);
        detach(g);
    }

    /**
     * Runs between attach and detach; by default it runs the next stage.
     */
    protected void onLayout(LayoutGraph g) {
        doNextLayout(g);
    }

    /**
     * Maps the layout into this orientation.
     */
    public void attach(LayoutGraph g) {
        transform(g, false);
    }

    /**
     * Maps the layout back from this orientation.
     */
    public void detach(LayoutGraph g) {
        transform(g, true);
    }

    /**
     * The size as seen in this orientation.
     */
    public Object resolve(Size size) {
        if (swapsSides()) {
            return new Size(size.getHeight(), size.getWidth());
        }
        return size;
    }

    private boolean swapsSides() {
        return orientation == 1 || orientation == 3;
    }

    private void transform(LayoutGraph g, boolean back) {
        if (orientation == 0) {
            return;
        }
        for (NodeCursor nc = g.nodes(); nc.ok(); nc.next()) {
            NodeBounds b = g.getNodeBounds(nc.node());
            LayoutPoint c = map(b.getCenter(), back);
            if (swapsSides()) {
                b.setSize(b.getHeight(), b.getWidth());
            }
            b.setLocation(c.x - b.getWidth() / 2, c.y - b.getHeight() / 2);
            LabelModelHolder[] labels = g.getNodeLabels(nc.node());
            for (int i = 0; i < labels.length; i++) {
                LabelGeometry lg = map(labels[i], back);
                if (lg != null && labels[i].getLabelModel() != null) {
                    labels[i].setParameter(labels[i].getLabelModel().createParameter(lg, b));
                }
            }
        }
        DataProvider items = g.getDataProvider(LabelDataKey.KEY);
        // The maps are linear, so the end point offsets from the node centres map like points.
        for (EdgeCursor ec = g.edges(); ec.ok(); ec.next()) {
            BendList bl = g.getEdgeLayout(ec.edge());
            bl.setSourcePoint(map(bl.getSourcePoint(), back));
            bl.setTargetPoint(map(bl.getTargetPoint(), back));
            for (int i = 0; i < bl.pointCount(); i++) {
                LayoutPoint p = map(bl.getPoint(i), back);
                bl.setPoint(i, p.x, p.y);
            }
            PortLayout[] labels = g.getEdgeLabels(ec.edge());
            for (int i = 0; i < labels.length; i++) {
                LabelGeometry lg = map(labels[i], back);
                if (lg != null && labels[i].getLabelModel() != null) {
                    labels[i].setParameter(labels[i].getLabelModel().computeLabelPosition(lg, bl,
                        g.getNodeBounds(ec.edge().source()), g.getNodeBounds(ec.edge().target())));
                }
            }
            LabelItem[] data = items != null ? (LabelItem[]) items.get(ec.edge()) : null;
            for (int i = 0; data != null && i < data.length; i++) {
                if (data[i].getGeometry() != null) {
                    data[i].setGeometry(map(data[i].getGeometry(), back));
                }
            }
        }
    }

    /**
     * Gives the label a box of its size as seen in the orientation, holding its mapped geometry;
     * returns that geometry, or null if the label has none.
     */
    private LabelGeometry map(LabelLayoutInfo label, boolean back) {
        Size size = (Size) resolve(label.getLabel());
        LabelBox box = new LabelBox(size.getWidth(), size.getHeight());
        if (label.getLabelBounds() != null) {
            box.setGeometry(map(label.getLabelBounds(), back));
        }
        ((LabelLayoutDataBase) label).setBox(box);
        return label.getLabelBounds();
    }

    /**
     * The centre maps like a point; the size is the one seen in the orientation.
     */
    private LabelGeometry map(LabelGeometry lg, boolean back) {
        Size size = (Size) resolve(lg.getSize());
        LayoutPoint c = map(lg.getCenter(), back);
        LabelGeometry mapped = new LabelGeometry(0, 0, size.getWidth(), size.getHeight(), lg.getUpX(), lg.getUpY());
        mapped.setCenter(c.x, c.y);
        return mapped;
    }

    private LayoutPoint map(LayoutPoint p, boolean back) {
        switch (orientation) {
            case 1:
                return new LayoutPoint(p.y, p.x);
            case 2:
                return new LayoutPoint(p.x, -p.y);
            case 3:
                return back ? new LayoutPoint(-p.y, p.x) : new LayoutPoint(p.y, -p.x);
            default:
                return p;
        }
    }
}
