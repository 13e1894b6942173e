package app.table;

/**
 * An object whose routing behaviour comes from a routing profile (see {@link RoutingRegistry}).
 * The static fields cache the handler type of each profile slot.
 */
public class Router {
    static Class nodeFactoryClass = NodeFactory.class;
    static Class edgeFactoryClass = EdgeFactory.class;
    static Class costModelClass = CostModel.class;
    static Class heuristicModelClass = HeuristicModel.class;
    static Class nodeFilterClass = NodeFilter.class;
    static Class pathCalculatorClass = PathCalculator.class;
    static Class edgeFilterClass = EdgeFilter.class;
    static Class pathListenerClass = PathListener.class;
    static Class costListenerClass = CostListener.class;
    static Class childSelectorClass = ChildSelector.class;
    static Class bendHandlerClass = BendHandler.class;
    static Class graphClass = Graph.class;
    static Class pathResultClass = PathResult.class;
    static Class pathObserverClass = PathObserver.class;
    static Class pathStoreClass = PathStore.class;
    static Class edgeGroupClass = EdgeGroup.class;

    private RoutingProfile profile;

    static Class loadClass(String name) {
        try {
            return Class.forName(name);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

    static RoutingProfile getProfile(Router router) {
        return router.profile;
    }

    static void setProfile(Router router, RoutingProfile profile) {
        router.profile = profile;
    }

    /**
     * Called after the profile changed; a host program redraws the router here. Does nothing by
     * default.
     */
    public void refresh() {
    }
}
