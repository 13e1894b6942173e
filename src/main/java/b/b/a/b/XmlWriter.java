package b.b.a.b;

import java.util.LinkedList;

/**
 * GraphML writer: appends elements and attributes to a DOM node. Elements are opened with
 * {@link #writeStartElement(String, String)} or {@link #writeStartElement(String, String, String)} and closed with {@link #writeEndElement}; attributes go to
 * the element opened last.
 */
public class XmlWriter
{
  private final org.w3c.dom.Document document;

  private final LinkedList open = new LinkedList();

  /**
   * Writes below the given node (a document or an element).
   */
  public XmlWriter(org.w3c.dom.Node parent)
  {
    this.document = (parent instanceof org.w3c.dom.Document) ? (org.w3c.dom.Document) parent : parent.getOwnerDocument();
    this.open.addFirst(parent);
  }

  /**
   * Opens an element without prefix in the namespace.
   */
  public void writeStartElement(String localName, String namespace)
  {
    writeStartElement(null, localName, namespace);
  }

  /**
   * Opens an element; a null prefix writes the local name alone.
   */
  public void writeStartElement(String prefix, String localName, String namespace)
  {
    org.w3c.dom.Element element = document.createElementNS(namespace, (prefix == null) ? localName : prefix + ":" + localName);
    ((org.w3c.dom.Node) open.getFirst()).appendChild(element);
    open.addFirst(element);
  }

  public void writeAttribute(String name, double value)
  {
    writeAttribute(name, Double.toString(value));
  }

  public void writeAttribute(String name, String value)
  {
    ((org.w3c.dom.Element) open.getFirst()).setAttribute(name, value);
  }

  /**
   * Closes the element opened last.
   */
  public void writeEndElement()
  {
    open.removeFirst();
  }
}
