/*
 * Callback that draws a Paintable target onto the given Graphics2D.
 */
package app.table;

import java.awt.Graphics2D;

public interface Painter {
    void paint(Paintable target, Graphics2D graphics);
}
