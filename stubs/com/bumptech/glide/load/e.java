// Stand-in for Glide's ResourceDecoder, under the short name this app's build called it.
package com.bumptech.glide.load;

import com.bumptech.glide.load.b.l;

import java.io.IOException;

public interface e<T, Z> {
    /** Decodes source into a resource, sized for the given width and height. */
    l<Z> a(T source, int width, int height) throws IOException;

    /** The decoder's id, part of cache keys. */
    String a();
}
