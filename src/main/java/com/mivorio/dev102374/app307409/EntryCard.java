/*
 * Turns rows of an RSS entry cursor into CardData items. buildCard reads the media_link, thumb,
 * title, summary and pubdate columns, cleans the summary, parses the date and keys both image
 * loads by that date, then sets this card as click listener and selectable. calculateDiff compares
 * old and new cursors through CursorDiffCallback, and onItemClick maps a clicked holder back to
 * its cursor row for the CursorClickListener.
 */
package com.mivorio.dev102374.app307409;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.Spanned;
import android.view.Gravity;

import com.bumptech.glide.load.c_2;

import java.util.Date;

/**
 * An EntryCard merges RSS entry data in to a card view and binds the layout arguments.
 */
public final class EntryCard extends BaseCard implements ViewHolderClickListener, Selectable {

    /**
     * Shared transparent drawable returned for every image in title HTML, so no image is
     * fetched.
     */
    protected static ColorDrawable placeholder = new ColorDrawable(Color.TRANSPARENT);
    /**
     * Used only as the image getter for title HTML in buildCard, and it ignores the source string.
     */
    static Html.ImageGetter imageGetter = new Html.ImageGetter() {
        @Override
        public final Drawable getDrawable(String s) {
            return EntryCard.placeholder;
        }
    };
    private CursorClickListener clickListener;
    private Callback callback;
    protected int layoutId;
    protected int titleLines = 0;
    protected int summaryLines = 0;
    protected int gravity = Gravity.CENTER;
    protected boolean showImages;
    protected boolean showSummary;
    protected boolean preferMediaLink;
    private boolean fullWidth;
    private int accentColor;
    private int placeholderRes;
    private String headline;

    public EntryCard(Context context,
                     CursorClickListener clickListener,
                     Callback callback,
                     String headline) {
        // Each card gets a fresh CardModel. The defaults are images on, summary off, not full
        // width, the wide layout and wide placeholder, and an accent color read from the theme's
        // colorPrimary attribute.
        super(new CardModel());
        this.clickListener = clickListener;
        this.callback = callback;
        this.layoutId = R.layout.card_wide_01;
        this.showImages = true;
        this.showSummary = false;
        this.fullWidth = false;
        this.accentColor = ThemeUtils.resolveColor(context, R.attr.colorPrimary);
        this.placeholderRes = R.drawable.photo_default_wide_02;
        this.headline = headline;
    }

    private static c_2 cacheKey(String pubDate) {
        // Yields a key built from the date string, or com.bumptech.glide.g.b.a() when the string is
        // null or empty.
        boolean hasDate = pubDate != null && !pubDate.equals("");

        return hasDate ? new com.bumptech.glide.g.c(pubDate) : com.bumptech.glide.g.b.a();
    }

    @Override
    protected final android.support.v7.h.b.b_2 calculateDiff(Cursor oldCursor,
                                Cursor newCursor,
                                int oldItemCount,
                                int newItemCount) {
        // The callback gets both cursors and their item counts. The diff returned is what
        // android.support.v7.h.b.a gives for that callback and false.
        CursorDiffCallback diffCallback = new CursorDiffCallback(
                oldCursor,
                newCursor,
                oldItemCount,
                newItemCount
        );

        return android.support.v7.h.b.a(diffCallback, false);
    }

    @Override
    public final CardItem buildCard(Cursor cursor) {
        CardData card = null;
        // A null cursor yields a null card rather than an exception.
        if (cursor != null) {
            String thumbUrl;
            String imageUrl;
            if (showImages) {
                // With preferMediaLink set, a non-empty media_link serves as both image and
                // thumbnail; otherwise the thumbnail comes from the thumb column. For example,
                // media_link "" with preferMediaLink true still falls back to thumb.
                // getColumnIndexOrThrow throws if a column is absent.
                imageUrl = cursor.getString(cursor.getColumnIndexOrThrow("media_link"));
                if (!preferMediaLink || imageUrl == null || imageUrl.equals("")) {
                    thumbUrl = cursor.getString(cursor.getColumnIndexOrThrow("thumb"));
                }
                else {
                    thumbUrl = imageUrl;
                }
            }
            else {
                // With images off, both URLs are null and neither column is read.
                imageUrl = null;
                thumbUrl = null;
            }

            int defaultThumbnail = placeholderRes;
            int defaultImage = placeholderRes;
            String rawTitle = cursor.getString(cursor.getColumnIndexOrThrow("title"));
            Spanned titleText = Html.fromHtml(rawTitle, imageGetter, null);
            String summaryText = cursor.getString(cursor.getColumnIndexOrThrow("summary"));
            if (summaryText != null) {
                // A summary equal to the title's plain text, or empty, is dropped; otherwise only
                // leading whitespace is removed, so "  News" becomes "News". The check runs before
                // trimming, so "  Title" under the title "Title" is kept.
                if (summaryText.equals(titleText.toString()) || summaryText.equals("")) {
                    summaryText = null;
                }
                else {
                    summaryText = summaryText.replaceAll("^\\s+", "");
                }
            }
            String rawDate = cursor.getString(cursor.getColumnIndexOrThrow("pubdate"));
            // A null or empty pubdate yields a null date without calling DateUtils.parseDate.
            Date parsedDate = rawDate != null && !rawDate.equals("") ? DateUtils.parseDate(rawDate) : null;
            // A nonzero ColorOverride.color replaces the theme accent color on every card built
            // while it is set.
            CardData.Builder builder = new CardData.Builder()
                    .title(titleText)
                    .summary(summaryText)
                    .pubDate(parsedDate)
                    .thumbnail(thumbUrl, cacheKey(rawDate), defaultThumbnail)
                    .image(imageUrl, cacheKey(rawDate), defaultImage)
                    .fullWidth(fullWidth)
                    .layoutId(layoutId)
                    .clickListener(this)
                    .selectable(this)
                    .accentColor(ColorOverride.color != 0 ? ColorOverride.color : accentColor);

            card = builder.build();
        }

        return card;
    }

    @Override
    protected final void bind(android.databinding.k dataBinding) {
        // binds the headline as a layout variable
        dataBinding.a(49, headline);
    }

    @Override
    public final void onItemClick(BindingViewHolder holder) {
        // The cursor for the adapter position is fetched before the null check, so the lookup
        // happens even with no listener.
        int position = holder.getAdapterPosition();
        Cursor cursor = getCursor(position);
        if (clickListener != null) {
            clickListener.onItemClick(cursor, position);
        }
    }

    public interface Callback {
    }

    /**
     * Receives clicks on a card together with its cursor row.
     */
    public interface CursorClickListener {
        void onItemClick(Cursor cursor, int position);
    }
}
