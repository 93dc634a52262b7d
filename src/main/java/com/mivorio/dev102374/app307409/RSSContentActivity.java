/*
 * Pages through the entries of one channel. onCreate reads the extras written by the list screen
 * (position, channel id, title, link mode, ad flags, up intent) and lets the subclass read more.
 * It then builds the pager and adapter from subclass factories and starts the entries loader. When
 * the cursor arrives it goes to the adapter, and the pager jumps to the starting position. Share
 * sends the current entry's title and link as plain text, and home launches the stored up intent
 * when one was passed.
 */
package com.mivorio.dev102374.app307409;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

public abstract class RSSContentActivity extends MivorioActivity implements
        LoaderManager.LoaderCallbacks,
        ViewPager.e {
    protected ViewPager pager;
    protected FeedPagerAdapter pagerAdapter;
    /**
     * Used as the action bar subtitle and title; a null value from the extras becomes empty in
     * onCreate.
     */
    String feedTitle = "";
    boolean openLinkInApp = false;
    private boolean suppressAdmob;
    private boolean suppressAds;
    private Intent upIntent;
    int currentPosition = -1;
    /**
     * Stays 0 when there are no extras and becomes -1 when the extras lack CHANNELID; the loader's
     * channel_id filter uses whichever value results.
     */
    private long channelId = 0;
    /**
     * Page selected after each load. It is 0 when the extras lack POSITION and stays -1 when there
     * are no extras at all.
     */
    private int position = -1;
    private boolean onlyShowFeedItems = false;

    protected abstract void readExtras(Bundle extras);
    protected abstract FeedPagerAdapter createPagerAdapter();
    protected abstract ViewPager createPager();
    protected abstract int getMenuResource();

    @Override
    protected final String getActionBarSubtitle() { return this.feedTitle; }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    public void onClick(View v) {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        Bundle extras = intent.getExtras();
        if (extras != null) {
            position = extras.getInt("POSITION", 0);
            channelId = extras.getLong("CHANNELID", -1);
            feedTitle = extras.getString("FEED_LIST_ACTIVITY_TITLE");
            openLinkInApp = extras.getBoolean("OPEN_LINK_IN_APP", false);
            suppressAdmob = extras.getBoolean("SUPPRESS_ADMOB", false);
            suppressAds = extras.getBoolean("SUPPRESS_ADS", false);
            upIntent = extras.getParcelable("UP_INTENT");
            onlyShowFeedItems = extras.getBoolean("ONLY_SHOW_ITEMS_IN_FEED", false);
            // Runs after the shared keys are read, and only when extras exist.
            readExtras(extras);
        }

        if (feedTitle == null) {
            feedTitle = "";
        }
        ActionBar bar = getSupportActionBar();
        if (bar != null) {
            bar.b();
            bar.a(feedTitle);
        }

        pager = createPager();

        // Keeps two pages on each side of the visible one alive.
        pager.setOffscreenPageLimit(2);

        pagerAdapter = createPagerAdapter();
        pager.setAdapter(pagerAdapter);
        pager.setOnPageChangeListener(this);

        getSupportLoaderManager().initLoader(1, null, this);

        if (!suppressAds) {
            AdLoader.load(this, findViewById(R.id.contentAdLayout), AdConfig.Placement.DEFAULT, suppressAdmob);
        }
    }

    @Override
    public android.support.v4.content.e<Cursor> onCreateLoader(int id, Bundle args) {
        String[] projection = new String[] { "_id", "title", "summary",
                "description", "content", "link",
                "media_link", "pubdate", "_data",
                "thumb" };

        String whereClause = "channel_id = ?";
        String [] whereArgs = new String[] { Long.toString(channelId) };

        // With ONLY_SHOW_ITEMS_IN_FEED, rows are further limited to last_update at or after the
        // date stored in the RssRefreshDates preferences under this channel id. With no stored
        // date, only the channel filter applies.
        if (onlyShowFeedItems) {
            SharedPreferences prefs = getSharedPreferences("com.mivorio.dev102374.app307409.RssRefreshDates", Context.MODE_PRIVATE);
            String lastUpdateDateString = null;
            if (prefs != null) {
                lastUpdateDateString = prefs.getString(Long.toString(channelId), null);
            }
            if (lastUpdateDateString != null) {
                whereClause += " AND last_update >= ?";
                whereArgs = new String[] { Long.toString(channelId), lastUpdateDateString };
            }
        }

        return new android.support.v4.content.d(this, RssFeedContract.EntriesContract.entriesUri, projection, whereClause, whereArgs);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(getMenuResource(), menu);

        // Share is added after the subclass's menu resource is inflated and is always shown as an
        // action.
        MenuItem share = menu.add(0, R.id.share, 0, R.string.options_menu_share);
        if (share != null) {
            share.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
            share.setIcon(R.drawable.ic_share_black_24dp);
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void a(int position, float positionOffset) { }

    @Override
    public void b(int position) { }

    @Override
    public void a(int state) { }

    /**
     * On every delivery, including reloads, the pager jumps back to the starting position without
     * animation.
     */
    @Override
    public void onLoadFinished(android.support.v4.content.e loader, Object data) {
        Cursor cursor = (Cursor)data;
        switch (loader.n) {
            case 1:
                if (pagerAdapter != null) {
                    pagerAdapter.swapCursor(cursor);
                }
                if(pager != null) {
                    pager.setCurrentItem(position, false);
                    b(position);
                }
                break;
        }
    }

    @Override
    public void onLoaderReset(android.support.v4.content.e loader) {
        pagerAdapter.swapCursor(null);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = true;
        switch (item.getItemId()) {
            // Launches the stored up intent when one was passed; otherwise the superclass handles
            // home.
            case android.R.id.home:
                if (upIntent != null) {
                    IntentLauncher.launch(this, upIntent);
                    break;
                }
                handled = super.onOptionsItemSelected(item);
                break;
            case R.id.share:
                int position = pager.getCurrentItem();
                Intent intent = null;
                Cursor cursor = pagerAdapter.getCursor();
                // Nothing is shared when the cursor is missing or empty. The text is the title, a
                // colon and a space, then the link, or just the link when the title is empty; for
                // example, title News and link L give "News: L".
                if (position >= 0 && cursor != null && cursor.getCount() > 0) {
                    cursor.moveToPosition(position);
                    String title = cursor.getString(cursor.getColumnIndexOrThrow("title"));
                    String link = cursor.getString(cursor.getColumnIndexOrThrow("link"));

                    intent = new Intent(Intent.ACTION_SEND);
                    intent.setType("text/plain");
                    intent.putExtra(Intent.EXTRA_TEXT, (!title.equals("") ? (title + ": ") : title) + link);
                }
                if (intent != null) {
                    startActivity(intent);
                }
                break;
            default:
                handled = super.onOptionsItemSelected(item);
        }
        return handled;
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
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
     * Returns the first non-empty value of content, description and summary, or an empty string
     * rather than null when all are missing. For example, empty content and a description of "Hi"
     * return "Hi".
     */
    protected static String getBody(Cursor cursor) {
        String body = cursor.getString(cursor.getColumnIndexOrThrow("content"));
        if (body == null || body.equals("")) {
            body = cursor.getString(cursor.getColumnIndexOrThrow("description"));
        }
        if (body == null || body.equals("")) {
            body = cursor.getString(cursor.getColumnIndexOrThrow("summary"));
            if (body == null) {
                body = "";
            }
        }
        return body;
    }
}
