package b.b.a.c;

/**
 * Thrown when a GraphML element cannot be read.
 */
public class I extends Exception
{
  public I(String message)
  {
    super(message);
  }
}
