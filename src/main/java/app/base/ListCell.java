package app.base;

/**
 * Cell of a {@link ObjectList}. A removed cell keeps its links, so a walk standing on it can go on.
 */
public class ListCell {
    Object info;
    ListCell next;
    ListCell prev;

    ListCell(Object info) {
        this.info = info;
    }

    public Object getInfo() {
        return info;
    }

    /**
     * Same as {@link #getInfo()}.
     */
    public Object value() {
        return info;
    }

    public void setInfo(Object info) {
        this.info = info;
    }

    /**
     * The following cell, or null after the last one.
     */
    public ListCell next() {
        return next;
    }

    /**
     * The preceding cell, or null before the first one.
     */
    public ListCell prev() {
        return prev;
    }
}
