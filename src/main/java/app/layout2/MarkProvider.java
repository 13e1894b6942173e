package app.layout2;

import app.base.DataProvider;
import app.util.ForwardingProvider;

/**
 * Stands under {@code GroupingKeys.MARK_KEY} while an {@link EdgeLayout} runs and answers from the
 * provider that was registered there before.
 */
class MarkProvider extends ForwardingProvider {
    MarkProvider(EdgeLayout layout, DataProvider original) {
        super(original);
    }
}
