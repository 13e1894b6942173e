package app.util;

import java.util.Random;

/**
 * Seeded random numbers; the same seed gives the same sequence.
 */
public class RandomSource extends Random {

    public RandomSource(long seed) {
        super(seed);
    }
}
