package app.layout;

/**
 * A step that {@link ChartLayout} runs on its layout model: once at the start, once after the
 * solver is set up, after each iteration or once at the end.
 */
public interface LayoutStep
{
	void buildConstraints(LayoutContext context, GeometryModel model);
}
