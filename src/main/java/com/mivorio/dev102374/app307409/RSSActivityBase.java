/*
 * Lists the entries of one RSS feed in a RecyclerView and keeps that feed fresh through
 * RssService. onCreate and onResume register a receiver for feed-starting broadcasts and call
 * refreshFeed. refreshFeed inserts the channel row, reads its last_update, and when the feed is
 * stale registers a response receiver and starts the service. That receiver stamps last_update
 * once the service reports this feed's URL as processed, and the entries loader, filtered by
 * channelId, feeds its cursor to the adapter. onPause removes both receivers and stops the
 * service, and subclasses supply the feed link, adapter, link mode and detail screen.
 */
package com.mivorio.dev102374.app307409;

import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Toast;

import java.util.Calendar;
import java.util.Date;

public abstract class RSSActivityBase extends MivorioActivity
        implements LoaderManager.LoaderCallbacks, EntryCard.CursorClickListener, EntryCard.Callback {
    /**
     * Integer codes for how onItemClick opens an entry; getLinkMode is expected to return one of
     * them.
     */
    public static final class LinkAction {
        public static final int DETAIL = 1;
        public static final int LINK = 2;
        public static final int EXTERNAL = 3;
        private static final int[] VALUES = {DETAIL, LINK, EXTERNAL};

        /**
         * Returns a copy, so callers cannot change the shared VALUES array.
         */
        public static int[] values() {
            return VALUES.clone();
        }
    }

    /**
     * Position of this class's name in the activity_000_classes array, set in onCreate. It stays
     * -1 when no entry matches, and it is passed to FeedTitles.getTitle for the detail screen's
     * title.
     */
    int activityIndex = -1;
    /**
     * Row id taken from the Uri returned by the channel insert in refreshFeed. It is used by the
     * loader query, the service intent and both last_update updates. onCreate calls refreshFeed
     * before initLoader, so the query sees the id set there.
     */
    private long channelId = -1;
    /**
     * Non-null only while registered; onPause clears it so onResume can register again.
     */
    private RSSStartReceiver startReceiver;
    /**
     * Non-null while a refresh is in flight; refreshFeed returns at once while it is set, so a
     * second request is ignored until the service reports back.
     */
    private RSSResponseReceiver responseReceiver;
    private MenuItem refreshItem;
    /**
     * Records a startRefreshing call made before the menu existed; onCreateOptionsMenu replays it.
     */
    private boolean refreshPending;
    /**
     * This screen's own feed link, set in onCreate. Both receivers compare broadcast URLs against
     * it.
     */
    private String feedUrl;
    private int reloadCount = 0;
    private int scrollCount = 0;
    private int pendingStops = 0;
    private int pendingStarts = 0;

    protected RecyclerView recycler;
    protected RecyclerView.LayoutManager layoutManager;
    protected EntryCard adapter;

    /**
     * Shows the refresh indicator only when the broadcast's URL extra equals this screen's
     * feedUrl.
     */
    public class RSSStartReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String url = intent.getStringExtra("URL");
            if (url != null && url.equals(feedUrl)) {
                startRefreshing();
            }
        }
    }

    /**
     * Registers at most once while startReceiver is set, which makes repeated calls from onCreate
     * and onResume harmless.
     */
    private void registerStartReceiver() {
        if (startReceiver == null) {
            IntentFilter filter =new IntentFilter("com.mivorio.dev102374.app307409.intent.action.FEED_STARTING");
            filter.addCategory(Intent.CATEGORY_DEFAULT);
            startReceiver = new RSSStartReceiver();
            registerReceiver(startReceiver, filter);
        }
    }

    /**
     * Registered by refreshFeed for feed-processed broadcasts. A STARTING extra of true for this
     * feed shows the indicator. Otherwise the refresh counts as finished: the indicator is
     * cleared, the receiver is removed so refreshFeed can run again, and last_update is set to
     * now.
     */
    public class RSSResponseReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String url = intent.getStringExtra("URL");
            boolean starting = intent.getBooleanExtra("STARTING", false);
            if (intent.getAction().equals("com.mivorio.dev102374.app307409.intent.action.FEED_STARTING")) {
                startRefreshing();
            }
            else if (url != null && url.equals(feedUrl)) {
                if (starting) {
                    startRefreshing();
                }
                else {
                    stopRefreshing();
                    unregisterResponseReceiver();
                    String currentTimestamp = DateUtils.currentTimestamp();
                    ContentResolver cr = RSSActivityBase.this.getContentResolver();
                    ContentValues values = new ContentValues();
                    values.put("last_update", currentTimestamp);
                    // This timestamp is what refreshFeed's five-minute check reads later.
                    // refreshFeed blanks last_update before starting the service, so without this
                    // write every resume would reload.
                    cr.update(RssFeedContract.ChannelsContract.channelsUri, values, "_id=?", new String[] {""+channelId});
                }
            }
        }
    }

    /**
     * Ignores negative positions. DETAIL and LINK build the same intent for the detail screen and
     * differ only in OPEN_LINK_IN_APP. EXTERNAL passes the link to LinkOpener and shows a toast if
     * no activity handles it. onItemIntent sees the built intent before launch and can add or
     * change extras.
     */
    @Override
    public void onItemClick(Cursor cursor, int position) {
        if (position >= 0) {
            Intent intent = null;
            // Read from the cursor's current row; a cursor without a link column makes
            // getColumnIndexOrThrow throw.
            String link = cursor.getString(cursor.getColumnIndexOrThrow("link"));
            switch(getLinkMode()) {
                case LinkAction.DETAIL:
                    intent = new Intent(this, getDetailActivityClass());
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.putExtra("OPEN_LINK_IN_APP", false);
                    intent.putExtra("POSITION", position);
                    intent.putExtra("CHANNELID", channelId);
                    intent.putExtra("FEED_LIST_ACTIVITY_TITLE", FeedTitles.getTitle(this, activityIndex));
                    intent.putExtra("SUPPRESS_ADMOB", false);
                    intent.putExtra("SUPPRESS_ADS", false);
                    intent.putExtra("UP_INTENT", getUpIntent());
                    intent.putExtra("ONLY_SHOW_ITEMS_IN_FEED", false);
                    intent.putExtra("ThemeResourceId", R.style.ActivityTheme_Flickr5936);
                    break;
                case LinkAction.LINK:
                    intent = new Intent(this, getDetailActivityClass());
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.putExtra("OPEN_LINK_IN_APP", true);
                    intent.putExtra("POSITION", position);
                    intent.putExtra("CHANNELID", channelId);
                    intent.putExtra("FEED_LIST_ACTIVITY_TITLE", FeedTitles.getTitle(this, activityIndex));
                    intent.putExtra("SUPPRESS_ADMOB", false);
                    intent.putExtra("SUPPRESS_ADS", false);
                    intent.putExtra("UP_INTENT", getUpIntent());
                    intent.putExtra("ONLY_SHOW_ITEMS_IN_FEED", false);
                    intent.putExtra("ThemeResourceId", R.style.ActivityTheme_Flickr5936);
                    break;
                case LinkAction.EXTERNAL:
                    try {
                        LinkOpener.open(this, link);
                    } catch (ActivityNotFoundException e) {
                        Toast.makeText(this, R.string.error_loading_url, Toast.LENGTH_SHORT).show();
                    }
                    break;
            }
            // intent stays null for EXTERNAL or an unknown mode, so nothing is launched; a missing
            // target activity is silently ignored.
            if (intent != null) {
                onItemIntent(intent);
                try {
                    IntentLauncher.launch(this, intent);
                }
                catch (ActivityNotFoundException anf) { }
            }
        }
    }

    protected abstract String getFeedLink();
    protected abstract EntryCard createAdapter();
    protected abstract void onRefreshCleared();
    protected abstract String getFeedTitle();
    protected abstract String getFeedSubtitle();
    protected abstract int getLinkMode();
    protected abstract Intent getUpIntent();
    protected abstract Class<?> getDetailActivityClass();
    protected abstract void onItemIntent(Intent intent);
    protected abstract void showLoading();

    @Override
    protected final boolean isAdSupported() { return false; }

    @Override
    protected final String getActionBarTitle() { return getFeedTitle(); }

    @Override
    protected final String getActionBarSubtitle() { return getFeedSubtitle(); }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        recycler = findViewById(R.id.recycler);
        recycler.setHasFixedSize(true);
        layoutManager = new LinearLayoutManager(this);
        recycler.setLayoutManager(layoutManager);

        adapter = createAdapter();
        if (adapter != null) {
            recycler.setAdapter(adapter);
        }

        if (!isInitialized(this) || reinitRequested) {
            initialize();
        }
        feedUrl = getFeedLink();

        // Compares the runtime class name with each entry prefixed by the package name plus a dot,
        // so with package p, entry Foo matches class p.Foo; the first match wins.
        if (activityIndex == -1) {
            String[] activityClasses = getResources().getStringArray(R.array.activity_000_classes);
            String currentClass = this.getClass().getName();
            String packageName = getPackageName() + ".";
            for (int i = 0; i < activityClasses.length; i++) {
                if (currentClass.equals(packageName + activityClasses[i])) {
                    activityIndex = i;
                    break;
                }
            }
        }

        registerStartReceiver();

        refreshFeed(false);

        // With an empty link, refreshFeed returned early and channelId is still -1, so no loader
        // is started.
        if (feedUrl != null && !feedUrl.equals("")) {
            getSupportLoaderManager().initLoader(1, null, this);
        }

        AdLoader.load(this, findViewById(R.id.contentAdLayout), AdConfig.Placement.DEFAULT, false);
    }

    protected final void unregisterResponseReceiver() {
        if (responseReceiver != null) {
            unregisterReceiver(responseReceiver);
            responseReceiver = null;
        }
    }

    /**
     * force skips the staleness check but still does nothing while a refresh is pending or the
     * feed link is empty.
     */
    public final void refreshFeed(boolean force) {
        if (responseReceiver != null) {
            return;
        }
        if (feedUrl == null || feedUrl.equals("")) {
            return;
        }

        boolean reload = false;
        ContentResolver cr = getContentResolver();

        ContentValues values = new ContentValues();
        values.put("title", feedUrl);
        values.put("link", feedUrl);
        // The channel row is inserted with the feed URL as both title and link; the returned Uri
        // is queried for last_update, and its trailing id becomes channelId.
        Uri url = cr.insert(RssFeedContract.ChannelsContract.channelsUri, values);

        String currentTimestamp = DateUtils.currentTimestamp();
        Cursor c = cr.query(url, null, null, null, null);
        // If the query yields no row, reload stays false and no service is started.
        if (c != null && c.moveToFirst()) {
            channelId = ContentUris.parseId(url);
            reload = force;

            // An empty or unparseable last_update forces a reload. Otherwise the feed reloads only
            // when now is after last_update plus five minutes. For example, with an update at
            // 10:00, reloadDate is 10:05, so a check at 10:04 skips and one at 10:06 reloads.
            if (!reload) {
                String lastUpdate = c.getString(c.getColumnIndexOrThrow("last_update"));
                if (lastUpdate == null || lastUpdate.equals("")) {
                    reload = true;
                } else {
                    Date lastUpdateDate = DateUtils.parseDate(lastUpdate);
                    if (lastUpdateDate == null) {
                        reload = true;
                    } else {
                        // reload only when the last update is more than five minutes old
                        Calendar cal = Calendar.getInstance();
                        cal.setTime(lastUpdateDate);
                        cal.add(Calendar.MINUTE, 5);
                        Date reloadDate = cal.getTime();

                        Date currentDate = DateUtils.parseDate(currentTimestamp);

                        // If either date fails to parse, comparison is -1 and a reload is forced.
                        int comparison = reloadDate != null && currentDate != null ? reloadDate.compareTo(currentDate) : -1;
                        reload = comparison < 0;
                    }
                }
            }
            c.close();
        }
        if (reload) {
            // don't show loading indicator on force reload
            if (!force) {
                showLoading();
            }

            IntentFilter filter = new IntentFilter("com.mivorio.dev102374.app307409.intent.action.FEED_PROCESSED");
            filter.addCategory(Intent.CATEGORY_DEFAULT);
            responseReceiver = new RSSResponseReceiver();
            registerReceiver(responseReceiver, filter);

            // last_update is blanked before the service starts. If the screen pauses before the
            // response arrives, the next refreshFeed sees an empty value and reloads.
            ContentValues cv = new ContentValues();
            cv.put("last_update", "");
            cr.update(RssFeedContract.ChannelsContract.channelsUri, cv, "_id=?", new String[] { ""+channelId });

            Intent svcIntent = new Intent(this, RssService.class);
            svcIntent.putExtra("URL", feedUrl);
            svcIntent.putExtra("CHANNEL_ID", channelId);
            svcIntent.putExtra("MEDIA_SUPPORT", true);
            svcIntent.putExtra("REMOVE_ITEMS_NOT_IN_FEED", false);
            startService(svcIntent);
        } else {
            unregisterResponseReceiver();
        }
    }

    /**
     * Filters entries by channelId as it stands when the loader is created; id and args are not
     * used.
     */
    @Override
    public android.support.v4.content.e<Cursor> onCreateLoader(int id, Bundle args) {
        String[] proj = new String[] { "_id", "title", "summary",
                "description", "content", "link",
                "media_link", "pubdate", "_data",
                "thumb" };
        String whereClause = "channel_id = ?";
        String [] whereArgs = new String[]{Long.toString(channelId)};
        return new android.support.v4.content.d(this, RssFeedContract.EntriesContract.entriesUri, proj, whereClause, whereArgs);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Replays a startRefreshing call that came in before the menu was built.
        refreshItem = menu.findItem(R.id.refresh);
        if (refreshPending) {
            startRefreshing();
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onLoadFinished(android.support.v4.content.e loader, Object data) {
        Cursor cursor = (Cursor)data;
        switch (loader.n) {
            case 1:
                adapter.swapCursor(cursor);
                break;
        }
    }

    @Override
    public void onLoaderReset(android.support.v4.content.e loader) {
        adapter.swapCursor(null);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = true;
        switch (item.getItemId()) {
            // Forces a reload even when the feed is fresh; refreshFeed then skips showLoading.
            case R.id.refresh:
                refreshFeed(true);
                break;
            default:
                handled = super.onOptionsItemSelected(item);
        }
        return handled;
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (startReceiver != null) {
            unregisterReceiver(startReceiver);
            startReceiver = null;
        }
        unregisterResponseReceiver();
        stopRefreshing();
        stopService(new Intent(this, RssService.class));
    }

    @Override
    protected void onResume() {
        super.onResume();

        registerStartReceiver();

        refreshFeed(false);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Without a menu item yet, only records the request for onCreateOptionsMenu.
     */
    protected final void startRefreshing() {
        if (refreshItem != null) {
            android.support.v4.view.g.b(refreshItem);
            refreshPending = false;
        } else {
            refreshPending = true;
        }
    }

    /**
     * Calls onRefreshCleared even when no menu item exists, and drops any pending start request.
     */
    protected final void stopRefreshing() {
        if (refreshItem != null) {
            android.support.v4.view.g.a(refreshItem);
        }
        onRefreshCleared();
        refreshPending = false;
    }

    @Override
    protected final void notifyAdapterItem(int position) {
        if(adapter != null) {
            adapter.notifyItemUpdated(position);
        }
    }
}
