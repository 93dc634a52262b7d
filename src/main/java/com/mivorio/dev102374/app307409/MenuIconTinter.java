/*
 * Tints a menu item's icon and sets it back on the item. A null item or null icon leaves
 * everything unchanged.
 */
package com.mivorio.dev102374.app307409;

import android.graphics.drawable.Drawable;
import android.support.v4.a.a.a;
import android.view.MenuItem;

public final class MenuIconTinter {
    public static void tint(MenuItem item, int color) {
        if (item != null) {
            Drawable icon = item.getIcon();
            if (icon != null) {
                Drawable drawable = a.e(icon);
                a.a(drawable.mutate(), color);
                item.setIcon(drawable);
            }
        }
    }
}
