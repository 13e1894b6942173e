/*
 * Reads the foldertype attribute, as FolderGroupWriter writes it, into the context's
 * CreationProperties. The value folder sets the folder-node flag and group sets the group-node
 * flag, which GroupAwareElementFactory checks when it creates the node. Without a property map the
 * element is ignored.
 */
package io.graphml.reader.handlers;

import b.b.a.c.CreationProperties;

class FolderNodeProcessor extends b.b.a.c.InputHandler
{

  private FolderNodeProcessor()
  {
  }

  FolderNodeProcessor(ConstructorAccess access)
  {
    this();
  }

  public void handleElement(b.b.a.c.ElementEvent event)
  {
    CreationProperties propertyMap = (CreationProperties) event.getContext().lookup( CreationProperties.class );
    if (propertyMap != null) {
      org.w3c.dom.Element xmlNode = event.getElement();
      java.lang.String type = xmlNode.getAttribute("yfiles.foldertype");
      if ("folder".equals(type)) {
        propertyMap.put("y.io.graphml.input.CreationPropertyKeys.IS_FOLDER_NODE", java.lang.Boolean.TRUE);
        // Returning here keeps the two flags exclusive. Any other value, or a missing attribute,
        // sets neither flag.
        return;
      }
      if ("group".equals(type)) {
        propertyMap.put("y.io.graphml.input.CreationPropertyKeys.IS_GROUP_NODE", java.lang.Boolean.TRUE);
      }
    }
  }
}
