package app.table;

import java.awt.datatransfer.Transferable;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;

/**
 * Decides which drags and drops a drop target takes, and reads the dropped data.
 */
abstract class DropHandler {
    public abstract boolean rejectDrag(DropTargetDragEvent event);

    public abstract boolean acceptDrag(DropTargetDragEvent event);

    public abstract boolean acceptDrop(DropTargetDropEvent event);

    protected abstract Object extractData(Transferable transferable);
}
