package app.util;

import app.base.DataMap;
import app.base.Edge;
import app.base.EdgeMap;
import app.base.Node2;
import app.base.NodeMap;

import java.util.HashMap;

/**
 * Factories for data maps. The hash-backed maps take any key; the array-backed maps are indexed
 * by {@code index()} and need a graph whose indices do not change while the map is used.
 */
public final class Maps {
    private Maps() {
    }

    public static NodeMap createNodeMap() {
        return new HashDataMap();
    }

    public static EdgeMap createEdgeMap() {
        return new HashDataMap();
    }

    public static DataMap createDataMap() {
        return new HashDataMap();
    }

    /**
     * Node map over the given int array.
     */
    public static NodeMap newIntNodeMap(int[] values) {
        return new ArrayDataMap(values, null, null);
    }

    /**
     * Edge map over the given int array.
     */
    public static EdgeMap edgeMap(int[] values) {
        return new ArrayDataMap(values, null, null);
    }

    /**
     * Node map over the given boolean array.
     */
    public static NodeMap booleanNodeMap(boolean[] values) {
        return new ArrayDataMap(null, null, values);
    }

    /**
     * Node map over the given double array.
     */
    public static NodeMap wrap(double[] values) {
        return new ArrayDataMap(null, values, null);
    }

    /**
     * The int value of a Number, otherwise 0.
     */
    static int toInt(Object v) {
        return v instanceof Number ? ((Number) v).intValue() : 0;
    }

    /**
     * The double value of a Number, otherwise 0.
     */
    static double toDouble(Object v) {
        return v instanceof Number ? ((Number) v).doubleValue() : 0;
    }

    /**
     * The value of a Boolean, otherwise false.
     */
    static boolean toBool(Object v) {
        return v instanceof Boolean && ((Boolean) v).booleanValue();
    }

    /**
     * Map backed by a HashMap; a missing key reads as null, 0 or false.
     */
    static final class HashDataMap implements NodeMap, EdgeMap {
        private final HashMap map = new HashMap();

        public Object get(Object key) {
            return map.get(key);
        }

        public int getInt(Object key) {
            return toInt(map.get(key));
        }

        public double getDouble(Object key) {
            return toDouble(map.get(key));
        }

        public boolean getBool(Object key) {
            return toBool(map.get(key));
        }

        public void set(Object key, Object value) {
            map.put(key, value);
        }

        public void set(Object key, int value) {
            map.put(key, Integer.valueOf(value));
        }

        public void set(Object key, double value) {
            map.put(key, Double.valueOf(value));
        }

        public void set(Object key, boolean value) {
            map.put(key, Boolean.valueOf(value));
        }
    }

    /**
     * Map over exactly one of an int, double or boolean array, indexed by the key's index().
     */
    static final class ArrayDataMap implements NodeMap, EdgeMap {
        private final int[] ints;
        private final double[] doubles;
        private final boolean[] bools;

        ArrayDataMap(int[] ints, double[] doubles, boolean[] bools) {
            this.ints = ints;
            this.doubles = doubles;
            this.bools = bools;
        }

        private static int indexOf(Object key) {
            return key instanceof Node2 ? ((Node2) key).index() : ((Edge) key).index();
        }

        public Object get(Object key) {
            int i = indexOf(key);
            if (ints != null) {
                return Integer.valueOf(ints[i]);
            }
            if (doubles != null) {
                return Double.valueOf(doubles[i]);
            }
            return Boolean.valueOf(bools[i]);
        }

        public int getInt(Object key) {
            return toInt(get(key));
        }

        public double getDouble(Object key) {
            return toDouble(get(key));
        }

        public boolean getBool(Object key) {
            return toBool(get(key));
        }

        public void set(Object key, Object value) {
            int i = indexOf(key);
            if (ints != null) {
                ints[i] = toInt(value);
            } else if (doubles != null) {
                doubles[i] = toDouble(value);
            } else {
                bools[i] = toBool(value);
            }
        }

        public void set(Object key, int value) {
            set(key, Integer.valueOf(value));
        }

        public void set(Object key, double value) {
            set(key, Double.valueOf(value));
        }

        public void set(Object key, boolean value) {
            set(key, Boolean.valueOf(value));
        }
    }
}
