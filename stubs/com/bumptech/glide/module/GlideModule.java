// Stand-in for Glide's GlideModule: configures the builder before Glide is created.
package com.bumptech.glide.module;

import com.bumptech.glide.GlideBuilder;

public interface GlideModule {
    void a(GlideBuilder builder);
}
