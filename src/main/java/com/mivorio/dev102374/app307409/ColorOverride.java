package com.mivorio.dev102374.app307409;

/**
 * An accent color that replaces the theme's on every card; 0 means no override.
 */
public final class ColorOverride {
    public static int color = 0;

    private ColorOverride() {
    }
}
