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

  public void j(WriteEvent writeContext)
  {
    b.b.a.b.WriteContext context = writeContext.b();
    HierarchyView folderCheck = (HierarchyView) context.a( HierarchyView.class );
    if (folderCheck != null) {
      java.lang.Object owner = context.d();
      if ((owner instanceof Node2) && !folderCheck.a(context, (Node2) owner)) {
        context.b().a("yfiles.foldertype", "group");
      }
    }
  }
}
