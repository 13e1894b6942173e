/*
 * Fixes the namespace, the local name DefaultNode and a null prefix that AbstractNodeSerializer
 * uses to match Geometry children and to name the element it writes.
 */
package io.graphml.reader.handlers;

final class DefaultNodeSerializer extends AbstractNodeSerializer
{

  private DefaultNodeSerializer()
  {
  }

  DefaultNodeSerializer(ConstructorAccess access)
  {
    this();
  }

  public java.lang.String getNamespace()
  {
    return "http://www.yworks.com/xml/graphml";
  }

  public java.lang.String getLocalName()
  {
    return "DefaultNode";
  }

  public java.lang.String getPrefix()
  {
    return null;
  }
}
