package b.b.a.c;

/**
 * Thrown when a GraphML element cannot be read.
 */
public class ReadException extends Exception
{
  public ReadException(String message)
  {
    super(message);
  }
}
