// Stand-in for Glide's Encoder, under the short name this app's build called it.
// data is an Object because PaletteEncoder hands an f<palette> the palette's resource.
package com.bumptech.glide.load;

import java.io.OutputStream;

public interface f<T> {
    /** Writes data to os; answers whether it was written. */
    boolean a(Object data, OutputStream os);

    /** The encoder's id, part of cache keys. */
    String a();
}
