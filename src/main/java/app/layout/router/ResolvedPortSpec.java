package app.layout.router;

/**
 * A port specification together with the side it was resolved to.
 */
class ResolvedPortSpec implements PortSpec {
    final PortSpec spec;
    final PortSide side;

    ResolvedPortSpec(EdgeRouteBuilder builder, PortSpec spec, PortSide side) {
        this.spec = spec;
        this.side = side;
    }
}
