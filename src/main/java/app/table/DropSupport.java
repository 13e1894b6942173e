package app.table;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;

/**
 * Owner of a node drop target: the flavors it takes (text) and the reading of dropped data.
 */
class DropSupport {
    static DataFlavor[] supportedFlavors() {
        return new DataFlavor[] {DataFlavor.stringFlavor};
    }

    static boolean acceptsDrag(DropTargetDragEvent event, DataFlavor[] flavors) {
        for (int i = 0; i < flavors.length; i++) {
            if (event.isDataFlavorSupported(flavors[i])) {
                return true;
            }
        }
        return false;
    }

    static boolean acceptsDrop(DropTargetDropEvent event, DataFlavor[] flavors) {
        for (int i = 0; i < flavors.length; i++) {
            if (event.isDataFlavorSupported(flavors[i])) {
                return true;
            }
        }
        return false;
    }

    /**
     * The data in the first supported flavor, or null if it cannot be read.
     */
    Object readData(Transferable transferable) {
        DataFlavor[] flavors = supportedFlavors();
        for (int i = 0; i < flavors.length; i++) {
            if (transferable.isDataFlavorSupported(flavors[i])) {
                try {
                    return transferable.getTransferData(flavors[i]);
                } catch (Exception e) {
                    return null;
                }
            }
        }
        return null;
    }
}
