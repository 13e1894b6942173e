package app.layout.group;

import app.base.Node2;
import app.base.NodeList;
import app.geom.Margins;
import app.labels.BoundsCalc;
import app.labels.LayoutGraph;

import java.awt.geom.Rectangle2D;

/**
 * Group bounds of {@link GroupLayouter}: the union of the members' boxes grown by the group's
 * margins ({@link Margins#of}).
 */
public class DefaultGroupStrategy extends GroupBoundsBase {

    public Rectangle2D getBounds(LayoutGraph graph, Node2 group, NodeList members) {
        Rectangle2D r = BoundsCalc.calculate(graph, members.nodes());
        Margins m = Margins.of(graph, group);
        r.setFrame(r.getX() - m.left, r.getY() - m.top, r.getWidth() + m.left + m.right,
                r.getHeight() + m.top + m.bottom);
        return finish(graph, group, members, r);
    }
}
