/*
 * Fixes the namespace, the local name DefaultEdge and a null prefix that AbstractEdgeSerializer
 * uses to match Path children and to name the element it writes.
 */
package io.graphml.reader.handlers;

final class DefaultEdgeSerializer extends AbstractEdgeSerializer
{

  private DefaultEdgeSerializer()
  {
  }

  DefaultEdgeSerializer(ConstructorAccess access)
  {
    this();
  }

  public java.lang.String getNamespace()
  {
    return "http://www.yworks.com/xml/graphml";
  }

  public java.lang.String getLocalName()
  {
    return "DefaultEdge";
  }

  public java.lang.String getPrefix()
  {
    return null;
  }
}
