package app.layout;

import java.util.Comparator;

/**
 * Orders the {@link AccessTag}s in which the solver moves them.
 */
public interface SpanComparator extends Comparator
{
}
