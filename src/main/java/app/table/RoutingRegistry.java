/*
 * Keeps one shared registry of named routing profiles, each a bundle of handler objects looked up
 * by their Class, plus a built-in default profile. Callers build a handler map, for which
 * defaultHandlers gives a starting point, and pass it to register. register copies each known
 * handler type into a new RoutingProfile, checks that a path calculator and a bend handler are
 * present, and only then stores the profile by name. get reads one handler back by its exact
 * class, attach switches a Router to a stored profile and notifies it, and getProfileNames exposes
 * a live read-only view of the stored names. Handler Class objects are loaded on first use and
 * cached in static fields on Router.
 */
package app.table;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * Registry for routing profiles. A routing profile is a collection of handler
 * objects that determine the routing behaviour of a {@link Router} instance.
 * <p>
 * Besides the named profiles the registry holds a default profile that is not
 * part of the named set and therefore cannot be removed through it.
 */
public final class RoutingRegistry {
    private static final long seed = Decryptor.link(-6592281237808277252L, -1894075429674951237L, null).advance(87580476538211L);
    /**
     * Declared after seed so that, by the textual order of static initialization, seed is already
     * set when the constructor reads it; getInstance always returns this one object.
     */
    private static final RoutingRegistry instance = new RoutingRegistry();

    public static RoutingRegistry getInstance() {
        return instance;
    }

    /**
     * Builds a fresh mutable map on each call, holding a new DefaultBendHandler and a new
     * DefaultPathCalculator keyed by their handler Class objects. Those are exactly the two types
     * register insists on, so register(name, defaultHandlers()) succeeds, and callers can add or
     * replace entries before registering.
     */
    public Map defaultHandlers() {
        long key = seed ^ 0x21df193d90e2L;
        Map handlerMap = new HashMap();

        try {
            // Each key expression reads the Class cached in a static field on Router. If that
            // field is still null, it loads the class once and stores it, so later lookups here
            // and in register and get reuse the same Class object.
            handlerMap.put((Router.bendHandlerClass != null ? Router.bendHandlerClass : (Router.bendHandlerClass = Router.loadClass("b.i.kc"))), new DefaultBendHandler());
        } catch (IllegalArgumentException e) {
            throw e;
        }

        try {
            handlerMap.put((Router.pathCalculatorClass != null ? Router.pathCalculatorClass : (Router.pathCalculatorClass = Router.loadClass("b.i.hk"))), new DefaultPathCalculator());
        } catch (IllegalArgumentException e) {
            throw e;
        }

        // The returned map belongs to the caller; changing it does not affect defaultProfile,
        // whose handlers are separate instances.
        return handlerMap;
    }

    /**
     * Registers a new profile under the given name, built from the handlers in
     * the map keyed by their type. A PathCalculator and a BendHandler are
     * required.
     */
    public void register(final String name, final Map handlerMap) {
        long key = seed ^ 0x64f4065ca026L;
        // Fills a new profile first and stores it only at the very end, so a registration that
        // fails leaves any profile already held under the name untouched.
        RoutingProfile profile = new RoutingProfile(name);

        try {
            // An absent key leaves the field null, because Map.get returns null for it. A value
            // that is not an instance of the expected type fails with ClassCastException at the
            // cast, also before anything is stored. Entries under keys other than the listed
            // handler types are ignored.
            profile.nodeFactory = (NodeFactory) handlerMap.get((Router.nodeFactoryClass != null ? Router.nodeFactoryClass : (Router.nodeFactoryClass = Router.loadClass("b.i.ig"))));
        } catch (IllegalArgumentException e) {
            throw e;
        }

        try {
            profile.edgeFactory = (EdgeFactory) handlerMap.get((Router.edgeFactoryClass != null ? Router.edgeFactoryClass : (Router.edgeFactoryClass = Router.loadClass("b.i.he"))));
        } catch (IllegalArgumentException e) {
            throw e;
        }

        try {
            profile.costModel = (CostModel) handlerMap.get((Router.costModelClass != null ? Router.costModelClass : (Router.costModelClass = Router.loadClass("b.i.e3"))));
        } catch (IllegalArgumentException e) {
            throw e;
        }

        try {
            profile.heuristicModel = (HeuristicModel) handlerMap.get((Router.heuristicModelClass != null ? Router.heuristicModelClass : (Router.heuristicModelClass = Router.loadClass("b.i.j7"))));
        } catch (IllegalArgumentException e) {
            throw e;
        }

        try {
            profile.nodeFilter = (NodeFilter) handlerMap.get((Router.nodeFilterClass != null ? Router.nodeFilterClass : (Router.nodeFilterClass = Router.loadClass("b.i.dv"))));
        } catch (IllegalArgumentException e) {
            throw e;
        }

        try {
            profile.pathCalculator = (PathCalculator) handlerMap.get((Router.pathCalculatorClass != null ? Router.pathCalculatorClass : (Router.pathCalculatorClass = Router.loadClass("b.i.hk"))));
        } catch (IllegalArgumentException e) {
            throw e;
        }

        try {
            profile.edgeFilter = (EdgeFilter) handlerMap.get((Router.edgeFilterClass != null ? Router.edgeFilterClass : (Router.edgeFilterClass = Router.loadClass("b.i.i5"))));
        } catch (IllegalArgumentException e) {
            throw e;
        }

        try {
            profile.pathListener = (PathListener) handlerMap.get((Router.pathListenerClass != null ? Router.pathListenerClass : (Router.pathListenerClass = Router.loadClass("b.i.bP"))));
        } catch (IllegalArgumentException e) {
            throw e;
        }

        try {
            profile.costListener = (CostListener) handlerMap.get((Router.costListenerClass != null ? Router.costListenerClass : (Router.costListenerClass = Router.loadClass("b.i.gd"))));
        } catch (IllegalArgumentException e) {
            throw e;
        }

        try {
            profile.childSelector = (ChildSelector) handlerMap.get((Router.childSelectorClass != null ? Router.childSelectorClass : (Router.childSelectorClass = Router.loadClass("b.i.dz"))));
        } catch (IllegalArgumentException e) {
            throw e;
        }

        try {
            profile.bendHandler = (BendHandler) handlerMap.get((Router.bendHandlerClass != null ? Router.bendHandlerClass : (Router.bendHandlerClass = Router.loadClass("b.i.kc"))));
        } catch (IllegalArgumentException e) {
            throw e;
        }

        try {
            profile.graph = (Graph) handlerMap.get((Router.graphClass != null ? Router.graphClass : (Router.graphClass = Router.loadClass("b.i.C"))));
        } catch (IllegalArgumentException e) {
            throw e;
        }

        try {
            profile.pathResult = (PathResult) handlerMap.get((Router.pathResultClass != null ? Router.pathResultClass : (Router.pathResultClass = Router.loadClass("b.i.jJ"))));
        } catch (IllegalArgumentException e) {
            throw e;
        }

        try {
            profile.pathObserver = (PathObserver) handlerMap.get((Router.pathObserverClass != null ? Router.pathObserverClass : (Router.pathObserverClass = Router.loadClass("b.i.bu"))));
        } catch (IllegalArgumentException e) {
            throw e;
        }

        try {
            profile.pathStore = (PathStore) handlerMap.get((Router.pathStoreClass != null ? Router.pathStoreClass : (Router.pathStoreClass = Router.loadClass("b.i.kG"))));
        } catch (IllegalArgumentException e) {
            throw e;
        }

        try {
            profile.edgeGroup = (EdgeGroup) handlerMap.get((Router.edgeGroupClass != null ? Router.edgeGroupClass : (Router.edgeGroupClass = Router.loadClass("b.i.cS"))));
        } catch (IllegalArgumentException e) {
            throw e;
        }

        // The two required handlers are checked only after every field is copied; when both are
        // absent, the path calculator is the one reported.
        try {
            if (profile.pathCalculator == null) {
                throw new IllegalArgumentException("Need PathCalculator instance!");
            }
        } catch (IllegalArgumentException e) {
            throw e;
        }

        try {
            if (profile.bendHandler == null) {
                throw new IllegalArgumentException("Need BendHandler instance!");
            }
        } catch (IllegalArgumentException e) {
            throw e;
        }

        // A name already present is replaced by the new profile, and getProfileNames shows the
        // addition at once because it views this map's key set.
        profiles.put(name, profile);
    }

    /**
     * Returns the handler of the given type from the named profile, or null if
     * there is no such profile or the type is not a handler type.
     */
    public Object get(String name, Class type) {
        long key = seed ^ 0x1960970479b5L;
        // Only named profiles are searched, so the default profile is not reachable through this
        // method unless something was registered under that same name.
        RoutingProfile profile = (RoutingProfile) profiles.get(name);

        try {
            if (profile == null) {
                return null;
            }
        } catch (IllegalArgumentException e) {
            throw e;
        }

        try {
            // Types are matched with ==, so only the exact handler Class works: a subclass or an
            // implementing class falls through every test and yields null. A matched field can
            // itself be null when that handler was not in the map given to register.
            if (type == (Router.nodeFactoryClass != null ? Router.nodeFactoryClass : (Router.nodeFactoryClass = Router.loadClass("b.i.ig")))) {
                return profile.nodeFactory;
            }
        } catch (IllegalArgumentException e) {
            throw e;
        }

        try {
            if (type == (Router.edgeFactoryClass != null ? Router.edgeFactoryClass : (Router.edgeFactoryClass = Router.loadClass("b.i.he")))) {
                return profile.edgeFactory;
            }
        } catch (IllegalArgumentException e) {
            throw e;
        }

        try {
            if (type == (Router.costModelClass != null ? Router.costModelClass : (Router.costModelClass = Router.loadClass("b.i.e3")))) {
                return profile.costModel;
            }
        } catch (IllegalArgumentException e) {
            throw e;
        }

        try {
            if (type == (Router.heuristicModelClass != null ? Router.heuristicModelClass : (Router.heuristicModelClass = Router.loadClass("b.i.j7")))) {
                return profile.heuristicModel;
            }
        } catch (IllegalArgumentException e) {
            throw e;
        }

        try {
            if (type == (Router.nodeFilterClass != null ? Router.nodeFilterClass : (Router.nodeFilterClass = Router.loadClass("b.i.dv")))) {
                return profile.nodeFilter;
            }
        } catch (IllegalArgumentException e) {
            throw e;
        }

        try {
            if (type == (Router.pathCalculatorClass != null ? Router.pathCalculatorClass : (Router.pathCalculatorClass = Router.loadClass("b.i.hk")))) {
                return profile.pathCalculator;
            }
        } catch (IllegalArgumentException e) {
            throw e;
        }

        try {
            if (type == (Router.edgeFilterClass != null ? Router.edgeFilterClass : (Router.edgeFilterClass = Router.loadClass("b.i.i5")))) {
                return profile.edgeFilter;
            }
        } catch (IllegalArgumentException e) {
            throw e;
        }

        try {
            if (type == (Router.pathListenerClass != null ? Router.pathListenerClass : (Router.pathListenerClass = Router.loadClass("b.i.bP")))) {
                return profile.pathListener;
            }
        } catch (IllegalArgumentException e) {
            throw e;
        }

        try {
            if (type == (Router.costListenerClass != null ? Router.costListenerClass : (Router.costListenerClass = Router.loadClass("b.i.gd")))) {
                return profile.costListener;
            }
        } catch (IllegalArgumentException e) {
            throw e;
        }

        try {
            if (type == (Router.childSelectorClass != null ? Router.childSelectorClass : (Router.childSelectorClass = Router.loadClass("b.i.dz")))) {
                return profile.childSelector;
            }
        } catch (IllegalArgumentException e) {
            throw e;
        }

        try {
            if (type == (Router.bendHandlerClass != null ? Router.bendHandlerClass : (Router.bendHandlerClass = Router.loadClass("b.i.kc")))) {
                return profile.bendHandler;
            }
        } catch (IllegalArgumentException e) {
            throw e;
        }

        try {
            if (type == (Router.graphClass != null ? Router.graphClass : (Router.graphClass = Router.loadClass("b.i.C")))) {
                return profile.graph;
            }
        } catch (IllegalArgumentException e) {
            throw e;
        }

        try {
            if (type == (Router.pathResultClass != null ? Router.pathResultClass : (Router.pathResultClass = Router.loadClass("b.i.jJ")))) {
                return profile.pathResult;
            }
        } catch (IllegalArgumentException e) {
            throw e;
        }

        try {
            if (type == (Router.pathObserverClass != null ? Router.pathObserverClass : (Router.pathObserverClass = Router.loadClass("b.i.bu")))) {
                return profile.pathObserver;
            }
        } catch (IllegalArgumentException e) {
            throw e;
        }

        try {
            if (type == (Router.pathStoreClass != null ? Router.pathStoreClass : (Router.pathStoreClass = Router.loadClass("b.i.kG")))) {
                return profile.pathStore;
            }
        } catch (IllegalArgumentException e) {
            throw e;
        }

        try {
            if (type == (Router.edgeGroupClass != null ? Router.edgeGroupClass : (Router.edgeGroupClass = Router.loadClass("b.i.cS")))) {
                return profile.edgeGroup;
            }
        } catch (IllegalArgumentException e) {
            throw e;
        }

        // Reached for any type that is not one of the handler classes tested above.
        return null;
    }

    /**
     * Package-private access to the default profile, which register, remove and attach never
     * touch.
     */
    RoutingProfile getDefaultProfile() {
        return defaultProfile;
    }

    /**
     * Makes the given {@link Router} use the named profile and notifies the
     * profile's observer. Throws if no profile is registered under the name.
     */
    public void attach(Router router, String name) {
        // Looked up and validated before the router is touched, so an unknown name throws
        // IllegalArgumentException and leaves the router's profile as it was.
        RoutingProfile profile = (RoutingProfile) profiles.get(name);

        try {
            if (profile == null) {
                throw new IllegalArgumentException();
            }
        } catch (IllegalArgumentException e) {
            throw e;
        }

        // Compared by identity: reattaching the same stored profile does nothing, with no observer
        // call and no refresh. A profile registered again under the same name is a new object and
        // triggers a full switch.
        if (Router.getProfile(router) == profile) {
            return;
        } else {

            try {
                // The profile is set first, so the observer is read from the new profile and sees
                // the router already switched; refresh runs last, after the observer has been
                // told.
                Router.setProfile(router, profile);
                if (Router.getProfile(router).pathObserver != null)
                    Router.getProfile(router).pathObserver.profileChanged(router);
                router.refresh();
                // fails after the switch when Debugging.enabled is set
                if (Debugging.enabled)
                    throw new IllegalArgumentException();
            } catch (IllegalArgumentException e) {
                throw e;
            }
        }

    }

    /**
     * Returns the same unmodifiable view each time. It changes as profiles are registered or
     * removed, and any attempt to modify it through this set throws UnsupportedOperationException.
     */
    public Set getProfileNames() {
        return profileNames;
    }

    /**
     * Removing a name that is not registered does nothing; a removed name disappears from
     * getProfileNames at once.
     */
    public void remove(String name) {
        profiles.remove(name);
    }

    /**
     * Maps profile names to RoutingProfile objects. profileNames wraps this map's key set, so if
     * this field is ever reassigned, profileNames must be rebuilt from the new map or it keeps
     * showing the old names.
     */
    Map profiles;
    final private RoutingProfile defaultProfile;
    Set profileNames;

    private RoutingRegistry() {
        long key = seed ^ 0x54b5871cc158L;
        // The default profile is built directly rather than through register, so it never enters
        // profiles; its two handlers are created once per registry.
        this.defaultProfile = new RoutingProfile("DEFAULT");

        try {
            this.defaultProfile.bendHandler = new DefaultBendHandler();
        } catch (IllegalArgumentException e) {
            throw e;
        }

        try {
            this.defaultProfile.pathCalculator = new DefaultPathCalculator();
        } catch (IllegalArgumentException e) {
            throw e;
        }

        // profiles must exist before profileNames wraps its key set; swapping these two steps
        // would call keySet on a null map and throw NullPointerException.
        this.profiles = new HashMap();
        this.profileNames = Collections.unmodifiableSet(this.profiles.keySet());
    }

    /**
     * Delegates to the private constructor, so a registry made this way starts with its own
     * default profile and an empty name map, separate from the shared instance.
     */
    RoutingRegistry(Marker marker) {
        this();
    }
}
