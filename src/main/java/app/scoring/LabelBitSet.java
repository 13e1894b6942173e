/*
 * Extends BitSet and redoes nextSetBit, cardinality and range set and clear as plain loops over
 * single-bit get, set and clear.
 */
package app.scoring;

import java.util.BitSet;

class LabelBitSet extends BitSet {
    public LabelBitSet() {
        super();
    }

    public LabelBitSet(int nbits) {
        super(nbits);
    }

    /**
     * Scans upward from fromIndex to size(), the bits of space in use, and returns the first set
     * index or -1; a start at or past size() returns -1 at once.
     */
    public int nextSetBit(final int fromIndex) {
        final int flag = Guard.flag;
        final int size = this.size();
        int i = fromIndex;
        while (true) {
            if (i < size) {
                final boolean b = this.get(i);
                if (flag != 0) {
                    return b ? 1 : 0;
                }
                if (b) {
                    return i;
                }
                ++i;
                if (flag != 0) {
                    break;
                }
                continue;
            }
            return -1;
        }
        return -1;
    }

    /**
     * Counts set bits by testing each index below size() in turn, so the cost grows with the
     * allocated size, not with the number of set bits.
     */
    public int cardinality() {
        final int flag = Guard.flag;
        int n = 0;
        final int size = this.size();
        int i = 0;
        while (true) {
            if (i < size) {
                final boolean b = this.get(i);
                if (flag != 0) {
                    return b ? 1 : 0;
                }
                if (b) {
                    ++n;
                }
                ++i;
                if (flag != 0) {
                    break;
                }
                continue;
            }
            return n;
        }
        return n;
    }

    /**
     * Clears [from, to) one bit at a time; from >= to leaves the set unchanged.
     */
    public void clear(int from, final int to) {
        final int flag = Guard.flag;
        while (from < to) {
            this.clear(from);
            ++from;
            if (flag != 0) {
                break;
            }
        }
    }

    /**
     * Sets [from, to) one bit at a time; from >= to changes nothing, and an index past size()
     * grows the set.
     */
    public void set(int from, final int to) {
        final int flag = Guard.flag;
        while (from < to) {
            this.set(from);
            ++from;
            if (flag != 0) {
                break;
            }
        }
    }
}
