package b.b.a.b;

/**
 * Serializer: writes the value of an event when it knows its type and marks the event handled.
 */
public interface Serializer
{
  void serialize(SerializationEvent event) throws WriteException;
}
