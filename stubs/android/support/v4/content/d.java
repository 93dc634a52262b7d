// Stand-in for the support library's CursorLoader, under the short names this app's build called
// it: queries the ContentResolver off the main thread and reloads when the cursor's data changes.
package android.support.v4.content;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

public class d extends e<Cursor> {
    private final ForceLoadContentObserver observer = new ForceLoadContentObserver();
    private final Uri uri;
    private final String[] projection;
    private final String selection;
    private final String[] selectionArgs;
    private Cursor cursor;

    public d(Context context, Uri uri, String[] projection, String selection, String[] selectionArgs) {
        super(context);
        this.uri = uri;
        this.projection = projection;
        this.selection = selection;
        this.selectionArgs = selectionArgs;
    }

    /**
     * The observer hears the change notifications that the provider's setNotificationUri routes to
     * the cursor.
     */
    @Override
    public Cursor loadInBackground() {
        Cursor result = getContext().getContentResolver().query(uri, projection, selection, selectionArgs, null);
        if (result != null) {
            // Fills the cursor window here rather than on the main thread.
            result.getCount();
            result.registerContentObserver(observer);
        }
        return result;
    }

    /**
     * Hands the new cursor on while started, then closes the one it replaces.
     */
    @Override
    public void deliverResult(Cursor data) {
        if (isReset()) {
            close(data);
            return;
        }
        Cursor old = cursor;
        cursor = data;
        if (isStarted()) {
            super.deliverResult(data);
        }
        if (old != data) {
            close(old);
        }
    }

    @Override
    protected void onStartLoading() {
        if (cursor != null) {
            deliverResult(cursor);
        }
        if (takeContentChanged() || cursor == null) {
            forceLoad();
        }
    }

    @Override
    protected void onStopLoading() {
        cancelLoad();
    }

    @Override
    public void onCanceled(Cursor data) {
        close(data);
    }

    @Override
    protected void onReset() {
        super.onReset();
        onStopLoading();
        close(cursor);
        cursor = null;
    }

    private static void close(Cursor data) {
        if (data != null && !data.isClosed()) {
            data.close();
        }
    }
}
