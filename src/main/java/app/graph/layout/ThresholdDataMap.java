package app.graph.layout;

import app.base.DataMap;

/**
 * Adapter for a data map that tracks the largest finite value stored.
 * <br>
 * A finite stored value is read as the offset plus its distance below that
 * largest value; NaN and infinite values are read as 0.
 */
class ThresholdDataMap implements DataMap {
    
    private final DataMap delegate;
    private final double offset;
    private double maxValue;
    
    private ThresholdDataMap(DataMap delegate, double lowerBound) {
	this.delegate = delegate;
	this.offset = lowerBound;
	// Starts below any finite value so the first finite put becomes the maximum.
	this.maxValue = -Double.MAX_VALUE;
    }
    
    
    public DataMap getDelegate() {
        return delegate;
    }
    
        
    public void set(Object item, Object value) {
	// Non-Double values are dropped without writing the delegate.
	if (value instanceof Double) {
	    putDouble(item, ((Double)value).doubleValue());
	}
    }


    public void set(Object item, double value) {
	delegate.putDouble(item, value);
	// The delegate stores every value, but only finite ones can raise the maximum; it never drops,
	// even when the item holding it is overwritten.
	if (Double.isInfinite(value) || Double.isNaN(value)) {
	    return;
	}
	if (value > maxValue) {
	    maxValue = value;
	}
    }


    public void set(Object item, int value) {
	throw new UnsupportedOperationException();                     
    }


    public void set(Object item, boolean value) {
	throw new UnsupportedOperationException();                     
    }


    public int getInt(Object item) {
	throw new UnsupportedOperationException();
    }


    public boolean getBool(Object item) {
	throw new UnsupportedOperationException();
    }
    
    
    public Object get(Object item) {
	return new Double(getDouble(item));
    }


    public double getDouble(Object item) {
	double stored = delegate.getDouble(item);
	// With offset 1 and maximum 10, a stored 4 reads as 7 and the maximum itself reads as the
	// offset.
	return (Double.isNaN(stored) || Double.isInfinite(stored))
		? 0.0 : offset + Math.max(maxValue - stored, 0.0);
    }
    
    
    /**
     * Unlike get, this returns the raw stored value.
     */
    public Object getValue(Object item) {
        return delegate.get(item);
    }


    public double peekDouble(Object item) {
         return delegate.getDouble(item);
    }
}
