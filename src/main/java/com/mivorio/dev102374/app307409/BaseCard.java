package com.mivorio.dev102374.app307409;

import android.database.Cursor;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

/**
 * A list of cards over a cursor, one card per row. Each card is inflated from the CardModel's
 * layout into a CardWide01Binding; the subclass builds the card's values from the row and binds
 * its own layout variables.
 */
public abstract class BaseCard extends RecyclerView.Adapter<BindingViewHolder> {
    private final CardModel model;
    private Cursor cursor;

    public BaseCard(CardModel model) {
        this.model = model;
    }

    /**
     * The rows that differ between the two cursors; either one may be null when its count is 0.
     */
    protected abstract android.support.v7.h.b.b_2 calculateDiff(Cursor oldCursor, Cursor newCursor,
                                                              int oldItemCount, int newItemCount);

    /**
     * The card for the row the cursor is on.
     */
    public abstract CardItem buildCard(Cursor cursor);

    /**
     * Sets the subclass's layout variables on a card being bound.
     */
    protected abstract void bind(android.databinding.k dataBinding);

    /**
     * Shows the new cursor's rows, telling the list only which rows were inserted, removed or
     * changed. The old cursor is not closed here; its loader closes it.
     */
    public void swapCursor(Cursor newCursor) {
        if (newCursor == cursor) {
            return;
        }
        Cursor oldCursor = cursor;
        cursor = newCursor;
        if (oldCursor != null && oldCursor.isClosed()) {
            // A closed cursor cannot be compared, so every row is bound again.
            notifyDataSetChanged();
            return;
        }
        int oldCount = oldCursor != null ? oldCursor.getCount() : 0;
        int newCount = newCursor != null ? newCursor.getCount() : 0;
        calculateDiff(oldCursor, newCursor, oldCount, newCount).a(this);
    }

    /**
     * The cursor, moved to the position; null when there is no cursor.
     */
    public Cursor getCursor(int position) {
        if (cursor != null) {
            cursor.moveToPosition(position);
        }
        return cursor;
    }

    /**
     * Binds the row at the position again; a position outside the list is ignored.
     */
    public void notifyItemUpdated(int position) {
        if (position >= 0 && position < getItemCount()) {
            notifyItemChanged(position);
        }
    }

    @Override
    public int getItemCount() {
        return cursor != null ? cursor.getCount() : 0;
    }

    @Override
    public BindingViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        return new BindingViewHolder(new CardWide01Binding(
                inflater.inflate(model.getLayout().getLayoutId(), parent, false)));
    }

    @Override
    public void onBindViewHolder(BindingViewHolder holder, int position) {
        holder.binding.a(CardWide01Binding.CARD, buildCard(getCursor(position)));
        bind(holder.binding);
    }
}
