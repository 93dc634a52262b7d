/*
 * Compares two ints by value; true only when they're equal.
 */
package com.mivorio.dev102374.app307409;

final class Comparisons {
    private Comparisons() {
    }

    static boolean areEqual(int first, int second) {
        return first == second;
    }
}
