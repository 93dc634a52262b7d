package com.mivorio.dev102374.app307409;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.Date;

/**
 * Binds layout card_wide_01. Variables: HOLDER (the BindingViewHolder), CARD (the CardData to
 * show) and ASPECT_RATIO (the photo's width to height, as "16:9"). On a screen that uses the photo
 * layout, card_media holds the screen's ViewProvider views: the photo, and the date over it.
 */
final class CardWide01Binding extends android.databinding.k {
    static final int CARD = 12;
    static final int HOLDER = 21;
    static final int ASPECT_RATIO = 49;

    private final TextView title;
    private final TextView summary;
    private ImageView photo;
    private TextView date;
    private BindingViewHolder holder;
    private CardData card;
    /**
     * Width divided by height; 0 lets the photo keep its own height.
     */
    float aspectRatio;
    /**
     * True while a thumbnail load is being asked for, so a callback from the cache comes at once.
     */
    private boolean loadingInline;

    CardWide01Binding(View root) {
        super(root);
        title = root.findViewById(R.id.card_title);
        summary = root.findViewById(R.id.card_summary);
        Context context = root.getContext();
        if (context instanceof MivorioActivity && ((MivorioActivity) context).usesPhotoLayout()) {
            ViewProvider provider = ((MivorioActivity) context).getAdapter();
            if (provider != null) {
                FrameLayout media = root.findViewById(R.id.card_media);
                photo = (ImageView) provider.createView(this);
                date = (TextView) provider.createSecondaryView(this);
                media.addView(photo);
                media.addView(date);
            }
        }
        root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (card != null && card.clickListener != null && holder != null) {
                    card.clickListener.onItemClick(holder);
                }
            }
        });
    }

    @Override
    public boolean a(int variableId, Object value) {
        switch (variableId) {
            case HOLDER:
                holder = (BindingViewHolder) value;
                return true;
            case CARD:
                card = (CardData) value;
                if (card != null) {
                    showCard();
                }
                return true;
            case ASPECT_RATIO:
                aspectRatio = parseRatio((String) value);
                if (photo != null) {
                    photo.requestLayout();
                }
                return true;
            default:
                return false;
        }
    }

    /**
     * "16:9" gives 16/9; anything else gives 0.
     */
    private static float parseRatio(String ratio) {
        String[] parts = ratio != null ? ratio.split(":") : new String[0];
        try {
            float height = parts.length == 2 ? Float.parseFloat(parts[1]) : 0;
            return height > 0 ? Float.parseFloat(parts[0]) / height : 0;
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private void showCard() {
        title.setText(card.title);
        summary.setText(card.summary);
        summary.setVisibility(card.summary != null ? View.VISIBLE : View.GONE);
        if (date != null) {
            date.setText(card.pubDate != null ? DateUtils.formatElapsed(card.pubDate, new Date()) : null);
            date.setVisibility(card.pubDate != null ? View.VISIBLE : View.GONE);
            date.setBackgroundColor(card.accentColor);
        }
        if (photo != null) {
            showThumbnail();
        }
    }

    /**
     * Shows the placeholder, then the thumbnail. A thumbnail in the cache is shown at once; one
     * that loads later has the screen bind this row again, which then finds it in the cache.
     */
    private void showThumbnail() {
        final String url = card.thumbnailUrl;
        photo.setImageResource(card.defaultThumbnail);
        photo.setContentDescription(card.getLabel());
        if (url == null || url.equals("")) {
            return;
        }
        final Context context = photo.getContext();
        loadingInline = true;
        ImageCache.getInstance(context).load(url, new ImageCache.Callback() {
            @Override
            public void onImageLoaded(BitmapDrawable drawable) {
                // The holder may show another entry by now; its own load covers that one.
                if (card == null || !url.equals(card.thumbnailUrl)) {
                    return;
                }
                if (loadingInline) {
                    photo.setImageDrawable(drawable);
                } else if (holder != null && context instanceof MivorioActivity) {
                    ((MivorioActivity) context).notifyAdapterItem(holder.getAdapterPosition());
                }
            }
        });
        loadingInline = false;
    }
}
