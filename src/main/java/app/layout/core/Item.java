package app.layout.core;

/**
 * An item of a route that processors may measure.
 */
public class Item {
}
