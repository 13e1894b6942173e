package app.layout;

/**
 * The default plugin: installs the spring-embedder {@link BaseForce}.
 */
public class CorePlugin implements LayoutPlugin
{
	public void attach(final ChartLayout layout)
	{
		layout.addConnector(new BaseForce());
	}
}
