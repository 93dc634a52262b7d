package com.mivorio.dev102374.app307409;

import android.app.Activity;
import android.content.Intent;

/**
 * Ways to set a wallpaper through other apps.
 */
final class WallpaperHelper {
    private WallpaperHelper() {
    }

    /**
     * True when an app takes a picture to "set as" (ACTION_ATTACH_DATA), so the screens hand the
     * photo on rather than set it themselves.
     */
    static boolean prefersSetAsIntent() {
        return resolves(new Intent(Intent.ACTION_ATTACH_DATA).setType("image/*"));
    }

    /**
     * True when the system has a wallpaper picker.
     */
    static boolean hasFallbackActivity() {
        return resolves(new Intent(Intent.ACTION_SET_WALLPAPER));
    }

    static void openFallbackActivity(Activity activity) {
        activity.startActivity(Intent.createChooser(new Intent(Intent.ACTION_SET_WALLPAPER),
                activity.getString(R.string.options_menu_set_as_wallpaper)));
    }

    private static boolean resolves(Intent intent) {
        return intent.resolveActivity(MivorioApplication.getInstance().getPackageManager()) != null;
    }
}
