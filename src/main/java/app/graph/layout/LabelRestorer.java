package app.graph.layout;

/**
 * Routes the edges marked under the data key anew, orthogonally between their current end
 * points, as {@link LabelSpacer} does; an alternative first stage of a {@link LayoutPipeline}.
 */
public class LabelRestorer extends LabelSpacer {
}
