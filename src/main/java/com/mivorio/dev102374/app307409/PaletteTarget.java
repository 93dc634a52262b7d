/*
 * Glide target that hands a loaded palette to a SwatchConsumer. Size requests are answered with
 * the fixed width and height from the constructor, and the error hooks pass straight to the
 * superclass. A ready resource is cast to the palette type and passed to the listener if one is
 * set.
 */
package com.mivorio.dev102374.app307409;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.f.b.a;

/**
 * A PaletteTarget targets a single palette.
 */
public final class PaletteTarget extends a {

    private final int width;
    private final int height;
    SwatchConsumer listener;

    public PaletteTarget(SwatchConsumer listener) {
        this.listener = listener;
        width = Integer.MIN_VALUE;
        height = Integer.MIN_VALUE;
    }

    @Override
    public final void a(Drawable errorDrawable) {
        super.a(errorDrawable);
    }

    @Override
    public final void a(com.bumptech.glide.f.b.g cb) {
        // Both dimensions are Integer.MIN_VALUE from the constructor, so this check depends only
        // on what com.bumptech.glide.h.h.a returns for that pair.
        if (!com.bumptech.glide.h.h.a(width, height)) {
            throw new IllegalArgumentException("Width and height must both be > 0 or Target#SIZE_ORIGINAL,"
                    + " but given width: " + width + " and height: " + height + ", either provide dimensions"
                    + " in the constructor or call override()");
        }
        cb.a(width, height);
    }

    @Override
    public final void a(Exception e, Drawable drawable) {
        super.a(e, drawable);
    }

    @Override
    public final void a(Object resource, com.bumptech.glide.f.a.c transition) {
        android.support.v7.d.b palette = (android.support.v7.d.b) resource;
        if (listener != null) {
            listener.accept(palette);
        }
    }

}
