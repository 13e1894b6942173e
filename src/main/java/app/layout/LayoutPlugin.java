package app.layout;

/**
 * A plugin installs its forces and steps on a {@link ChartLayout}.
 */
public interface LayoutPlugin
{
	void attach(ChartLayout layout);
}
