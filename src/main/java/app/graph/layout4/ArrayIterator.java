/*
 * Walks the given array's elements in index order; remove is not supported.
 */
package app.graph.layout4;

import java.util.Iterator;
import java.util.NoSuchElementException;

final class ArrayIterator implements Iterator
{
	private final Object[] items;
	private int index;
	ArrayIterator(Object[] items)
	{
		this.items= items;
		this.index= 0;
	}
	public boolean hasNext()
	{
		if(index < items.length)
			return true;
		else
			return false;
	}
	public Object next()
	{
		// Checks the bound first so that reading past the end throws NoSuchElementException.
		if(!hasNext())
			throw new NoSuchElementException();
		else
			return items[index++];
	}
	public void remove()
	{
		throw new UnsupportedOperationException();
	}
}
