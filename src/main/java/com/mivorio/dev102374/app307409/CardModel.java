package com.mivorio.dev102374.app307409;

/**
 * Describes the cards of a BaseCard list: the layout each card is inflated from.
 */
public final class CardModel {
    private final CardLayout layout = new DefaultCardLayout();

    public CardLayout getLayout() {
        return layout;
    }
}
