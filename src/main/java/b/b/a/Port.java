package b.b.a;

/**
 * A port of a node, as created by the element factory while reading.
 */
public class Port
{
}
