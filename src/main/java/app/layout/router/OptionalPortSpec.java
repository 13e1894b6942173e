package app.layout.router;

/**
 * A port specification that may leave the side free.
 */
interface OptionalPortSpec extends PortSpec {
    boolean isUnconstrained();
}
