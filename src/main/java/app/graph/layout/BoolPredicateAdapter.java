package app.graph.layout;

import app.base.DataProvider;
import app.util.ObjectPredicate;

/**
 * Allows access to bool data of a provider via {@link ObjectPredicate}.
 */
class BoolPredicateAdapter implements ObjectPredicate {
    
    private final DataProvider accessor;
    
    BoolPredicateAdapter(DataProvider accessor) {
	this.accessor = accessor;
    }
    

    /**
     * The provider is read on every test; nothing is cached.
     */
    public boolean test(Object item) {
	return accessor.getBool(item);
    }
}
