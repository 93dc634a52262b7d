package com.mivorio.dev102374.app307409;

/**
 * Swatch callback interface.
 */
public interface SwatchConsumer {
    /**
     * Called when a swatch is available.
     * @param swatch the swatch
     */
    void accept(android.support.v7.d.b swatch);

    /**
     * Called when a swatch for an index is available.
     * @param swatch the swatch
     * @param index the index
     */
    void accept(android.support.v7.d.b swatch, int index);
}
