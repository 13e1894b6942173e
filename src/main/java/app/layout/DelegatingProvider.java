package app.layout;

import app.util.DataProviderAdapter;

/**
 * Stands under {@code GroupKeys.PROVIDER_KEY} while a {@link ChartLayout} runs and answers from
 * the provider that was registered there before.
 */
public class DelegatingProvider extends DataProviderAdapter
{
	private final ChartLayout layout;

	public DelegatingProvider(final ChartLayout layout)
	{
		this.layout = layout;
	}

	public Object get(final Object key)
	{
		return ChartLayout.getOriginalProvider(this.layout).get(key);
	}

	public int getInt(final Object key)
	{
		return ChartLayout.getOriginalProvider(this.layout).getInt(key);
	}

	public double getDouble(final Object key)
	{
		return ChartLayout.getOriginalProvider(this.layout).getDouble(key);
	}

	public boolean getBool(final Object key)
	{
		return ChartLayout.getOriginalProvider(this.layout).getBool(key);
	}
}
