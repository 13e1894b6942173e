/*
 * While a node is written, adds the foldertype attribute with the value group when the context
 * offers a HierarchyView that reports the Node2 as not normal. With NodeDataAdapter, that means
 * group nodes. Without a HierarchyView, nothing is written.
 */
package io.graphml.reader.handlers;

import b.b.a.b.OutputHandler;
import b.b.a.b.HierarchyView;
import b.b.a.b.WriteEvent;
import app.base.Node2;

class FolderGroupWriter extends OutputHandler
{

  private FolderGroupWriter()
  {
  }

  FolderGroupWriter(ConstructorAccess access)
  {
    this();
  }

  public void addAttributes(WriteEvent event)
  {
    b.b.a.b.WriteContext context = event.getContext();
    HierarchyView folderCheck = (HierarchyView) context.lookup( HierarchyView.class );
    if (folderCheck != null) {
      java.lang.Object owner = context.getCurrentItem();
      if ((owner instanceof Node2) && !folderCheck.isNormalNode(context, (Node2) owner)) {
        context.getWriter().writeAttribute("yfiles.foldertype", "group");
      }
    }
  }
}
