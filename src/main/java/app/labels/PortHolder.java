package app.labels;

/**
 * Simple class implementing {@link LabelModelHolder}.
 */
public class PortHolder extends LabelLayouterBase implements LabelModelHolder {
    /**
     * Stored exactly as given, null included.
     */
    private Port port;

    public Port getPort() {
        return port;
    }

    public void setPort(Port value) {
        this.port = value;
    }
}
