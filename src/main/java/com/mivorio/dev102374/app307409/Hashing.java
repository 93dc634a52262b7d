package com.mivorio.dev102374.app307409;

import java.util.Arrays;

/**
 * Folds values into a running hash code, 31 * seed + the value's hash.
 */
final class Hashing {
    private Hashing() {
    }

    static int hash(int seed, int value) {
        return 31 * seed + value;
    }

    static int hash(int seed, Object[] values) {
        return 31 * seed + Arrays.hashCode(values);
    }
}
