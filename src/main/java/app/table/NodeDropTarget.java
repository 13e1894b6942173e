/*
 * Drop handler that never rejects a drag outright and accepts drags and drops only when
 * DropSupport finds one of its supported data flavors. Reading the dropped data is delegated to
 * the owning DropSupport, the only state this handler keeps.
 */
package app.table;

import java.awt.datatransfer.Transferable;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;

final class NodeDropTarget extends DropHandler {
    private final DropSupport owner;

    private NodeDropTarget(DropSupport owner) {
        this.owner = owner;
    }

    public boolean rejectDrag(DropTargetDragEvent dropTargetDragEvent) {
        return false;
    }

    public boolean acceptDrag(DropTargetDragEvent dropTargetDragEvent) {
        return DropSupport.acceptsDrag(dropTargetDragEvent, DropSupport.supportedFlavors());
    }

    public boolean acceptDrop(DropTargetDropEvent dropTargetDropEvent) {
        return DropSupport.acceptsDrop(dropTargetDropEvent, DropSupport.supportedFlavors());
    }

    protected Object extractData(Transferable transferable) {
        return this.owner.readData(transferable);
    }
}
