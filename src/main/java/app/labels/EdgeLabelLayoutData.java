/*
 * Holds per-edge label layout data: a LayoutFactory label model and a RouteOptions style, which
 * can be set from a flag byte or as an object. getFlags rebuilds one byte by OR-ing the style's
 * main and extra flag groups, so whether setFlags followed by getFlags returns the same byte
 * depends on how RouteOptions.fromFlags splits the byte.
 */
package app.labels;

import app.table.Decryptor;

public class EdgeLabelLayoutData extends LabelLayoutDataBase implements PortLayout {

    private LayoutFactory labelModel;
    /**
     * Starts from the style built from an all-clear flag byte, so getFlags has a style to read
     * before any setter is called.
     */
    private RouteOptions style = RouteOptions.fromFlags((byte) 0);
    private static final long KEY = Decryptor.create(2740145714607407837L, -8995967093112053810L, null).derive(249326936269830L);

    public LayoutFactory getLabelModel() {
        return labelModel;
    }

    public void setLabelModel(LayoutFactory model) {
        labelModel = model;
    }

    public void setFlags(byte flags) {
        style = RouteOptions.fromFlags(flags);
    }

    /**
     * Returns both flag groups of the current style combined.
     */
    public byte getFlags() {
        return (byte) (style.getMainFlags() | style.getExtraFlags());
    }

    public void setStyle(RouteOptions options) {
        long key = KEY ^ 0x5dc77fbeb337L;
        IllegalArgumentException illegalArgumentException;

        // A null style is rejected here, so this setter cannot leave getFlags and getStyle without
        // a style object.
        try {
            if (options == null) {
                illegalArgumentException = new IllegalArgumentException("null");
                throw illegalArgumentException;
            }
        } catch (IllegalArgumentException exception) {
            throw exception;
        }

        style = options;
    }

    public RouteOptions getStyle() {
        return style;
    }
}
