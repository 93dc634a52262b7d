// Stand-in for Glide's BaseTarget: a load target that keeps the drawable and error it was last
// handed; subclasses give the size and take the resource.
package com.bumptech.glide.f.b;

import android.graphics.drawable.Drawable;

public abstract class a {
    /** The placeholder or error drawable last handed to this target. */
    protected Drawable drawable;
    /** The error of the last failed load, or null. */
    protected Exception error;

    /** A load started; shows placeholder. */
    public void a(Drawable placeholder) {
        drawable = placeholder;
        error = null;
    }

    /** A load failed with e; shows errorDrawable. */
    public void a(Exception e, Drawable errorDrawable) {
        error = e;
        drawable = errorDrawable;
    }

    /** Tells cb the size this target wants. */
    public abstract void a(g cb);

    /** The loaded resource is ready. */
    public abstract void a(Object resource, com.bumptech.glide.f.a.c transition);
}
