package com.mivorio.dev102374.app307409;

import android.content.Context;
import android.database.Cursor;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

/**
 * Pager adapter with one page per row of the entries cursor. A new cursor rebuilds every page.
 */
public abstract class FeedPagerAdapter extends FragmentStatePagerAdapter {
    private Cursor cursor;

    public FeedPagerAdapter(Context context, FragmentManager fm) {
        super(fm);
    }

    /**
     * Makes the page of the row that the cursor is moved to.
     */
    public abstract Fragment createFragment(Cursor cursor);

    public Cursor getCursor() {
        return cursor;
    }

    /**
     * Takes the new cursor, which may be null, and tells the pager that every page changed.
     */
    public void swapCursor(Cursor newCursor) {
        cursor = newCursor;
        notifyDataSetChanged();
    }

    @Override
    public Fragment getItem(int position) {
        cursor.moveToPosition(position);
        return createFragment(cursor);
    }

    @Override
    public int getCount() {
        return cursor != null ? cursor.getCount() : 0;
    }

    /**
     * No page survives a data change: the pager drops them all and asks getItem again.
     */
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }
}
