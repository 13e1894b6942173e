package app.graph.layout3;

/**
 * Where a node sits in the height of its layer: 0 at the top, 0.5 centred, 1 at the bottom.
 */
public class AlignmentSettings {
    private double alignment = 0.5;

    public double getAlignment() {
        return alignment;
    }

    public void setAlignment(double alignment) {
        this.alignment = alignment;
    }
}
