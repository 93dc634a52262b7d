package com.mivorio.dev102374.app307409;

import android.content.Context;
import android.database.DataSetObserver;
import android.os.Parcelable;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

import com.android.internal.widget.PagerAdapter;

/**
 * Pager of photos. A saved state that arrives while the adapter has no pages yet is kept and
 * applied once pages come.
 */
public class PhotoViewPager extends ViewPager {
    /**
     * The saved state still to restore, or null. A page selection makes it stale, so the screens
     * clear it then.
     */
    Parcelable pendingState;

    private final DataSetObserver pagesObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            if (pendingState != null && getAdapter().getCount() > 0) {
                onRestoreInstanceState(pendingState);
            }
        }
    };

    public PhotoViewPager(Context context) {
        super(context);
    }

    public PhotoViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        PagerAdapter adapter = getAdapter();
        pendingState = adapter == null || adapter.getCount() == 0 ? state : null;
        super.onRestoreInstanceState(state);
    }

    /**
     * The observer is registered before the pager's own, so it runs after the pager has taken in
     * the new pages.
     */
    @Override
    public void setAdapter(PagerAdapter adapter) {
        PagerAdapter old = getAdapter();
        if (old != null) {
            old.unregisterDataSetObserver(pagesObserver);
        }
        if (adapter != null) {
            adapter.registerDataSetObserver(pagesObserver);
        }
        super.setAdapter(adapter);
    }
}
