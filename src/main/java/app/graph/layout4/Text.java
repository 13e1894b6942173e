package app.graph.layout4;

/**
 * Text value of an Attributes label.
 */
final class Text {
    private Text() {
    }
}
