package app.layout.core;

/**
 * Measurement box passed to {@link Processor#measureItem}.
 */
public class Box {
}
