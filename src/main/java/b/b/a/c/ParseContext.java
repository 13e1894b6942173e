package b.b.a.c;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Parse context: the graph, the item being read, the containers around it (innermost first),
 * lookup objects by type and the deserializers that read nested elements.
 */
public class ParseContext
{
  private final app.base.Graph graph;

  private final Object owner;

  private final Collection containers;

  private final Map lookup;

  private final List deserializers;

  public ParseContext(app.base.Graph graph, Object owner, Collection containers, Map lookup, List deserializers)
  {
    this.graph = graph;
    this.owner = owner;
    this.containers = containers;
    this.lookup = lookup;
    this.deserializers = deserializers;
  }

  /** The item being read. */
  public Object getCurrentItem()
  {
    return owner;
  }

  public app.base.Graph getGraph()
  {
    return graph;
  }

  /** The containers around the current item. */
  public Collection getContainers()
  {
    return containers;
  }

  /** The object registered for the type, or null. */
  public Object lookup(Class type)
  {
    return lookup.get(type);
  }

  /**
   * Reads the node as the given type: asks each deserializer in turn and returns the first result,
   * or null if none reads it.
   */
  public Object deserialize(ParseContext context, org.w3c.dom.Node node, Class type) throws ReadException
  {
    DeserializationEvent event = new DeserializationEvent(type, node, context);
    for (Iterator it = deserializers.iterator(); it.hasNext();) {
      ((Deserializer) it.next()).deserialize(event);
      if (event.done) {
        return event.result;
      }
    }
    return null;
  }
}
