/*
 * Glide setup hook that sets the builder's decode format to prefer full 32-bit ARGB_8888 bitmaps.
 */
package com.mivorio.dev102374.app307409;

import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.module.GlideModule;

public class GlideConfiguration implements GlideModule {
    @Override
    public final void a(GlideBuilder builder) {
        builder.decodeFormat = DecodeFormat.PREFER_ARGB_8888;
    }
}
