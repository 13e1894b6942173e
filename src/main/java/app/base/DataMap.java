package app.base;

/**
 * Read and write access to data associated with objects of any kind.
 */
public interface DataMap extends DataProvider, DataAcceptor {
}
