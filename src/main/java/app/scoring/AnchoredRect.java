package app.scoring;

import app.geometry.Rect;
import app.graph.Node2;

/**
 * Rectangle copied at construction, together with its anchor node.
 */
final class AnchoredRect extends Rect {
    Node2 anchor;

    public AnchoredRect( final Rect rectangle, final Node2 node ) {
        super( rectangle.x, rectangle.y, rectangle.width, rectangle.height );
        this.anchor = node;
    }
}
