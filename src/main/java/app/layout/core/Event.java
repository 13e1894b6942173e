package app.layout.core;

/**
 * Event at the start of a routing run.
 */
public class Event {
}
