package app.labels;

import app.base.DataProvider;
import app.util.ForwardingProvider;

/**
 * Read-only view of a caller's selection provider, registered while DefaultLabelLayouter runs its
 * layouter: the stages read the caller's values but cannot write into the caller's map.
 */
class DataMapRedirect extends ForwardingProvider {
    DataMapRedirect(DefaultLabelLayouter owner, DataProvider selection) {
        super(selection);
    }
}
