/*
 * Bundles reusable geometry objects, arrays and Swing components for rendering, one set per
 * thread: current() returns whatever the ThreadLocal instances holds for the calling thread. The
 * fields are final but their objects are mutable, so any code on the same thread that reads this
 * context sees, and may overwrite, values left in them.
 */
package app.table;

import java.awt.geom.AffineTransform;
import java.awt.geom.Ellipse2D;
import java.awt.geom.Line2D;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JPanel;

class RenderContext {
    static final ThreadLocal instances;
    public final AffineTransform transform;
    /**
     * Six floats, room for the coordinates of one path segment from PathIterator.currentSegment.
     */
    public final float[] coordsBuffer;
    public final JEditorPane htmlPane;
    public final JLabel label;
    public final JPanel panel;
    public final Point2D.Double tmpPoint;
    public final Point2D.Double tmpPoint2;
    public final Point2D.Double tmpPoint3;
    public final Rectangle2D.Double tmpBounds;
    public final Rectangle2D.Double tmpRect;
    public final Line2D.Double tmpLine;
    public final Ellipse2D.Double tmpEllipse;
    /**
     * Holds a single x, y pair.
     */
    public final double[] tmpCoords;
    public final ScratchBuffer bufferA;
    public final ScratchBuffer bufferB;
    private static final long key = Decryptor.link(1207651352002981309L, -9005763136274522099L, null).advance(45813390067072L);

    public static RenderContext current() {
        return (RenderContext) instances.get();
    }

    static {
        instances = new RenderContextLocal();
    }

    RenderContext() {
        long j = key ^ 0x474c9e8f000aL;
        this.transform = new AffineTransform();
        this.coordsBuffer = new float[6];
        // Set to the text/html content type with empty text.
        this.htmlPane = new JEditorPane("text/html", "");
        this.label = new RenderLabel();
        this.panel = new JPanel();
        this.tmpPoint = new Point2D.Double();
        this.tmpPoint2 = new Point2D.Double();
        this.tmpPoint3 = new Point2D.Double();
        this.tmpBounds = new Rectangle2D.Double();
        this.tmpRect = new Rectangle2D.Double();
        this.tmpLine = new Line2D.Double();
        this.tmpEllipse = new Ellipse2D.Double();
        this.tmpCoords = new double[2];
        this.bufferA = new ScratchBuffer();
        this.bufferB = new ScratchBuffer();
    }
}
