// Stand-in for Glide's StringSignature: a cache key that is equal by its string.
package com.bumptech.glide.g;

import com.bumptech.glide.load.c_2;

/**
 * Unlike Glide's StringSignature, this stub never writes its string into a disk cache key digest.
 */
public class c implements c_2 {
    private final String signature;

    public c(String signature) {
        if (signature == null) {
            throw new NullPointerException("Signature cannot be null!");
        }
        this.signature = signature;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof c && signature.equals(((c) o).signature);
    }

    @Override
    public int hashCode() {
        return signature.hashCode();
    }

    @Override
    public String toString() {
        return "StringSignature{" + signature + "}";
    }
}
