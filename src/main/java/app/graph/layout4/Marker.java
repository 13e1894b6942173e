/*
 * Holds no state, so instances differ only by identity.
 */
package app.graph.layout4;

class Marker
{
	Marker()
	{
		super();
	}
}
