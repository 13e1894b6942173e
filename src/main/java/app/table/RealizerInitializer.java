package app.table;

/**
 * Configuration element that initializes a realizer when its configuration is applied.
 */
public interface RealizerInitializer {
    void initialize(ConfigurableRealizer realizer);
}
