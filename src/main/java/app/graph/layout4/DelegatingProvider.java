/*
 * Adapts a reader and writer pair to the data provider interface. get hands out one shared
 * ValueHelper holding the requested key instead of a value, while the typed getters return false
 * or zero. The single-map constructors pass the same map as both writer and reader, and the static
 * accessors expose the pair within the package.
 */
package app.graph.layout4;

public class DelegatingProvider implements app.base.DataProvider {
    private app.base.DataProvider reader;
    private app.base.DataAcceptor writer;
    private ValueHelper helper;

    public DelegatingProvider(app.base.NodeMap map) {
        this(map, map);
    }

    public DelegatingProvider(app.base.EdgeMap map) {
        this(map, map);
    }

    public DelegatingProvider(app.base.DataMap map) {
        this(map, map);
    }

    public DelegatingProvider(app.base.DataAcceptor writer, app.base.DataProvider reader) {
        this.helper = new ValueHelper(this);
        this.reader = reader;
        this.writer = writer;
    }

    /**
     * The same helper is reused and its key overwritten on every call, so a caller must finish
     * with one result before calling get again.
     */
    public Object get(Object key) {
        this.helper.key = key;
        return this.helper;
    }

    public boolean getBool(Object key) {
        return false;
    }

    public double getDouble(Object key) {
        return 0.0;
    }

    public int getInt(Object key) {
        return 0;
    }

    static app.base.DataProvider getReader(DelegatingProvider provider) {
        return provider.reader;
    }

    static app.base.DataAcceptor getWriter(DelegatingProvider provider) {
        return provider.writer;
    }
}
