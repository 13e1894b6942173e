package b.b.a.b;

/**
 * Thrown when an item cannot be written.
 */
public class J extends Exception
{
  public J(String message)
  {
    super(message);
  }
}
