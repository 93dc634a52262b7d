/*
 * Robolectric tests of Flickr5936 against a local FeedServer. A feed file is served from a
 * temporary folder, the service the screen starts is run by hand, and the visible texts of the
 * cards are compared with expected rows. The h2000dp qualifier gives the screen enough height for
 * rows(), which reads only the list's laid-out children, to see every card. Every fetch goes
 * through fetch(), which also checks that a spinner shows when FEED_STARTING arrives and is gone
 * afterwards. The last two tests call DateUtils directly, to check which date texts parse and how
 * elapsed time is worded.
 */
package com.mivorio.dev102374.app307409;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import feedserver.FeedServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.time.Instant;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.function.Consumer;

/** The photo feed is fetched, stored and listed as cards (Flickr5936). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class FeedTest {
    @Rule public TemporaryFolder folder = new TemporaryFolder();
    /**
     * null while nothing is served. serve() replaces it and stopServer stops the last one.
     */
    private FeedServer server;

    /** The list's loader queries at once; its result still arrives through the main looper. */
    @Before
    public void loadInPlace() {
        // Each AsyncTask now runs inline on the calling thread instead of on a background
        // executor.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    @After
    public void stopServer() {
        if (server != null) server.stop();
    }

    @Test
    public void firstOpenListsEveryItemInFeedOrder() throws Exception {
        serve(feed());
        // The rows come out in the order of the feed's items.
        assertEquals(feedRows(), rows(open().get()));
    }

    @Test
    public void reopeningFetchesOnlyWhenLastUpdateIsOldOrUnreadable() throws Exception {
        serve(feed());
        ActivityController<Flickr5936> screen = open();
        // Each case pairs a last_update value with whether reopening fetches. A stamp 4 minutes
        // old skips the fetch, while one 6 minutes old and an unreadable one both fetch.
        for (String[] c : new String[][] {{stamp(4), "false"}, {stamp(6), "true"}, {"not a date", "true"}}) {
            screen.pause().stop().destroy();
            ContentValues values = new ContentValues();
            values.put("last_update", c[0]);
            // With no selection this update stamps every channel row.
            RuntimeEnvironment.getApplication().getContentResolver()
                    .update(RssFeedContract.ChannelsContract.channelsUri, values, null, null);
            screen = Robolectric.buildActivity(Flickr5936.class).setup();
            // A null result from runStartedService means the screen started no service.
            if (Boolean.parseBoolean(c[1])) fetch(screen.get());
            else assertNull(c[0], TestSupport.runStartedService());
            // The list is the same either way, and the message names the failing case.
            assertEquals(c[0], feedRows(), rows(screen.get()));
        }
    }

    @Test
    public void resumedScreenFetchesItsOwnFeedAfterAnotherFeedScreenOpened() throws Exception {
        serve(feed());
        ActivityController<Flickr5936> screen = open();
        // The screen is paused, not destroyed, so resume must notice the stale stamp on its own.
        screen.pause();
        // A second feed screen is set up in between.
        Robolectric.buildActivity(EntryPagesTest.ExternalFeed.class).setup();
        ContentValues values = new ContentValues();
        values.put("last_update", stamp(6));
        RuntimeEnvironment.getApplication().getContentResolver()
                .update(RssFeedContract.ChannelsContract.channelsUri, values, null, null);
        // The stamp is 6 minutes old at resume, so the resumed screen starts its own fetch.
        screen.resume();
        fetch(screen.get());
    }

    @Test
    public void refreshMenuShowsChangedItemWithoutDuplicate() throws Exception {
        // The refresh menu item starts the refetch.
        refetchShowsChange(a -> shadowOf(a).clickMenuItem(R.id.refresh));
    }

    @Test
    public void pullOnListShowsChangedItemWithoutDuplicate() throws Exception {
        refetchShowsChange(a -> {
            // A downward drag of 290 px, from y 10 to y 300 within 100 ms, pulls to refresh.
            View swipe = a.findViewById(R.id.swipe_container);
            long t = SystemClock.uptimeMillis();
            swipe.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
            swipe.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 100, 300, 0));
            swipe.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 100, 300, 0));
        });
    }

    @Test
    public void unansweredFeedKeepsListAndEndsSpinner() throws Exception {
        serve(feed());
        Flickr5936 activity = open().get();
        // Stopping the server makes the fetch fail. Setting it to null keeps stopServer from
        // stopping it twice.
        server.stop();
        server = null;
        shadowOf(activity).clickMenuItem(R.id.refresh);
        // fetch still sees the spinner start and end, because FEED_PROCESSED follows a failed
        // fetch too.
        fetch(activity);
        // The failed fetch writes nothing, so the list keeps its three cards.
        assertEquals(feedRows(), rows(activity));
    }

    @Test
    public void emptyFeedGivesEmptyList() throws Exception {
        // (?s) lets . cross line breaks, and the greedy .* runs from the first <item> to the last
        // </item>, removing every item.
        serve(feed().replaceAll("(?s)<item>.*</item>", ""));
        assertEquals(new ArrayList<String>(), rows(open().get()));
    }

    @Test
    public void parseDateReadsRssFormsAndTimestampsOnly() {
        Date expected = Date.from(Instant.parse("2025-06-16T09:30:00Z"));
        // With or without a weekday, with or without seconds, GMT or +0000, and the stored
        // timestamp form all read as the same instant.
        for (String text : new String[] {"16 Jun 2025 09:30:00 GMT", "Mon, 16 Jun 2025 09:30 +0000",
                "16 Jun 2025 09:30 GMT", "2025-06-16 09:30:00.000"}) {
            assertEquals(text, expected, DateUtils.parseDate(text));
        }
        // Text after a valid date is refused, so the whole string must match.
        assertNull(DateUtils.parseDate("Mon, 16 Jun 2025 09:30:00 GMT and more"));
        assertNull(DateUtils.parseDate("yesterday"));
        long now = System.currentTimeMillis();
        // A fresh timestamp parses back to within 2 seconds of now.
        assertTrue(Math.abs(DateUtils.parseDate(DateUtils.currentTimestamp()).getTime() - now) < 2000);
    }

    @Test
    public void formatElapsedPicksTheLargestWholeUnit() {
        Date now = new Date();
        // Minutes before now. -60 is an hour in the future.
        long[] minutesAgo = {0, -60, 1, 59, 60, 24 * 60 - 1, 24 * 60};
        String[] expected = {"just now", "just now", "1 minute ago", "59 minutes ago", "1 hour ago",
                "23 hours ago", "1 day ago"};
        for (int i = 0; i < expected.length; i++) {
            // The extra 30 s keeps each date off a unit boundary. 59 becomes 59.5 minutes, shown
            // as 59 minutes, and 1439.5 minutes shows as 23 hours. The future date and the one 30
            // s ago both read as just now.
            Date date = new Date(now.getTime() - minutesAgo[i] * 60000 - 30000);
            assertEquals(expected[i], DateUtils.formatElapsed(date, now));
        }
    }

    /** Opens the screen on the served feed, with a change to its first item, and refetches. */
    private void refetchShowsChange(Consumer<Flickr5936> refresh) throws Exception {
        serve(feed());
        Flickr5936 activity = open().get();
        // The second serve restarts the server on the same port with the renamed title.
        serve(feed().replace("First photo", "Renamed photo"));
        refresh.accept(activity);
        fetch(activity);
        List<String> expected = feedRows();
        // Only the first row changes and the count stays 3, because the refetched item replaced
        // its stored row by link instead of adding a new one.
        expected.set(0, expected.get(0).replace("First photo", "Renamed photo"));
        assertEquals(expected, rows(activity));
    }

    private void serve(String xml) throws Exception {
        // The old server must stop first, since the new one takes the same FeedServer.PORT.
        if (server != null) server.stop();
        File dir = folder.newFolder();
        // Each call writes feed.xml into a fresh folder, so an older feed never lingers.
        Files.writeString(new File(dir, "feed.xml").toPath(), xml);
        server = FeedServer.start(FeedServer.PORT, dir);
    }

    private static String feed() throws Exception {
        // The path is relative to the working directory of the test run.
        return Files.readString(new File("stubs/feed/feed.xml").toPath());
    }

    /** The three cards of stubs/feed: elapsed date, title, and the summary unless it is the title. */
    private static List<String> feedRows() {
        return new ArrayList<>(Arrays.asList(
                ago("2025-06-16T09:30:00Z") + " | First photo | The first photo of the feed, newest of the three.",
                ago("2025-06-09T14:00:00Z") + " | Second photo",
                ago("2025-06-02T18:45:00Z") + " | Third photo | The third photo of the feed, the oldest."));
    }

    private static String ago(String instant) {
        // Whole days from the instant to now, since toDays truncates.
        return Duration.between(Instant.parse(instant), Instant.now()).toDays() + " days ago";
    }

    /** A last_update stamp the given minutes ago. */
    private static String stamp(int minutes) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        // The L suffix keeps the product in long arithmetic. The stamp uses the yyyy-MM-dd
        // HH:mm:ss.SSS form in UTC.
        return format.format(new Date(System.currentTimeMillis() - minutes * 60000L));
    }

    /** Starts the screen as a new user does and runs the fetch it starts. */
    private static ActivityController<Flickr5936> open() {
        // setup() runs create, start and resume, and fetch() runs the service that this starts.
        ActivityController<Flickr5936> screen = Robolectric.buildActivity(Flickr5936.class).setup();
        fetch(screen.get());
        return screen;
    }

    /** Runs the service the screen started: a spinner shows while it runs and is gone after. */
    private static void fetch(Flickr5936 activity) {
        boolean[] shown = {false};
        BroadcastReceiver probe = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Samples the spinner when FEED_STARTING arrives, while the service is running.
                shown[0] = spinning(activity);
            }
        };
        IntentFilter filter = new IntentFilter("com.mivorio.dev102374.app307409.intent.action.FEED_STARTING");
        // An intent's categories must all appear in the filter, so without CATEGORY_DEFAULT the
        // probe would miss the service's broadcast.
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        activity.registerReceiver(probe, filter);
        // Runs the queued service, and a null result means the screen started no fetch.
        assertNotNull("no fetch started", TestSupport.runStartedService());
        activity.unregisterReceiver(probe);
        assertTrue("no spinner while fetching", shown[0]);
        assertFalse("spinner after fetching", spinning(activity));
    }

    private static boolean spinning(Flickr5936 activity) {
        ViewGroup swipe = activity.findViewById(R.id.swipe_container);
        // Either form counts as spinning: the swipe container's second child is visible, or the
        // refresh item has been replaced by an action view.
        return swipe.getChildAt(1).getVisibility() == View.VISIBLE
                || shadowOf(activity).getOptionsMenu().findItem(R.id.refresh).getActionView() != null;
    }

    /** The visible texts of each card in the list. */
    private static List<String> rows(Flickr5936 activity) {
        // Idling first lets the loader result and the card binding reach the views.
        shadowOf(Looper.getMainLooper()).idle();
        ViewGroup list = activity.findViewById(R.id.recycler);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            List<String> texts = new ArrayList<>();
            collect(list.getChildAt(i), texts);
            rows.add(String.join(" | ", texts));
        }
        return rows;
    }

    private static void collect(View view, List<String> texts) {
        // A hidden view drops its whole subtree, which is why the second card shows no summary.
        if (view.getVisibility() != View.VISIBLE) return;
        // The walk is depth-first, so texts come in view-tree order.
        if (view instanceof TextView) texts.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
