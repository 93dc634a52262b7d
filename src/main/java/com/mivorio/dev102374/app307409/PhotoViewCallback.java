package com.mivorio.dev102374.app307409;

import android.graphics.drawable.BitmapDrawable;

import com.github.chrisbanes.photoview.PhotoView;

import java.lang.ref.SoftReference;

/**
 * A PhotoViewCallback receives a decoded image and shows it in the PhotoView.
 * <br>
 * Note: the tag value attached to the PhotoView is used to determine whether this callback
 * should be applied. If the tag mismatches the expected value,
 * this callback is no-op'd.
 */
public final class PhotoViewCallback implements ImageCache.Callback {

    private final SoftReference<PhotoView> viewRef;
    private final String expectedTag;

    public PhotoViewCallback(PhotoView photoView, String expectedToken) {
        // A soft reference lets the view be collected while the load is pending; a cleared
        // reference skips the update.
        viewRef = new SoftReference<>(photoView);
        expectedTag = expectedToken;
    }


    @Override
    public final void onImageLoaded(BitmapDrawable drawable) {
        PhotoView view = viewRef.get();
        if (view != null) {
            Object tag = view.getTag();
            // A null tag or one that is not a String leaves the view untouched. The match is
            // case-insensitive.
            if (tag instanceof String) {
                String token = (String) tag;
                if (token.equalsIgnoreCase(expectedTag)) {
                    view.setImageDrawable(drawable);
                    // Clearing the tag means a later callback with the same token finds no tag and
                    // does nothing.
                    view.setTag(null);
                }
            }
        }
    }
}
