// Stand-in for the support library's Loader, under the short names this app's build called it;
// the framework AsyncTaskLoader does the work, and n holds the loader's id.
package android.support.v4.content;

import android.content.AsyncTaskLoader;
import android.content.Context;

public abstract class e<D> extends AsyncTaskLoader<D> {
    /** The id the loader manager registered this loader under. */
    public int n;

    public e(Context context) {
        super(context);
    }

    @Override
    public void registerListener(int id, OnLoadCompleteListener<D> listener) {
        super.registerListener(id, listener);
        n = id;
    }
}
