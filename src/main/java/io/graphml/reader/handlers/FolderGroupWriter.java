package io.graphml.reader.handlers;

import b.b.a.b.D;
import b.b.a.b.I;
import b.b.a.b.z;
import app.base.Node2;

class FolderGroupWriter extends D
{

  private FolderGroupWriter()
  {
  }

  FolderGroupWriter(ConstructorAccess access)
  {
    this();
  }

  public void j(z writeContext)
  {
    b.b.a.b.h context = writeContext.b();
    I folderCheck = (I) context.a( I.class );
    if (folderCheck != null) {
      java.lang.Object owner = context.d();
      if ((owner instanceof Node2) && !folderCheck.a(context, (Node2) owner)) {
        context.b().a("yfiles.foldertype", "group");
      }
    }
  }
}
