package app.table;

/**
 * The bend handler of the default routing profile.
 */
public class DefaultBendHandler implements BendHandler {
}
