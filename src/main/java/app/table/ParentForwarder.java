package app.table;

/**
 * Forwards every route event it receives to its {@link RoutingOwner}.
 */
class ParentForwarder implements RouteListener {

    public void handle(RouteEvent event) {
        // Forwards through the owner given at construction, unchanged.
        RoutingOwner.forward(owner, event);
    }

    ParentForwarder(RoutingOwner owner) {
        this.owner = owner;
    }

    final private RoutingOwner owner;
}
