// Stand-in for Glide's Resource, under the short name this app's build called it.
package com.bumptech.glide.load.b;

public interface l<T> {
    /** The held object. */
    T a();

    /** Releases the held object; the resource must not be read afterwards. */
    void c();
}
