package com.mivorio.dev102374.app307409;

import android.view.View;

/**
 * Supplies a card's primary and secondary views, each built from the given parent binding.
 */
public interface ViewProvider {

    /**
     * Create the primary view for the card.
     *
     * @return the view
     */
    View createView(android.databinding.k parent);

    /**
     * Create the secondary view for the card.
     *
     * @return the view
     */
    View createSecondaryView(android.databinding.k parent);
}
