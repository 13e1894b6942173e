/*
 * Pairs a coordinate with a node-or-port type and a Box; ordering uses only the coordinate, so
 * positions at the same coordinate compare equal whatever their type.
 */
package app.graph.layout4;

class Position implements Comparable
{
	static final byte TYPE_NODE= 0;
	static final byte TYPE_PORT= 1;
	
	private double coordinate;
	private byte type;
	private Box bounds;
	
	Position(double coordinate, byte type, Box bounds)
	{
		this.coordinate= coordinate;
		this.type= type;
		this.bounds= bounds;
	}
	boolean isPlaced()
	{
		return type == TYPE_NODE;
	}
	public int compareTo(Object o)
	{
		Position p= (Position)o;
		
		if(coordinate < p.coordinate)
			return -1;
		else if(coordinate > p.coordinate)
			return 1;
		else
			return 0;
	}
	static double getCoordinate(Position pos)
	{
		return pos.coordinate;
	}
	static Box getBounds(Position pos)
	{
		return pos.bounds;
	}
}
