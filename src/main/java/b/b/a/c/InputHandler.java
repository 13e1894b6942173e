package b.b.a.c;

/**
 * Base of the handlers called for each element read.
 */
public abstract class InputHandler
{
  public abstract void handleElement(ElementEvent event);
}
