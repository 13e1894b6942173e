package app.layout.core;

/**
 * Measurement specification passed to {@link Processor#measureItem}.
 */
public class Spec {
}
