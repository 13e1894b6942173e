package app.layout.core;

/**
 * Event of a routing run passed to the processors.
 */
public class Gesture {
}
