// Stand-in for the support library's DrawableCompat, under the short names this app's build called
// it; the framework Drawable tints itself.
package android.support.v4.a.a;

import android.graphics.drawable.Drawable;

public class a {
    /** Wraps the drawable for tinting; framework drawables tint themselves, so it is returned as is. */
    public static Drawable e(Drawable drawable) {
        return drawable;
    }

    /** Tints the drawable. */
    public static void a(Drawable drawable, int color) {
        drawable.setTint(color);
    }
}
