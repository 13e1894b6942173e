package b.b.a.b;

/**
 * Thrown when an item cannot be written.
 */
public class WriteException extends Exception
{
  public WriteException(String message)
  {
    super(message);
  }
}
