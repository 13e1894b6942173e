/*
 * Declares a readable, settable count and a done query.
 */
package app.graph.layout4;

public interface CounterState
{
	void setCount(int count);
	int count();
	boolean isDone();
}
