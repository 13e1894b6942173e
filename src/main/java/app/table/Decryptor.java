package app.table;

/**
 * Seed holder for the obfuscation keys kept in static fields. It only mixes longs; it decodes
 * nothing and never throws.
 */
public class Decryptor {
    private final long seed;

    private Decryptor(long seed) {
        this.seed = seed;
    }

    /**
     * Returns a holder for the two parts of a key. The third argument is not used.
     */
    public static Decryptor link(long high, long low, Object context) {
        return new Decryptor(high ^ low);
    }

    /**
     * Same as {@link #link(long, long, Object)}.
     */
    public static Decryptor create(long high, long low, Object context) {
        return link(high, low, context);
    }

    public long advance(long step) {
        return seed ^ step;
    }

    public long derive(long step) {
        return advance(step);
    }

    public long deriveKey(long step) {
        return advance(step);
    }

    public long key(long step) {
        return advance(step);
    }
}
