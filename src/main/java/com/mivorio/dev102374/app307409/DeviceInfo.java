package com.mivorio.dev102374.app307409;

import android.app.WallpaperManager;
import android.os.Build;

/**
 * What the device allows, for screens that decide before they have a context.
 */
final class DeviceInfo {
    private DeviceInfo() {
    }

    /**
     * True when the device has no wallpaper or does not let this app set it. Devices before API 24
     * cannot tell and count as supported.
     */
    static boolean isWallpaperUnsupported() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            return false;
        }
        WallpaperManager manager = WallpaperManager.getInstance(MivorioApplication.getInstance());
        return !manager.isWallpaperSupported() || !manager.isSetWallpaperAllowed();
    }
}
