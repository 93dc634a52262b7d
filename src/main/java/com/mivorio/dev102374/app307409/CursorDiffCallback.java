package com.mivorio.dev102374.app307409;

import android.database.Cursor;
import android.text.TextUtils;

/**
 * Compares the rows of two cursors for the list diff: rows with the same _id are the same item,
 * and its contents are the same when every column of the new row holds the same value in the old.
 * Either cursor may be null when its count is 0. The comparisons move both cursors.
 */
public final class CursorDiffCallback extends android.support.v7.h.b.a {
    private final Cursor oldCursor;
    private final Cursor newCursor;
    private final int oldCount;
    private final int newCount;

    public CursorDiffCallback(Cursor oldCursor, Cursor newCursor, int oldCount, int newCount) {
        this.oldCursor = oldCursor;
        this.newCursor = newCursor;
        this.oldCount = oldCount;
        this.newCount = newCount;
    }

    @Override
    public int a() {
        return oldCount;
    }

    @Override
    public int b() {
        return newCount;
    }

    @Override
    public boolean a(int oldPosition, int newPosition) {
        oldCursor.moveToPosition(oldPosition);
        newCursor.moveToPosition(newPosition);
        return oldCursor.getLong(oldCursor.getColumnIndexOrThrow("_id"))
                == newCursor.getLong(newCursor.getColumnIndexOrThrow("_id"));
    }

    @Override
    public boolean b(int oldPosition, int newPosition) {
        oldCursor.moveToPosition(oldPosition);
        newCursor.moveToPosition(newPosition);
        for (String column : newCursor.getColumnNames()) {
            int oldIndex = oldCursor.getColumnIndex(column);
            if (oldIndex == -1 || !TextUtils.equals(oldCursor.getString(oldIndex),
                    newCursor.getString(newCursor.getColumnIndex(column)))) {
                return false;
            }
        }
        return true;
    }
}
