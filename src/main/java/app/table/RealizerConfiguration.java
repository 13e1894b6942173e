package app.table;

/**
 * A named configuration: at most one element per configuration type.
 */
class RealizerConfiguration {
    final String name;
    dC dcElement;
    kv kvElement;
    z zElement;
    d2 d2Element;
    hW hwElement;
    hQ hqElement;
    jn jnElement;
    h9 h9Element;
    c5 c5Element;
    e5 e5Element;
    jo joElement;
    b.i.b.M mElement;
    r rElement;
    RealizerInitializer initializer;
    ip ipElement;
    gn gnElement;
    gb gbElement;

    RealizerConfiguration(String name) {
        this.name = name;
    }
}
