package app.table;

/**
 * A configuration element type of {@link ConfigurationRegistry}.
 */
public interface gb {
}
