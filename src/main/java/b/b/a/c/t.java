package b.b.a.c;

/**
 * Deserializer: reads the element of an event when it knows the requested type and sets the
 * result on the event.
 */
public interface t
{
  void a(k event) throws I;
}
