package app.layout2;

/**
 * Settings of a group-bounds computation: whether node labels count (grouping) and whether edge
 * labels count (fallback).
 */
class PortModel {
    private final boolean grouping;
    private final boolean fallback;

    PortModel(boolean grouping, boolean fallback) {
        this.grouping = grouping;
        this.fallback = fallback;
    }

    boolean isGrouping() {
        return grouping;
    }

    boolean isFallback() {
        return fallback;
    }
}
