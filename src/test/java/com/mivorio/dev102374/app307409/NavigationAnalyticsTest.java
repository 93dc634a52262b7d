/*
 * Opens the app's screens under Robolectric and checks what a user reaches: the feed's section
 * menu, the gallery's up button and white share icon, the analytics switch in settings, screen
 * start and stop reports, hidden ad layouts and the interstitial helper's pending-action rule. The
 * analytics and Flurry classes keep static state, so the @Before method resets it, with
 * MivorioActivity.reinitRequested, before every test. Tests read that state through easy and
 * a.events, comparing counters with values taken at their own start where earlier tests could have
 * moved them.
 */
package com.mivorio.dev102374.app307409;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.preference.PreferenceFragment;
import android.preference.SwitchPreference;
import android.view.Menu;
import android.view.View;

import com.flurry.android.a;
import com.google.analytics.tracking.android.l;
import com.google.analytics.tracking.android.u;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.util.Map;
import java.util.stream.IntStream;

/** Section menu, settings, analytics and ads of the screens, as a user reaches them. */
@RunWith(RobolectricTestRunner.class)
public class NavigationAnalyticsTest {
    /**
     * Not reset between tests, so its counters are read as differences from the value at the start
     * of a test.
     */
    private final l easy = l.a(RuntimeEnvironment.getApplication());

    @Before
    public void resetStandIns() {
        // The stand-ins are static: a new process starts opted in, with no Flurry session.
        u.a(null).a(false);
        a.b();
        a.events.clear();
        // Cleared so only the restart test turns reinitialization on.
        MivorioActivity.reinitRequested = false;
    }

    private static <T extends Activity> T start(Class<T> type) {
        return Robolectric.buildActivity(type).setup().get();
    }

    private static String started(Activity activity) {
        // Takes the next started intent off the shadow's queue and returns its target class name.
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    private static long events(String name) {
        // Counts the recorded events whose key equals the name.
        return a.events.stream().filter(e -> e.getKey().equals(name)).count();
    }

    @Test
    public void feedMenuOpensEachSectionAndSettings() {
        Flickr5936 feed = start(Flickr5936.class);
        assertEquals(0, feed.activityIndex);
        Menu menu = shadowOf(feed).getOptionsMenu();
        String[] titles = {"Photo Feed", "Colour Gallery", "Shape Gallery", "Settings"};
        String[] screens = {"Flickr5936", "Gallery29821", "Gallery60116", "SettingsActivity"};
        for (int i = 0; i < titles.length; i++) {
            // The refresh item comes first, then the sections and Settings.
            assertEquals(titles[i], menu.getItem(i + 1).getTitle().toString());
            // performIdentifierAction returns true when the item is handled; the started class
            // name is the package plus the screen's simple name.
            assertTrue(menu.performIdentifierAction(menu.getItem(i + 1).getItemId(), 0));
            assertEquals(feed.getPackageName() + "." + screens[i], started(feed));
        }
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void galleryShowsUpButtonThatClosesItAndTintsShare() {
        Gallery29821 gallery = start(Gallery29821.class);
        assertTrue((gallery.getActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0);
        Menu menu = shadowOf(gallery).getOptionsMenu();
        // Gallery menus carry no settings item.
        assertNull(menu.findItem(R.id.settings));
        Drawable icon = menu.findItem(R.id.share).getIcon();
        Bitmap bitmap = Bitmap.createBitmap(48, 48, Bitmap.Config.ARGB_8888);
        icon.setBounds(0, 0, 48, 48);
        icon.draw(new Canvas(bitmap));
        int[] pixels = new int[48 * 48];
        bitmap.getPixels(pixels, 0, 48, 0, 0, 48, 48);
        // At least one pure white pixel in the drawn icon shows the share icon is tinted white;
        // native graphics mode makes drawing produce real pixels.
        assertTrue(IntStream.of(pixels).anyMatch(p -> p == Color.WHITE));
        assertTrue(shadowOf(gallery).clickMenuItem(android.R.id.home));
        assertTrue(gallery.isFinishing());
    }

    @Test
    public void analyticsSwitchOptsOutAndRestartAppliesStoredChoice() {
        SettingsActivity settings = start(SettingsActivity.class);
        PreferenceFragment fragment =
                (PreferenceFragment) settings.getFragmentManager().findFragmentById(android.R.id.content);
        SwitchPreference analytics = (SwitchPreference) fragment.findPreference("enable_analytics");
        assertTrue(analytics.isChecked());
        // A click on list row 0 toggles the switch, so the analytics switch must be the first
        // preference.
        fragment.getListView().performItemClick(null, 0, 0);
        assertFalse(analytics.isChecked());
        assertTrue(u.a(settings).c());
        assertFalse(AnalyticsHelper.isAnalyticsEnabled(settings));

        // A restart: the stand-in forgets the opt-out, and initialization reads the stored choice.
        u.a(settings).a(false);
        // With the flag set, starting the feed must bring u.a(settings).c() back to true from the
        // stored choice and add no entry to easy.sent.
        MivorioActivity.reinitRequested = true;
        int hits = easy.sent.size();
        start(Flickr5936.class);
        assertTrue(u.a(settings).c());
        assertEquals(hits, easy.sent.size());

        // A second click switches analytics back on, which makes u.a(settings).c() false again.
        fragment.getListView().performItemClick(null, 0, 0);
        assertFalse(u.a(settings).c());
    }

    @Test
    public void screensReportStartsAndStopsToAnalyticsAndFlurry() {
        int starts = easy.b;
        ActivityController<Flickr5936> feed = Robolectric.buildActivity(Flickr5936.class).setup();
        ActivityController<Gallery29821> gallery = Robolectric.buildActivity(Gallery29821.class).setup();
        // Each setup raises easy.b by one, and each stop below lowers it again.
        assertEquals(starts + 2, easy.b);
        assertTrue(easy.j);
        // The last hit is the gallery's, as it started second: type appview, screen name its
        // canonical class name.
        Map<String, String> hit = easy.sent.get(easy.sent.size() - 1);
        assertEquals("appview", hit.get("&t"));
        assertEquals(Gallery29821.class.getCanonicalName(), hit.get("&cd"));
        gallery.pause().stop();
        feed.pause().stop();
        assertEquals(starts, easy.b);

        start(Flickr5936.class);
        // Three starts so far give one app_launch and one page_view per start.
        assertEquals(1, events("app_launch"));
        assertEquals(3, events("page_view"));
        // The gallery's page view, before the second feed's.
        assertEquals("Photo", ((Map<?, ?>) a.events.get(a.events.size() - 2).getValue()).get("activity_type"));
    }

    @Test
    public void adsStayHiddenAndIntentsStartAtOnce() {
        Activity[] screens = {start(Flickr5936.class), start(Gallery29821.class), start(Gallery60116.class),
                start(RSSPhotoContentActivity.class)};
        for (Activity screen : screens) {
            // Every screen keeps its ad layout gone.
            assertEquals(View.GONE, screen.findViewById(R.id.contentAdLayout).getVisibility());
        }
        Intent intent = new Intent(screens[0], Gallery29821.class);
        IntentLauncher.launch(screens[0], intent);
        // The intent object itself is started at once, checked by identity.
        assertSame(intent, shadowOf(screens[0]).getNextStartedActivity());
    }

    /** An interstitial whose type and loaded state the test sets. */
    private static final class Interstitial extends InterstitialHelperBase {
        /**
         * Set directly by the test before each request.
         */
        int type;
        boolean loaded;

        @Override
        protected int getAdType() { return type; }

        @Override
        protected boolean showAd(Activity activity) { return loaded; }

        /**
         * Loading marks the ad as loaded, which also makes isLoaded, isReady and showAd succeed.
         */
        @Override
        protected void loadAd() { loaded = true; }

        @Override
        protected boolean isLoaded() { return loaded; }

        @Override
        protected boolean isReady() { return loaded; }
    }

    @Test
    public void interstitialRunsPendingActionOncePerAdType() {
        // Runs after requestAd, after onAdFailed and after onAdShown, for a loaded ad of each type.
        int[][] expected = {{1, 1, 1}, {1, 1, 1}, {0, 0, 1}, {0, 1, 1}};
        // expected is indexed by type - 1, so the AdType constants from BEFORE_CHECK to
        // ON_SHOWN_OR_FAILED must run as consecutive ints from 1 to match the four rows; for
        // example row {0, 1, 1} means the action first runs on failure and not again on showing.
        for (int type = AdType.BEFORE_CHECK; type <= AdType.ON_SHOWN_OR_FAILED; type++) {
            Interstitial ad = new Interstitial();
            ad.type = type;
            ad.loaded = true;
            int[] runs = new int[1];
            assertTrue(ad.requestAd(() -> runs[0]++));
            int afterRequest = runs[0];
            ad.onAdFailed();
            int afterFail = runs[0];
            ad.onAdShown();
            // The second onAdShown shows that no type runs the action twice, since every row ends
            // at 1.
            ad.onAdShown();
            assertArrayEquals(expected[type - 1], new int[] {afterRequest, afterFail, runs[0]});
        }
        Interstitial unloaded = new Interstitial();
        unloaded.type = AdType.ON_SHOWN;
        int[] runs = new int[1];
        // An ad that is not loaded makes requestAd return false and runs the action at once,
        // exactly once.
        assertFalse(unloaded.requestAd(() -> runs[0]++));
        assertEquals(1, runs[0]);
    }
}
