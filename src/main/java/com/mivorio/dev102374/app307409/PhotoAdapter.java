/*
 * Builds two views for a card. The first is a centre-cropped photo that fills the card's width;
 * when the parent binding carries a positive aspect ratio, the photo takes its height from that
 * ratio. The second is a white date label pinned to the bottom end, with padding scaled to screen
 * density.
 */
package com.mivorio.dev102374.app307409;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * The photo feed's card media: a photo across the card, as high as the card's aspect ratio makes
 * it, and the entry's date over its bottom end.
 */
public final class PhotoAdapter implements ViewProvider {

    @Override
    public View createView(final android.databinding.k parent) {
        ImageView photo = new ImageView(parent.b.getContext()) {
            @Override
            protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
                // Only a CardWide01Binding parent supplies a ratio. Any other parent, or a ratio
                // of zero or less, falls back to normal measuring below.
                float ratio = parent instanceof CardWide01Binding ? ((CardWide01Binding) parent).aspectRatio : 0;
                if (ratio > 0) {
                    int width = MeasureSpec.getSize(widthMeasureSpec);
                    // Height is width over ratio, rounded, and the height spec is ignored. A 1080
                    // px width at ratio 1.5 gives 720 px.
                    setMeasuredDimension(width, Math.round(width / ratio));
                } else {
                    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
                }
            }
        };
        photo.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // WRAP_CONTENT height lets the onMeasure override above decide the height.
        photo.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return photo;
    }

    @Override
    public View createSecondaryView(android.databinding.k parent) {
        Context context = parent.b.getContext();
        // This is 4 dp in pixels. At density 2.5 it is 10 px, so the label gets 20 px at the sides
        // and 10 px above and below.
        int padding = Math.round(4 * context.getResources().getDisplayMetrics().density);
        TextView date = new TextView(context);
        date.setTextColor(Color.WHITE);
        date.setPadding(2 * padding, padding, 2 * padding, padding);
        date.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.END));
        return date;
    }
}
