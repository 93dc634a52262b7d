/*
 * Configures a photo feed screen on top of the shared RSS activity base, where each override
 * supplies one setting such as the feed URL, layout, link mode, detail activity or extras for item
 * intents. onCreate lets the base build the screen, then wires pull-to-refresh to
 * refreshFeed(true). showLoading and onRefreshCleared turn that same refresh indicator on and off.
 * The adapter lives in a static field, so all instances of this screen share one.
 */
package com.mivorio.dev102374.app307409;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.Menu;

public class Flickr5936 extends RSSActivityBase {
    /**
     * Static, so all instances read the same ad settings; isAdEnabled passes it this activity and
     * the string "none".
     */
    private static MivorioActivity.AdConfig adConfig = new MivorioActivity.AdConfig();

    private final int columnCount = 4;
    private final boolean allowRefresh = true;
    private final boolean showHeader = true;
    private final boolean showFooter = true;
    private boolean enableCache = true;
    private boolean enableSearch = true;
    /**
     * Created lazily by getAdapter and static, so it outlives any single activity and is reused by
     * later ones.
     */
    private static PhotoAdapter sharedAdapter;
    private com.android.volley.toolbox.h photoLoader = null;

    /**
     * Specializes this intent; in this case, modifies it to show wallpaper, download and text options.
     *
     * @param intent The original intent that should be modified.
     */
    @Override
    protected final void onItemIntent(Intent intent) {
        intent.putExtra("PHOTO_WALLPAPER", true);
        intent.putExtra("PHOTO_DOWNLOAD", true);
        // Show the text
        intent.putExtra("PHOTO_TEXT", true);
    }

    @Override
    protected final boolean usesPhotoLayout() {
        return true;
    }

    @Override
    public final String[] getActivityClasses() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected final boolean isAdEnabled() {
        return adConfig.isEnabled(this, "none");
    }

    @Override
    protected final void setCustomContentView() {
        setContentView(R.layout.photo_feed_main);
    }

    @Override
    public final ViewProvider getAdapter() {
        // Cache the adapter.
        if (sharedAdapter == null)
            sharedAdapter = new PhotoAdapter();

        return sharedAdapter;
    }

    @Override
    protected final int getLinkMode() {
        return RSSActivityBase.LinkAction.DETAIL;
    }

    @Override
    protected final String getFeedLink() {
        return getString(R.string.Flickr5936_rss_feed_url);
    }

    @Override
    protected final EntryCard createAdapter() {
        // Passes this activity for all three object parameters, together with the ratio string
        // 16:9.
        return new EntryCard(this, this, this, "16:9");
    }

    @Override
    protected final String getFeedTitle() {
        return "RSS Photo Feed";
    }

    @Override
    protected final String getFeedSubtitle() {
        return getString(R.string.Flickr5936_activity_title);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Must run before the lookup below, because this class sets its content view only in
        // setCustomContentView.
        super.onCreate(savedInstanceState);

        setActionBarTitle(R.string.Flickr5936_activity_title);

        // Get the swipe refresh layout.
        swipeRefreshLayout = findViewById(R.id.swipe_container);
        // The layout may lack swipe_container, so each later use of swipeRefreshLayout checks for
        // null.
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setOnRefreshListener(
                    new SwipeRefreshLayout.OnRefreshListener() {
                        @Override
                        public final void onRefresh() {
                            // Pulling down calls the base's refreshFeed(true), and the spinner the
                            // gesture shows stays on until onRefreshCleared turns it off.
                            Flickr5936.this.refreshFeed(true);
                        }
                    }
            );
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.rss_list_options_menu, menu);

        // This menu's items are inflated first, then the base may add its own and decides the
        // return value.
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
    }

    @Override
    protected final void onRefreshCleared() {
        if (swipeRefreshLayout != null)
            swipeRefreshLayout.setRefreshing(false);
    }

    /**
     * Handle showing the loading screen.
     */
    @Override
    protected final void showLoading() {
        // Shows the same spinner a pull gesture shows, so loads started from code look like user
        // refreshes.
        if (swipeRefreshLayout != null)
            swipeRefreshLayout.setRefreshing(true);
    }

    /**
     * Assigned in onCreate; stays null before that or when the layout has no swipe_container.
     */
    private SwipeRefreshLayout swipeRefreshLayout;

    @Override
    protected final Class<?> getDetailActivityClass() {
        return RSSPhotoContentActivity.class;
    }

    @Override
    protected final Intent getUpIntent() {
        // Get the intent to open the parent activity.
        Intent upIntent = new Intent(this, Flickr5936.class);
        // Set the flags for the intent.
        upIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // CLEAR_TOP above brings back an existing copy of this screen and drops the activities
        // stacked over it instead of stacking a new one, and the HomeAsUp extra is added
        // alongside.
        upIntent.putExtra("HomeAsUp", true);
        return upIntent;
    }
}
