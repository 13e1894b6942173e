package b.i.b;

/**
 * A configuration element type of {@link app.table.ConfigurationRegistry}.
 */
public interface M {
}
