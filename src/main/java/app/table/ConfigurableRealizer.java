package app.table;

/**
 * A node realizer configured by a named configuration of a {@link ConfigurationRegistry}.
 */
public class ConfigurableRealizer {
    RealizerConfiguration configuration;

    /**
     * Called after the configuration changed; a host program recomputes the realizer here. Does
     * nothing by default.
     */
    public void update() {
    }

    /**
     * Called after {@link #update}; a host program redraws the realizer here. Does nothing by
     * default.
     */
    public void refresh() {
    }
}
