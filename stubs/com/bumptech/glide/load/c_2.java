// Stand-in for Glide's cache key type (com.bumptech.glide.load.c in the app's build).
// Keys compare through equals and hashCode.
package com.bumptech.glide.load;

public interface c_2 {
}
