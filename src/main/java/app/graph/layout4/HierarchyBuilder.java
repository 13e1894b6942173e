package app.graph.layout4;

import app.base.Node2;

/**
 * Builds the group hierarchy through its editor.
 */
final class HierarchyBuilder {
    final HierarchyEditor editor;

    HierarchyBuilder(HierarchyEditor editor) {
        this.editor = editor;
    }

    /** The parent of node, or null for a top-level node. */
    Node2 lookup(Node2 node) {
        return editor.parentOf(node);
    }
}
