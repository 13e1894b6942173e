package app.layout.core;

/**
 * Router of the paths inside a bundle of routes.
 */
public class PathRouter {
}
