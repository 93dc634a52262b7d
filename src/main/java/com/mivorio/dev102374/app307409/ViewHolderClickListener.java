package com.mivorio.dev102374.app307409;

/**
 * Receives clicks on card items, identified by their binding view holder.
 */
public interface ViewHolderClickListener {
    /**
     * Called when a card item is clicked.
     * @param holder The item's view holder.
     */
    void onItemClick(BindingViewHolder holder);
}
