// Stand-in for the support library's MenuItemCompat action-view calls, under the short names this
// app's build called it: an indeterminate spinner takes the menu item's place while it runs.
package android.support.v4.view;

import android.app.ActivityThread;
import android.view.MenuItem;
import android.widget.ProgressBar;

public class g {
    /** Shows a spinner in the item's place. */
    public static void b(MenuItem item) {
        // A menu item does not expose its context, so the spinner is made with the application's.
        ProgressBar spinner = new ProgressBar(ActivityThread.currentApplication(), null,
                android.R.attr.progressBarStyleSmall);
        spinner.setIndeterminate(true);
        item.setActionView(spinner);
    }

    /** Restores the item. */
    public static void a(MenuItem item) {
        item.setActionView(null);
    }
}
