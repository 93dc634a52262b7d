package com.mivorio.dev102374.app307409;

/**
 * The largest bitmap the screen can draw. ImageCache scales images down to fit it;
 * MaxTextureSizeLinearLayout replaces the defaults with the canvas's limits.
 */
final class BitmapLimits {
    static int maxWidth = 2048;
    static int maxHeight = 2048;

    private BitmapLimits() {
    }
}
