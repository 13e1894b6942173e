/*
 * Copies a layout rectangle's position and size and pairs the copy with the node it is anchored
 * to.
 */
package app.scoring;

import app.geom.LayoutRect;
import app.base.Node2;

final class AnchoredRect extends LayoutRect {
    Node2 anchor;

    public AnchoredRect( final LayoutRect rectangle, final Node2 node ) {
        super( rectangle.x, rectangle.y, rectangle.width, rectangle.height );
        this.anchor = node;
    }
}
