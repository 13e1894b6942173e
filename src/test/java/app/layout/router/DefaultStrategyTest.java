package app.layout.router;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;

import app.base.Edge;
import app.base.Node2;
import app.base.NodeMap;
import app.labels.LayoutGraph;
import app.labels.PortConstraint;
import app.labels.PortConstraintKeys;
import org.junit.jupiter.api.Test;

class DefaultStrategyTest {

  @Test
  void portSidesFollowTheDirectionAndTheInEdgeConstraint() {
    LayoutGraph g = new LayoutGraph();
    Node2 parent = g.createNode(), node = g.createNode();
    Edge in = g.createEdge(parent, node);
    NodeMap constraints = g.createNodeMap();
    constraints.set(in, PortConstraint.create((byte) 8, false));
    g.addDataProvider(PortConstraintKeys.TARGET_PORT_CONSTRAINT_KEY, constraints);
    NodeMap ports = g.createNodeMap();
    ports.set(node, new NodePorts());

    NodePorts result = new DefaultStrategy().computePortSides(ports, null, g, node, (byte) 1);

    // direction 1 with constraint type 8: port 0 may use east and south; one port on the east
    assertArrayEquals(new int[] {0, 1, 0, 0}, result.counts);
    assertArrayEquals(new int[] {0b0110}, result.allowed);

    // direction 2 with constraint type 1: the one port on the south may use south and east
    constraints.set(in, PortConstraint.create((byte) 1, false));
    ports.set(node, new NodePorts());
    result = new DefaultStrategy().computePortSides(ports, null, g, node, (byte) 2);
    assertArrayEquals(new int[] {0, 0, 1, 0}, result.counts);
    assertArrayEquals(new int[] {0b0110}, result.allowed);
  }
}
