package com.mivorio.dev102374.app307409;

import android.content.Context;
import android.util.TypedValue;

/**
 * Reads values from the context's theme.
 */
final class ThemeUtils {
    private ThemeUtils() {
    }

    /**
     * The color that the theme gives the attribute, directly or through a color resource; 0 when
     * the theme does not set it.
     */
    @SuppressWarnings("deprecation")
    static int resolveColor(Context context, int attr) {
        TypedValue value = new TypedValue();
        if (!context.getTheme().resolveAttribute(attr, value, true)) {
            return 0;
        }
        if (value.type >= TypedValue.TYPE_FIRST_COLOR_INT && value.type <= TypedValue.TYPE_LAST_COLOR_INT) {
            return value.data;
        }
        return value.resourceId != 0 ? context.getResources().getColor(value.resourceId) : 0;
    }
}
