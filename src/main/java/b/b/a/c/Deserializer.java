package b.b.a.c;

/**
 * Deserializer: reads the element of an event when it knows the requested type and sets the
 * result on the event.
 */
public interface Deserializer
{
  void deserialize(DeserializationEvent event) throws ReadException;
}
