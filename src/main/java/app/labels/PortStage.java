package app.labels;

/**
 * The port stage of a {@link MultiStageLayouter}: after the next stage it moves the edge ends to
 * their port constraints or port candidates (see {@link PathLayouter}).
 */
public class PortStage extends PathLayouter {
	public PortStage() {
		super();
	}
}
