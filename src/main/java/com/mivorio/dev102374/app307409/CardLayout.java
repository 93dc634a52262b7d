package com.mivorio.dev102374.app307409;

/**
 * An interface for describing card layout information.
 */
public interface CardLayout {
    /**
     * The layout resource for a card, and the number of spans it uses.
     */
    int getLayoutId();
    int getSpanCount();
}
