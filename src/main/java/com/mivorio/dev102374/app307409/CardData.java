/*
 * Holds the fixed values one card shows. A caller sets any of the fields on a Builder through
 * chained setters, then calls build, which copies the builder's fields into a new CardData. A
 * field that is never set keeps its Java default: null, 0 or false. getLabel gives the title as
 * plain text.
 */
package com.mivorio.dev102374.app307409;

import com.bumptech.glide.load.c_2;

import java.util.Date;

/**
 * The values a card shows, made with its Builder. The image fields name a URL, the cache key of
 * its content and the drawable shown until it has loaded.
 */
public final class CardData implements CardItem {
    final CharSequence title;
    final String summary;
    final Date pubDate;
    final String thumbnailUrl;
    final c_2 thumbnailKey;
    final int defaultThumbnail;
    final String imageUrl;
    final c_2 imageKey;
    final int defaultImage;
    final boolean fullWidth;
    final int layoutId;
    final ViewHolderClickListener clickListener;
    final Selectable selectable;
    final int accentColor;

    /**
     * Copies each field from the builder, so later builder calls don't change this card. The
     * objects the fields refer to, such as the Date, are shared, not copied.
     */
    private CardData(Builder builder) {
        title = builder.title;
        summary = builder.summary;
        pubDate = builder.pubDate;
        thumbnailUrl = builder.thumbnailUrl;
        thumbnailKey = builder.thumbnailKey;
        defaultThumbnail = builder.defaultThumbnail;
        imageUrl = builder.imageUrl;
        imageKey = builder.imageKey;
        defaultImage = builder.defaultImage;
        fullWidth = builder.fullWidth;
        layoutId = builder.layoutId;
        clickListener = builder.clickListener;
        selectable = builder.selectable;
        accentColor = builder.accentColor;
    }

    /**
     * The title's text, without its styling.
     */
    @Override
    public String getLabel() {
        // toString turns a styled title, such as a Spanned, into plain text without its spans. A
        // card without a title has no label.
        return title != null ? title.toString() : null;
    }

    /**
     * Collects a card's values; every setter returns the builder.
     */
    public static final class Builder {
        private CharSequence title;
        private String summary;
        private Date pubDate;
        private String thumbnailUrl;
        private c_2 thumbnailKey;
        private int defaultThumbnail;
        private String imageUrl;
        private c_2 imageKey;
        private int defaultImage;
        private boolean fullWidth;
        private int layoutId;
        private ViewHolderClickListener clickListener;
        private Selectable selectable;
        private int accentColor;

        public Builder title(CharSequence title) {
            this.title = title;
            return this;
        }

        /**
         * @param summary the text under the title; null hides it
         */
        public Builder summary(String summary) {
            this.summary = summary;
            return this;
        }

        /**
         * CardWide01Binding hides the elapsed-time label when the date is null.
         */
        public Builder pubDate(Date pubDate) {
            this.pubDate = pubDate;
            return this;
        }

        /**
         * Sets the URL, the cache key and the placeholder together, so the three describe the same
         * thumbnail. CardWide01Binding shows the placeholder first and loads only a non-empty URL.
         */
        public Builder thumbnail(String url, c_2 key, int defaultResId) {
            this.thumbnailUrl = url;
            this.thumbnailKey = key;
            this.defaultThumbnail = defaultResId;
            return this;
        }

        /**
         * The same three values as thumbnail, for the larger image.
         */
        public Builder image(String url, c_2 key, int defaultResId) {
            this.imageUrl = url;
            this.imageKey = key;
            this.defaultImage = defaultResId;
            return this;
        }

        public Builder fullWidth(boolean fullWidth) {
            this.fullWidth = fullWidth;
            return this;
        }

        public Builder layoutId(int layoutId) {
            this.layoutId = layoutId;
            return this;
        }

        /**
         * @param clickListener receives a tap on the card, with the card's view holder
         */
        public Builder clickListener(ViewHolderClickListener clickListener) {
            this.clickListener = clickListener;
            return this;
        }

        public Builder selectable(Selectable selectable) {
            this.selectable = selectable;
            return this;
        }

        /**
         * Stored as given. CardWide01Binding paints the date's background with it, so 0 gives a
         * transparent background.
         */
        public Builder accentColor(int accentColor) {
            this.accentColor = accentColor;
            return this;
        }

        /**
         * Each call makes a new card from the builder's current values, so one builder can make
         * several cards.
         */
        public CardData build() {
            return new CardData(this);
        }
    }
}
