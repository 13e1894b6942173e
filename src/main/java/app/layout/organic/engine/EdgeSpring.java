/*
 * Adds to one node's force the spring pull of each of its edges, toward or away from the
 * neighbour; the rest length is read from the layout's edge spacing on each call.
 */
package app.layout.organic.engine;

import app.base.Edge;
import app.base.EdgeCursor;
import app.base.Node2;
import app.layout.AccessTag;
import app.layout.Connector;
import app.layout.ForceVector;
import app.layout.GraphView;
import app.layout.LayoutContext;
import app.layout.Vector3;

/**
 * Spring along every edge with the layouter's edge spacing as rest length. The pull (or push) is
 * strength * rest * stretch^(exponent - 1), where stretch = (length - rest) / rest; exponent 2 is
 * a linear spring.
 */
public class EdgeSpring implements Connector {
    private double strength = 1.0D;
    private double exponent = 2.0D;

    public void setStrength(double strength) {
        this.strength = strength;
    }

    public void setExponent(double exponent) {
        this.exponent = exponent;
    }

    public Vector3 apply(AccessTag node, LayoutContext ctx, ForceVector force) {
        GraphView view = ctx.getGraphView();
        double rest = ctx.getLayout().getEdgeSpacing();
        Node2 v = node.getGraphNode();
        for (EdgeCursor ec = v.edges(); ec.ok(); ec.next()) {
            Edge e = ec.edge();
            // A self loop's opposite end is the node itself, so it has no length.
            if (e.isSelfLoop()) {
                continue;
            }
            AccessTag other = view.getNode(e.opposite(v));
            if (other.isSkipped()) {
                continue;
            }
            double dx = other.getPosition().getX() - node.getPosition().getX();
            double dy = other.getPosition().getY() - node.getPosition().getY();
            double d = Math.sqrt(dx * dx + dy * dy);
            // At distance 0 there is no direction, and a rest of 0 or less would divide by zero.
            if (d == 0.0D || rest <= 0.0D) {
                continue;
            }
            double stretch = (d - rest) / rest;
            // With rest 50 and exponent 2, length 75 gives stretch 0.5 and pull 25 toward the
            // neighbour, while length 25 gives pull -25, a push; signum and abs keep fractional
            // exponents off negative bases.
            double pull = this.strength * rest * Math.signum(stretch) * Math.pow(Math.abs(stretch), this.exponent - 1.0D);
            force.add(dx / d * pull, dy / d * pull, 0.0D);
        }
        return force;
    }
}
