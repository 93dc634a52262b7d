// Stand-in for Glide's GlideBuilder, under the short name this app's build called it.
package com.bumptech.glide;

import com.bumptech.glide.load.DecodeFormat;

public class GlideBuilder {
    /** The bitmap format that decoders should prefer; a GlideModule may change it. */
    public DecodeFormat decodeFormat = DecodeFormat.PREFER_RGB_565;
}
