/*
 * Keeps one process-wide table from configuration names to RealizerConfiguration objects.
 * createConfig builds each one from a map whose keys are Class objects and whose values are the
 * elements for those classes. Callers fill a map from newConfigMap and register it with addConfig.
 * They then either read single elements with getConfigFor or attach a whole configuration to a
 * ConfigurableRealizer with applyConfig, which runs refreshNode. The name set handed out is a
 * read-only view of the table's keys, so it follows later adds and removes.
 */
package app.table;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public final class ConfigurationRegistry {
    private static final long configKey = Decryptor.link(4585388627372658984L, 6626851198167641258L, null).advance(114417507549076L);
    private static final ConfigurationRegistry instance = new ConfigurationRegistry();
    /**
     * Named "DEFAULT" but never put in configs, so it is absent from getConfigNames, and
     * requireConfig("DEFAULT") fails unless a configuration under that name is added.
     */
    private final RealizerConfiguration defaultConfig;
    Map configs;
    Set configNames;

    private ConfigurationRegistry() {
        long j = configKey ^ 0x3658c491d7b9L;
        this.defaultConfig = new RealizerConfiguration("DEFAULT");
        this.configs = new HashMap();
        // A view, not a snapshot: it reflects every later put or remove on configs, while callers
        // cannot change it through this set.
        this.configNames = Collections.unmodifiableSet(this.configs.keySet());
    }

    public static ConfigurationRegistry getInstance() {
        return instance;
    }

    public Map newConfigMap() {
        return new HashMap();
    }

    /**
     * A name already present is replaced. Realizers that took the old object keep it, and a later
     * applyConfig with that name sees a different object and refreshes them.
     */
    public void addConfig(String configName, Map configElements) {
        this.configs.put(configName, createConfig(configName, configElements));
    }

    /**
     * Returns null for an unregistered name or for a class outside the seventeen checked below.
     * Matching is by exact Class identity, so passing a subclass or an interface of a listed class
     * also yields null.
     */
    public Object getConfigFor(String configName, Class clazz) {
        long j = configKey ^ 0x2948f7222141L;
        RealizerConfiguration config = (RealizerConfiguration) this.configs.get(configName);
        try {
            if (config == null) {
                return null;
            }
            try {
                if (clazz == dC.class) {
                    return config.dcElement;
                }
                if (clazz == kv.class) {
                    return config.kvElement;
                }
                if (clazz == z.class) {
                    return config.zElement;
                }
                if (clazz == d2.class) {
                    return config.d2Element;
                }
                if (clazz == hW.class) {
                    return config.hwElement;
                }
                if (clazz == hQ.class) {
                    return config.hqElement;
                }
                if (clazz == jn.class) {
                    return config.jnElement;
                }
                if (clazz == h9.class) {
                    return config.h9Element;
                }
                if (clazz == c5.class) {
                    return config.c5Element;
                }
                if (clazz == e5.class) {
                    return config.e5Element;
                }
                if (clazz == jo.class) {
                    return config.joElement;
                }
                if (clazz == b.i.b.M.class) {
                    return config.mElement;
                }
                if (clazz == r.class) {
                    return config.rElement;
                }
                if (clazz == RealizerInitializer.class) {
                    return config.initializer;
                }
                if (clazz == ip.class) {
                    return config.ipElement;
                }
                if (clazz == gn.class) {
                    return config.gnElement;
                }
                if (clazz == gb.class) {
                    return config.gbElement;
                }
                return null;
            } catch (IllegalArgumentException e) {
                throw e;
            }
        } catch (IllegalArgumentException e) {
            throw e;
        }
    }

    RealizerConfiguration getDefaultConfig() {
        return this.defaultConfig;
    }

    /**
     * Unlike getConfigFor, a missing name throws IllegalArgumentException, quoting the name,
     * instead of returning null.
     */
    RealizerConfiguration requireConfig(String configName) {
        long j = configKey ^ 0x97cf4f502dfL;
        RealizerConfiguration config = (RealizerConfiguration) this.configs.get(configName);
        try {
            if (config == null) {
                throw new IllegalArgumentException(new StringBuffer().append("Given configuration for GenericNodeRealizer does not exist: \"").append(configName).append("\"").toString());
            }
            return config;
        } catch (IllegalArgumentException e) {
            throw e;
        }
    }

    public void applyConfig(ConfigurableRealizer realizer, String configName) {
        RealizerConfiguration config = requireConfig(configName);
        try {
            // Identity check: applying the configuration a realizer already holds does nothing, so
            // its initializer, update and refresh are not run again.
            if (realizer.configuration != config) {
                realizer.configuration = config;
                refreshNode(realizer);
            }
        } catch (IllegalArgumentException e) {
            throw e;
        }
    }

    public Set getConfigNames() {
        return this.configNames;
    }

    /**
     * Realizers already holding this configuration keep it; only later lookups by this name fail.
     */
    public void removeConfig(String configName) {
        this.configs.remove(configName);
    }

    /**
     * The initializer, if present, initializes the realizer first. Then update and refresh run, in
     * that order.
     */
    static void refreshNode(ConfigurableRealizer realizer) {
        // realizer.configuration must already be set; both callers in this class assign it just
        // before calling.
        RealizerInitializer initializer = realizer.configuration.initializer;
        try {
            if (initializer != null) {
                initializer.initialize(realizer);
            }
        } catch (IllegalArgumentException e) {
            throw e;
        }
        realizer.update();
        realizer.refresh();
    }

    /**
     * The configuration built here is never stored in configs, so it cannot be found by name. The
     * realizer is refreshed even if its previous configuration had the same contents.
     */
    static void applyNewConfig(ConfigurableRealizer realizer, String configName, Map configElements) {
        realizer.configuration = createConfig(configName, configElements);
        refreshNode(realizer);
    }

    /**
     * Keys absent from configElements leave their field null. A value of the wrong type for its
     * key fails with ClassCastException at the matching cast.
     */
    private static RealizerConfiguration createConfig(String configName, Map configElements) {
        long j = configKey ^ 0x4727f37feb0fL;
        RealizerConfiguration config = new RealizerConfiguration(configName);
        config.dcElement = (dC) configElements.get(dC.class);
        config.kvElement = (kv) configElements.get(kv.class);
        config.zElement = (z) configElements.get(z.class);
        config.d2Element = (d2) configElements.get(d2.class);
        config.hwElement = (hW) configElements.get(hW.class);
        config.hqElement = (hQ) configElements.get(hQ.class);
        config.jnElement = (jn) configElements.get(jn.class);
        config.h9Element = (h9) configElements.get(h9.class);
        config.c5Element = (c5) configElements.get(c5.class);
        config.e5Element = (e5) configElements.get(e5.class);
        config.joElement = (jo) configElements.get(jo.class);
        config.mElement = (b.i.b.M) configElements.get(b.i.b.M.class);
        config.rElement = (r) configElements.get(r.class);
        config.initializer = (RealizerInitializer) configElements.get(RealizerInitializer.class);
        config.ipElement = (ip) configElements.get(ip.class);
        config.gnElement = (gn) configElements.get(gn.class);
        config.gbElement = (gb) configElements.get(gb.class);
        return config;
    }
}
