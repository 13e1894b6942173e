package app.layout.core;

import java.util.HashMap;
import java.util.Map;

/**
 * A cell of the routing grid with keyed properties.
 */
public class Cell {
    private final Map properties = new HashMap();

    public Object getProperty(Object key) {
        return properties.get(key);
    }

    public void setProperty(Object key, Object value) {
        properties.put(key, value);
    }
}
