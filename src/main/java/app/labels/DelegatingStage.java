package app.labels;

import app.base.DataProvider;
import app.base.Edge;
import app.base.EdgeCursor;
import app.base.Graph;
import app.base.Node2;
import app.base.NodeCursor;
import app.util.DataProviderAdapter;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Runs a layouter on a graph whose layout comes from a {@link LabelLayoutProvider}. The graph is
 * copied into a new {@link LayoutGraph} with the provider's node bounds, edge layouts and labels;
 * the layouter runs on the copy, and the result is written back into the provider
 * ({@link #applyLayout}) or into a new {@link LayoutStore} ({@link #runStage}). The given graph
 * is never changed. While the layouter runs, the copy shows the data providers of the given graph,
 * read through the original elements.
 */
class DelegatingStage {
	private final Layouter layouter;

	DelegatingStage(final Layouter layouter) {
		this.layouter = layouter;
	}

	/**
	 * Lays out the graph and writes the result into the provider's node bounds and edge layouts.
	 */
	public void applyLayout(final Graph graph, final LabelLayoutProvider context) {
		final Copy copy = new Copy(graph, context);
		layouter.doLayout(copy);
		for (NodeCursor nc = graph.nodes(); nc.ok(); nc.next()) {
			final NodeBounds to = context.getNodeContext(nc.node());
			final NodeBounds from = copy.getNodeBounds((Node2) copy.copies.get(nc.node()));
			to.setLocation(from.getX(), from.getY());
			to.setSize(from.getWidth(), from.getHeight());
		}
		for (EdgeCursor ec = graph.edges(); ec.ok(); ec.next()) {
			context.getLabelLayout(ec.edge()).copyFrom(copy.getEdgeLayout((Edge) copy.copies.get(ec.edge())));
		}
	}

	/**
	 * Lays out the graph and returns the result as a new {@link LayoutStore}; neither the graph nor
	 * the provider's layouts change.
	 */
	public LabelLayoutProvider runStage(final Graph graph, final LabelLayoutProvider context) {
		final Copy copy = new Copy(graph, context);
		layouter.doLayout(copy);
		final LayoutStore store = new LayoutStore();
		for (NodeCursor nc = graph.nodes(); nc.ok(); nc.next()) {
			final Node2 c = (Node2) copy.copies.get(nc.node());
			final NodeBounds b = copy.getNodeBounds(c);
			store.putNodeLayout(nc.node(), new NodeBounds(b.getX(), b.getY(), b.getWidth(), b.getHeight()));
			store.putNodeLabels(nc.node(), copy.getNodeLabels(c));
		}
		for (EdgeCursor ec = graph.edges(); ec.ok(); ec.next()) {
			final Edge c = (Edge) copy.copies.get(ec.edge());
			final BendList path = new BendList();
			path.copyFrom(copy.getEdgeLayout(c));
			store.putEdgeLayout(ec.edge(), path);
			store.putEdgeLabels(ec.edge(), copy.getEdgeLabels(c));
		}
		return store;
	}

	/**
	 * The copy the layouter runs on. A provider key it did not register or remove itself reads the
	 * given graph's provider, with the copied elements mapped to their originals.
	 */
	private static final class Copy extends LayoutGraph {
		private final Graph source;
		/** Original element to copy. */
		final Map copies = new HashMap();
		/** Copy to original element. */
		private final Map originals = new HashMap();
		private final Set removedKeys = new HashSet();

		Copy(final Graph source, final LabelLayoutProvider context) {
			this.source = source;
			for (NodeCursor nc = source.nodes(); nc.ok(); nc.next()) {
				final Node2 n = nc.node();
				final Node2 c = createNode();
				map(n, c);
				final NodeBounds b = context.getNodeContext(n);
				getNodeBounds(c).setLocation(b.getX(), b.getY());
				getNodeBounds(c).setSize(b.getWidth(), b.getHeight());
				if (context.getNodeLabels(n) != null) {
					setNodeLabels(c, context.getNodeLabels(n));
				}
			}
			for (EdgeCursor ec = source.edges(); ec.ok(); ec.next()) {
				final Edge e = ec.edge();
				final Edge c = createEdge((Node2) copies.get(e.source()), (Node2) copies.get(e.target()));
				map(e, c);
				getEdgeLayout(c).copyFrom(context.getLabelLayout(e));
				if (context.getEdgeLabels(e) != null) {
					setEdgeLabels(c, context.getEdgeLabels(e));
				}
			}
		}

		private void map(final Object original, final Object copy) {
			copies.put(original, copy);
			originals.put(copy, original);
		}

		public DataProvider getDataProvider(final Object key) {
			final DataProvider dp = super.getDataProvider(key);
			if (dp != null || removedKeys.contains(key)) {
				return dp;
			}
			final DataProvider original = source.getDataProvider(key);
			return original != null ? new OriginalElementProvider(original) : null;
		}

		public void addDataProvider(final Object key, final DataProvider dp) {
			removedKeys.remove(key);
			super.addDataProvider(key, dp);
		}

		public void removeDataProvider(final Object key) {
			removedKeys.add(key);
			super.removeDataProvider(key);
		}

		/**
		 * Reads a provider of the given graph; copied elements are looked up as their originals,
		 * other keys as they are.
		 */
		private final class OriginalElementProvider extends DataProviderAdapter {
			private final DataProvider original;

			OriginalElementProvider(final DataProvider original) {
				this.original = original;
			}

			private Object originalOf(final Object key) {
				final Object o = originals.get(key);
				return o != null ? o : key;
			}

			public Object get(final Object key) {
				return original.get(originalOf(key));
			}

			public int getInt(final Object key) {
				return original.getInt(originalOf(key));
			}

			public double getDouble(final Object key) {
				return original.getDouble(originalOf(key));
			}

			public boolean getBool(final Object key) {
				return original.getBool(originalOf(key));
			}
		}
	}
}
