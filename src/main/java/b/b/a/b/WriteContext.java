package b.b.a.b;

import java.util.Collection;
import java.util.Map;

/**
 * Write context: the graph, the writer, the item being written, the containers around it
 * (innermost first) and lookup objects by type.
 */
public class WriteContext
{
  private final app.base.Graph graph;

  private final XmlWriter writer;

  private final Object current;

  private final Collection containers;

  private final Map lookup;

  public WriteContext(app.base.Graph graph, XmlWriter writer, Object current, Collection containers, Map lookup)
  {
    this.graph = graph;
    this.writer = writer;
    this.current = current;
    this.containers = containers;
    this.lookup = lookup;
  }

  /** The object registered for the type, or null. */
  public Object lookup(Class type)
  {
    return lookup.get(type);
  }

  /** The item being written. */
  public Object getCurrentItem()
  {
    return current;
  }

  public XmlWriter getWriter()
  {
    return writer;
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
}
