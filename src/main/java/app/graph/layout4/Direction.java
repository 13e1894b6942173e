/*
 * Defines byte codes for directions and one shared Direction per code; the private constructor
 * keeps those seven the only instances.
 */
package app.graph.layout4;

public final class Direction
{
	public static final byte NONE= -1;
	public static final byte NORTH= 0x00;
	public static final byte EAST=  0x01;
	public static final byte SOUTH= 0x02;
	public static final byte WEST=  0x04;
	public static final byte ANY= 6;
	/**
	 * 0x01 | 0x04 gives 5, which differs from every other code here, including ANY (6).
	 */
	public static final byte UNDEFINED= EAST | WEST;
	
	public static final Direction NONE_INSTANCE= new Direction(NONE);
	
	static final Direction NORTH_INSTANCE= new Direction(NORTH);
	static final Direction SOUTH_INSTANCE= new Direction(SOUTH);
	static final Direction EAST_INSTANCE=  new Direction(EAST);
	static final Direction WEST_INSTANCE=  new Direction(WEST);
	static final Direction ANY_INSTANCE= new Direction(ANY);
	static final Direction UNDEFINED_INSTANCE= new Direction(UNDEFINED);
	
	final byte value;
	private Direction(byte value)
	{
		this.value= value;
	}
	public byte getValue()
	{
		return value;
	}
}
