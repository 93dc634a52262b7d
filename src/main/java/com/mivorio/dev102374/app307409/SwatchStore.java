package com.mivorio.dev102374.app307409;

/**
 * Store for fixed-length swatch sets.
 */
public interface SwatchStore {
    /**
     * Gets the swatch at the specified index.
     *
     * @param index the position of the element to return
     * @return the swatch at the specified index or null if no element is stored for the index.
     */
    android.support.v7.d.b get(int index);

    /**
     * Sets the swatch at the specified index.
     *
     * @param index the location to update
     * @param swatch the swatch to place
     */
    void put(int index, android.support.v7.d.b swatch);
}
