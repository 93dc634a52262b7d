package com.mivorio.dev102374.app307409;

import android.app.Activity;
import android.app.ActionBar;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;

/**
 * Base of every screen. It applies the theme, content view and action bar that the subclass
 * hooks give, reports starts and stops to analytics, and offers the section menu.
 */
public abstract class MivorioActivity extends AppCompatActivity {
    /**
     * Menu group of the section items; their item ids are the indices in getActivityClasses().
     */
    private static final int SECTION_GROUP = 1;

    /**
     * The application that analytics were initialized for; once per process.
     */
    private static Context initializedContext;
    static boolean reinitRequested = false;

    /**
     * Decides whether a screen shows ads from the ad network it names; "none" turns them off.
     */
    public static class AdConfig {
        public enum Placement { DEFAULT, CONTENT }

        public boolean isEnabled(Activity activity, String network) {
            return activity != null && network != null && !network.equals("none");
        }
    }

    protected abstract void setCustomContentView();

    protected boolean hasCustomContentView() { return true; }

    protected int getThemeStyle() {
        return getIntent().getIntExtra("ThemeResourceId", 0);
    }

    protected String getActionBarTitle() { return getTitle().toString(); }

    protected String getActionBarSubtitle() { return null; }

    protected boolean showsBackButton() { return false; }

    protected boolean shouldShowHeader() { return true; }

    protected String getActivityType() { return ""; }

    public String[] getActivityClasses() { return new String[0]; }

    protected boolean isAdSupported() { return false; }

    protected boolean isAdEnabled() { return false; }

    public String[] getKeywords() { return new String[0]; }

    public ViewProvider getAdapter() { return null; }

    protected boolean usesPhotoLayout() { return false; }

    /**
     * Refreshes one row of the screen's list; screens without a list have no row to refresh.
     */
    protected void notifyAdapterItem(int position) {
    }

    protected final void setActionBarTitle(int resId) {
        setTitle(resId);
    }

    static boolean isInitialized(Context context) {
        return initializedContext == context.getApplicationContext();
    }

    /**
     * Starts analytics and the Flurry session for this process.
     */
    protected final void initialize() {
        Context appContext = getApplicationContext();
        AnalyticsHelper.initialize(appContext);
        AnalyticsHelper.applyOptOutPreference(appContext);
        com.flurry.android.a.a(appContext, new FlurryLoggerListener());
        initializedContext = appContext;
        reinitRequested = false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        int style = getThemeStyle();
        if (style != 0) {
            setTheme(style);
        }
        super.onCreate(savedInstanceState);
        if (hasCustomContentView()) {
            setCustomContentView();
        }
        String title = getActionBarTitle();
        if (title != null) {
            setTitle(title);
        }
        ActionBar bar = getActionBar();
        if (bar != null) {
            bar.setSubtitle(getActionBarSubtitle());
            if (showsBackButton()) {
                bar.setDisplayHomeAsUpEnabled(true);
            }
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        AnalyticsHelper.onActivityStart(this, getActionBarTitle());
        FlurryLogger.logPageView(getActivityType());
    }

    @Override
    protected void onStop() {
        super.onStop();
        AnalyticsHelper.onActivityStop(this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        if (shouldShowHeader()) {
            String[] classes = getActivityClasses();
            for (int i = 0; i < classes.length; i++) {
                menu.add(SECTION_GROUP, i, i, FeedTitles.getTitle(this, i));
            }
            menu.add(Menu.NONE, R.id.settings, classes.length, R.string.settings_title);
        }
        MenuIconTinter.tint(menu.findItem(R.id.share), Color.WHITE);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getGroupId() == SECTION_GROUP) {
            startActivity(new Intent().setClassName(this, getPackageName() + "." + getActivityClasses()[item.getItemId()]));
            return true;
        }
        if (item.getItemId() == R.id.settings) {
            startActivity(new Intent(this, SettingsActivity.class));
            return true;
        }
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
