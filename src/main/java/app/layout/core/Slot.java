package app.layout.core;

/**
 * Measurement slot passed to {@link Processor#measureItem}.
 */
public class Slot {
}
