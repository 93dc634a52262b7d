// Stand-in for Glide's EmptySignature: the single key that adds nothing to a cache key.
package com.bumptech.glide.g;

import com.bumptech.glide.load.c_2;

public enum b implements c_2 {
    EMPTY;

    public static b a() {
        return EMPTY;
    }
}
