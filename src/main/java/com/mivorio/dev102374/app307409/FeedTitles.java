package com.mivorio.dev102374.app307409;

import android.content.Context;

/**
 * Titles of the sections listed in R.array.activity_000_classes.
 */
final class FeedTitles {
    private FeedTitles() {
    }

    /**
     * The section's "<class>_activity_title" string, or "" for an index outside the list.
     */
    static String getTitle(Context context, int index) {
        String[] classes = context.getResources().getStringArray(R.array.activity_000_classes);
        if (index < 0 || index >= classes.length) {
            return "";
        }
        int id = context.getResources().getIdentifier(classes[index] + "_activity_title", "string",
                context.getPackageName());
        return id != 0 ? context.getString(id) : classes[index];
    }
}
