/*
 * Serves two SQLite tables through content URIs. Each call maps its URI to a table through the
 * matcher. An item URI adds its last path segment as an _id condition ahead of the caller's own
 * selection and arguments. Writes that change rows notify the table's contract URI, which is also
 * the URI every query cursor watches, so any cursor open on a table reloads after a change to it.
 */
package com.mivorio.dev102374.app307409;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;
import android.text.TextUtils;

/**
 * Stores the feeds behind RssFeedContract in SQLite: table channels (one row per feed link) and
 * table entries (the items of each channel). "entrieslist" is served like "entries". Queries take
 * the caller's selection; item URIs such as channels/3 narrow it to that row.
 */
public class RssFeedProvider extends ContentProvider {
    private static final String AUTHORITY = "com.mivorio.dev102374.app307409.provider.RSSFeed";
    private static final int CHANNELS = 1;
    private static final int CHANNEL_ID = 2;
    private static final int ENTRIES = 3;
    private static final int ENTRY_ID = 4;
    /**
     * NO_MATCH makes unknown URIs reach the default case of table(), which throws
     * IllegalArgumentException.
     */
    private static final UriMatcher matcher = new UriMatcher(UriMatcher.NO_MATCH);
    static {
        matcher.addURI(AUTHORITY, "channels", CHANNELS);
        matcher.addURI(AUTHORITY, "channels/#", CHANNEL_ID);
        matcher.addURI(AUTHORITY, "entries", ENTRIES);
        // entrieslist shares the ENTRIES code, so it reads and writes the same table with no extra
        // filter.
        matcher.addURI(AUTHORITY, "entrieslist", ENTRIES);
        matcher.addURI(AUTHORITY, "entries/#", ENTRY_ID);
    }

    private DatabaseHelper helper;

    /**
     * Entries have no index beside their _id, so a query without a sort order lists them in the
     * order they were inserted.
     */
    static final class DatabaseHelper extends SQLiteOpenHelper {
        DatabaseHelper(Context context) {
            // Raising this version number makes onUpgrade drop both tables, and every stored feed
            // with them, before recreating them.
            super(context, "rssfeed.db", null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL("CREATE TABLE channels (_id INTEGER PRIMARY KEY AUTOINCREMENT, title TEXT,"
                    + " link TEXT, last_update TEXT)");
            // channel_id ties an entry to a channel row, but there is no foreign key. Deleting a
            // channel leaves its entries in place.
            db.execSQL("CREATE TABLE entries (_id INTEGER PRIMARY KEY AUTOINCREMENT, channel_id INTEGER,"
                    + " title TEXT, summary TEXT, description TEXT, content TEXT, link TEXT,"
                    + " media_link TEXT, pubdate TEXT, _data TEXT, thumb TEXT, last_update TEXT)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            db.execSQL("DROP TABLE IF EXISTS channels");
            db.execSQL("DROP TABLE IF EXISTS entries");
            onCreate(db);
        }
    }

    @Override
    public boolean onCreate() {
        helper = new DatabaseHelper(getContext());
        // SQLiteOpenHelper opens or creates the database file only on the first
        // getReadableDatabase or getWritableDatabase call.
        return true;
    }

    /**
     * The cursor is watched through its table's URI, so any change to the table reloads it.
     */
    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
                        String sortOrder) {
        String table = table(uri);
        Cursor cursor = helper.getReadableDatabase().query(table, projection, where(uri, selection),
                whereArgs(uri, selectionArgs), null, null, sortOrder);
        cursor.setNotificationUri(getContext().getContentResolver(), tableUri(table));
        return cursor;
    }

    /**
     * A channel whose link is already stored is not added again: its row's URI is returned.
     */
    @Override
    public Uri insert(Uri uri, ContentValues values) {
        String table = table(uri);
        // The row id comes from the database, so rows are only inserted through table URIs.
        if (isItem(uri)) {
            throw new IllegalArgumentException("Cannot insert into " + uri);
        }
        SQLiteDatabase db = helper.getWritableDatabase();
        String link = values.getAsString("link");
        // Only channel inserts that carry a link are checked. Channels without a link, and all
        // entries, are inserted as given, duplicates included.
        if (table.equals("channels") && link != null) {
            Cursor cursor = db.query(table, new String[] {"_id"}, "link = ?", new String[] {link},
                    null, null, null);
            try {
                if (cursor.moveToFirst()) {
                    // The existing row is returned without a notification, since nothing changed.
                    return ContentUris.withAppendedId(tableUri(table), cursor.getLong(0));
                }
            } finally {
                cursor.close();
            }
        }
        long id = db.insert(table, null, values);
        // SQLiteDatabase.insert returns -1 on failure. The caller then gets null, and no change is
        // notified.
        if (id == -1) {
            return null;
        }
        notifyChange(table);
        return ContentUris.withAppendedId(tableUri(table), id);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        String table = table(uri);
        int count = helper.getWritableDatabase().update(table, values, where(uri, selection),
                whereArgs(uri, selectionArgs));
        // Notifying only when rows changed keeps watching cursors from reloading for nothing.
        if (count > 0) {
            notifyChange(table);
        }
        return count;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        String table = table(uri);
        int count = helper.getWritableDatabase().delete(table, where(uri, selection),
                whereArgs(uri, selectionArgs));
        if (count > 0) {
            notifyChange(table);
        }
        return count;
    }

    @Override
    public String getType(Uri uri) {
        String kind = isItem(uri) ? "vnd.android.cursor.item/" : "vnd.android.cursor.dir/";
        // For example, entries/7 gives
        // vnd.android.cursor.item/vnd.com.mivorio.dev102374.app307409.provider.RSSFeed.entries.
        return kind + "vnd." + AUTHORITY + "." + table(uri);
    }

    private void notifyChange(String table) {
        getContext().getContentResolver().notifyChange(tableUri(table), null);
    }

    private static String table(Uri uri) {
        switch (matcher.match(uri)) {
            case CHANNELS:
            case CHANNEL_ID:
                return "channels";
            case ENTRIES:
            case ENTRY_ID:
                return "entries";
            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
        }
    }

    private static Uri tableUri(String table) {
        // Any name other than channels maps to the entries URI. This is correct because table()
        // returns only these two names.
        return table.equals("channels") ? RssFeedContract.ChannelsContract.channelsUri
                : RssFeedContract.EntriesContract.entriesUri;
    }

    private static boolean isItem(Uri uri) {
        int match = matcher.match(uri);
        return match == CHANNEL_ID || match == ENTRY_ID;
    }

    /**
     * The caller's selection, narrowed to the row of an item URI.
     */
    private static String where(Uri uri, String selection) {
        if (!isItem(uri)) {
            return selection;
        }
        // The caller's selection is put in parentheses so an OR inside it cannot widen the match
        // past the row. For channels/3 with "title = ?", the clause becomes "_id = ? AND (title =
        // ?)".
        return TextUtils.isEmpty(selection) ? "_id = ?" : "_id = ? AND (" + selection + ")";
    }

    /**
     * The caller's arguments, after the row id of an item URI.
     */
    private static String[] whereArgs(Uri uri, String[] selectionArgs) {
        if (!isItem(uri)) {
            return selectionArgs;
        }
        // Null selection arguments count as none, so the array then holds just the id.
        int count = selectionArgs != null ? selectionArgs.length : 0;
        String[] args = new String[count + 1];
        // The id placeholder comes first in the clause, so its value must be args[0]. For
        // channels/3 with {"News"}, the result is {"3", "News"}.
        args[0] = uri.getLastPathSegment();
        if (count > 0) {
            System.arraycopy(selectionArgs, 0, args, 1, count);
        }
        return args;
    }
}
