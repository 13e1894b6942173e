package io.graphml.reader.handlers;

import b.b.a.b.D;
import b.b.a.b.I;
import b.b.a.b.z;
import b.f.G;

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
    I folderCheck = (I) context.a( ( GraphicsSupport.folderTypeClass == null ) ? ( GraphicsSupport.folderTypeClass = GraphicsSupport.classForName( "b.b.a.b.I" ) ) : GraphicsSupport.folderTypeClass );
    if (folderCheck != null) {
      java.lang.Object owner = context.d();
      if ((owner instanceof G) && !folderCheck.a(context, (G) owner)) {
        context.b().a("yfiles.foldertype", "group");
      }
    }
  }
}
