package com.mivorio.dev102374.app307409;

/**
 * When an interstitial runs the caller's action: before checking for an ad, at once, once the ad
 * is shown, or once it is shown or has failed.
 */
public final class AdType {
    public static final int BEFORE_CHECK = 1;
    public static final int IMMEDIATE = 2;
    public static final int ON_SHOWN = 3;
    public static final int ON_SHOWN_OR_FAILED = 4;

    private AdType() {
    }
}
