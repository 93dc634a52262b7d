// Stand-in for Glide's Util, under the short name this app's build called it: size checks.
package com.bumptech.glide.h;

public final class h {
    /** True when each size is positive or Integer.MIN_VALUE (Target.SIZE_ORIGINAL). */
    public static boolean a(int width, int height) {
        return isValid(width) && isValid(height);
    }

    private static boolean isValid(int size) {
        return size > 0 || size == Integer.MIN_VALUE;
    }
}
