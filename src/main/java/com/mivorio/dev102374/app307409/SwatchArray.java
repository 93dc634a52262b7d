package com.mivorio.dev102374.app307409;

import java.util.Arrays;

/**
 * A SwatchArray is a fixed-length container of swatches.
 */
public final class SwatchArray implements SwatchStore {
    /**
     * Fixed at construction; put ignores indices outside 0 to capacity - 1.
     */
    private int capacity;
    private int size;
    /**
     * Allocated on the first accepted put, so an array that is never written holds no storage.
     */
    private android.support.v7.d.b[] swatches;

    public SwatchArray() {
        this(10);
    }

    /**
     * Constructs a SwatchArray with the specified capacity.
     *
     * @param size capacity; indices outside of it are ignored
     */
    public SwatchArray(int size) {
        capacity = size;
    }

    /**
     * Puts an element into the set. Indices outside the capacity are ignored.
     *
     * @param index the index of the value to set
     * @param value the value to set
     */
    @Override
    public final void put(int index, android.support.v7.d.b value) {
        if (index >= 0 && index < capacity) {
            if (swatches == null) {
                swatches = new android.support.v7.d.b[capacity];
            }
            swatches[index] = value;
            // size is one past the highest index ever given a non-null value, and putting null
            // never shrinks it. For example, put(4, x) on an empty array makes size 5.
            if (value != null && index >= size) {
                size = index + 1;
            }
        }
    }

    /**
     * Returns the element at the specified index or null if the index is not present.
     *
     * @param index the index position
     * @return the element at the specified index
     */
    @Override
    public final android.support.v7.d.b get(int index) {
        // Indices at or beyond size return null even when they fall within capacity.
        return index >= 0 && index < size && swatches != null ? swatches[index] : null;
    }

    @Override
    public final boolean equals(Object obj) {
        boolean result = true;
        if (obj != this) {
            if (obj == null) {
                result = false;
            }
            else {
                if (!this.getClass().equals(obj.getClass())) {
                    result = false;
                }
                else {
                    SwatchArray other = (SwatchArray) obj;
                    // Equality compares size and stored elements but not capacity. A never-written
                    // array (null storage) differs from one holding only nulls.
                    if (!Comparisons.areEqual(size, other.size) || !Arrays.equals(swatches, other.swatches)) {
                        result = false;
                    }
                }
            }
        }

        return result;
    }

    @Override
    public final int hashCode() {
        int hashcode = 23;
        hashcode = Hashing.hash(hashcode, size);
        hashcode = Hashing.hash(hashcode, swatches);

        return hashcode;
    }

    @Override
    public final String toString() {
        String str = getClass().getName() + "{";
        for (int i = 0; i < size; i++) {
            if (i > 0) {
                str += ", ";
            }

            // Slots below size may still be null, and they print as "i:null".
            if (swatches[i] == null) {
                str += i + ":null";
            }
            else {
                str += i + ":" + swatches[i].toString();
            }
        }

        return str + ("}");
    }
}
