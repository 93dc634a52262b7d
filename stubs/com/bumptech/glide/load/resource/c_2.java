// Stand-in for Glide's SimpleResource (com.bumptech.glide.load.resource.c in the app's build):
// a resource that holds one object.
package com.bumptech.glide.load.resource;

import com.bumptech.glide.load.b.l;

public class c_2<T> implements l<T> {
    private T data;

    public c_2(T data) {
        if (data == null) {
            throw new NullPointerException("Data must not be null");
        }
        this.data = data;
    }

    @Override
    public T a() {
        return data;
    }

    @Override
    public void c() {
        data = null;
    }
}
