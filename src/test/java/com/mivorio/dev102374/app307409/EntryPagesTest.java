/*
 * Robolectric tests of the entry detail screens. They cover the photo pager reached by tapping a
 * card in Flickr5936, and the classic pager fed from entries inserted straight into the provider.
 * They also cover the external-link mode of RSSActivityBase and how WebViewPager hands drags to an
 * ExtendedWebView. Photo tests go through the real fetch and card list, and so depend on the feed
 * server rule and ImageCache. Classic tests build their own channel. The open helper idles until
 * the pager's cursor has loaded, because every page assertion reads pages back from the pager's
 * adapter.
 */
package com.mivorio.dev102374.app307409;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Fragment;
import android.content.*;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.*;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.View;
import android.widget.*;

import org.junit.*;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.*;

/** Entry pages opened from the feed, the classic entry pager and its web pages. */
@RunWith(RobolectricTestRunner.class)
public class EntryPagesTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * JUnit runs this resource around every test, and TestSupport decides what it provides.
     */
    @Rule
    public final ExternalResource feedServer = TestSupport.feedServer();

    @Test
    public void tappingTheThirdCardOpensItsPhotoPage() {
        // The intent recorded from the tap is the one passed to open, so the tapped position
        // carries over.
        Intent intent = tapThirdCard();
        assertEquals(RSSPhotoContentActivity.class.getName(), intent.getComponent().getClassName());
        RSSPhotoContentActivity activity = open(RSSPhotoContentActivity.class, intent);
        // The pager starts on the tapped card, index 2 of 0 to 2.
        assertEquals(2, activity.pager.getCurrentItem());
        assertEquals("Photo Feed", activity.getActionBar().getSubtitle());
        assertPhotoPage(activity.pager, 2, "Third photo", "The third photo of the feed, the oldest.");
        // Content before description; markup and image taken out.
        assertPhotoPage(activity.pager, 0, "First photo", "The first photo of the feed.");
    }

    @Test
    public void photoMenuActsOnTheCurrentPhoto() throws Exception {
        // Share, wallpaper and download each act on the page the pager shows when the menu is
        // called, which is why moveTo comes before each group.
        RSSPhotoContentActivity activity = open(RSSPhotoContentActivity.class, tapThirdCard());
        Menu menu = shadowOf(activity).getOptionsMenu();
        moveTo(activity.pager, 0);
        menu.performIdentifierAction(R.id.share, 0);
        Intent share = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // The share text is the title, a colon and the photo URL.
        assertEquals("First photo: http://localhost:8089/photo_01.jpg", share.getStringExtra(Intent.EXTRA_TEXT));

        moveTo(activity.pager, 1);
        byte[] photo = Files.readAllBytes(new File("stubs/feed/photo_02.jpg").toPath());
        // The photo on page 1 is compared byte for byte with the stub file, both as the wallpaper
        // and as the downloaded file.
        menu.performIdentifierAction(R.id.set_as_wallpaper, 0);
        // Toast counts accumulate over the test, so the second action waits for a total of 2.
        assertToast(1, R.string.wallpaper_set_successfully);
        assertArrayEquals(photo, WallpaperManagerShadow.wallpaper);
        menu.performIdentifierAction(R.id.download, 0);
        assertToast(2, R.string.photo_saved);
        File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        // The downloaded file keeps the photo URL's file name and goes into the public Pictures
        // folder.
        assertArrayEquals(photo, Files.readAllBytes(new File(pictures, "photo_02.jpg").toPath()));

        shadowOf(activity).clickMenuItem(android.R.id.home);
        Intent up = shadowOf(activity).getNextStartedActivity();
        // Up leads back to the feed screen, with HomeAsUp set.
        assertEquals(Flickr5936.class.getName(), up.getComponent().getClassName());
        assertTrue(up.getBooleanExtra("HomeAsUp", false));
    }

    @Test
    public void classicPagerShowsTitleDateAndBody() {
        // POSITION picks the page the pager opens on.
        RSSClassicContentActivity activity = open(RSSClassicContentActivity.class,
                classic(channelWithEntries()).putExtra("POSITION", 1));
        assertEquals(3, activity.pagerAdapter.getCount());
        assertEquals(1, activity.pager.getCurrentItem());
        // Without OPEN_LINK_IN_APP the menu has no refresh item.
        assertNull(shadowOf(activity).getOptionsMenu().findItem(R.id.refresh));
        // Content before description before summary.
        String[] bodies = {"<p>content A</p>", "desc B", "sum C"};
        // A was published 121 minutes ago, which shows as 2 whole hours. B's empty pubdate and C's
        // unreadable one both show as an empty date.
        String[] dates = {"2 hours ago", "", ""};
        for (int i = 0; i < 3; i++) {
            View page = page(activity.pager, i);
            assertEquals("ABC".substring(i, i + 1), text(page, R.id.entry_title));
            assertEquals(dates[i], text(page, R.id.entry_date));
            // The shadow records the HTML the page's web view was given.
            assertEquals(bodies[i], webView(page).getLastLoadDataWithBaseURL().data);
        }
        // Opened with no up intent, up closes the page and shares nothing.
        shadowOf(activity).clickMenuItem(android.R.id.home);
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void linkInAppLoadsTheLinkAndRefreshReloadsIt() {
        // In this mode each page loads the entry's link instead of its body.
        RSSClassicContentActivity activity = open(RSSClassicContentActivity.class,
                classic(channelWithEntries()).putExtra("OPEN_LINK_IN_APP", true));
        ShadowWebView current = webView(page(activity.pager, 0));
        ShadowWebView next = webView(page(activity.pager, 1));
        assertEquals("http://localhost:8089/A", current.getLastLoadedUrl());
        // Refresh exists in this mode and reports that it was handled.
        assertTrue(shadowOf(activity).getOptionsMenu().performIdentifierAction(R.id.refresh, 0));
        // Only the current page's web view reloads. Page 1 is built but left alone.
        assertEquals(1, current.getReloadInvocations());
        assertEquals(0, next.getReloadInvocations());
    }

    @Test
    public void onlyItemsOfTheLastFetchShowWhenAsked() {
        long channel = channelWithEntries();
        // The refresh date equals B's last_update. A's is a day earlier and C's a day later.
        app.getSharedPreferences("com.mivorio.dev102374.app307409.RssRefreshDates", 0).edit()
                .putString(Long.toString(channel), "2025-06-02 00:00:00.000").commit();
        RSSClassicContentActivity activity = open(RSSClassicContentActivity.class,
                classic(channel).putExtra("ONLY_SHOW_ITEMS_IN_FEED", true));
        // A was stored before the last fetch date and is left out, so the pager holds B and C and
        // starts on B.
        assertEquals(2, activity.pagerAdapter.getCount());
        assertEquals("B", text(page(activity.pager, 0), R.id.entry_title));
    }

    @Test
    public void externalLinkModeOpensTheLinkOrToasts() {
        // get() without setup builds no views. onItemClick is called directly with a cursor on its
        // only row.
        ExternalFeed feed = Robolectric.buildActivity(ExternalFeed.class).get();
        MatrixCursor cursor = new MatrixCursor(new String[] {"link"});
        cursor.addRow(new Object[] {"http://localhost:8089/A"});
        cursor.moveToFirst();
        feed.onItemClick(cursor, 0);
        Intent view = shadowOf(feed).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("http://localhost:8089/A", view.getDataString());

        // checkActivities(true) makes Robolectric fail any start whose intent no activity
        // resolves, so the second tap falls back to the toast.
        shadowOf(app).checkActivities(true);
        feed.onItemClick(cursor, 0);
        assertEquals(app.getString(R.string.error_loading_url), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void webViewPagerLeavesTheDragToAWebViewThatCanStillScroll() {
        Wide web = new Wide();
        WebViewPager pager = new WebViewPager(app);
        // A drag to the left (dx < 0) scrolls rightwards: the web view keeps it while it can, up
        // to one pixel short of its end (range 1000 less extent 400); 0 counts as rightwards.
        assertTrue(pager.canScroll(web, true, -60, 0, 0));
        assertFalse(pager.canScroll(web, true, 60, 0, 0));
        // 599 + 400 = 999, one short of the range of 1000. Rightwards is now used up while
        // leftwards is still open.
        web.offset = 599;
        assertFalse(pager.canScroll(web, true, -60, 0, 0));
        assertTrue(pager.canScroll(web, true, 60, 0, 0));
        // At 599 even direction 0 is refused; one pixel back, at 598, it passes.
        assertFalse(web.hasScrollInDirection(0));
        web.offset = 598;
        assertTrue(web.hasScrollInDirection(0));
        // With the range equal to the extent of 400 there is nothing to scroll, so even leftwards
        // at offset 598 is refused.
        web.range = 400;
        assertFalse(web.hasScrollInDirection(-1));
    }

    /** A page 1000 pixels wide, 400 of them in view. */
    static class Wide extends ExtendedWebView {
        /**
         * These are fields so a test can move and resize the page between checks.
         */
        int range = 1000;
        int offset;

        Wide() {
            super(RuntimeEnvironment.getApplication());
        }

        @Override protected int computeHorizontalScrollOffset() { return offset; }
        @Override protected int computeHorizontalScrollRange() { return range; }
        @Override protected int computeHorizontalScrollExtent() { return 400; }
    }

    /** A feed with no link whose taps open links elsewhere; Flickr5936's link mode is final. */
    public static class ExternalFeed extends RSSActivityBase {
        /**
         * The tests here use only the link mode. Every other hook returns null or does nothing,
         * and FeedTest also sets this screen up as a second feed screen.
         */
        @Override protected int getLinkMode() { return LinkAction.EXTERNAL; }
        @Override protected String getFeedLink() { return null; }
        @Override protected EntryCard createAdapter() { return null; }
        @Override protected void onRefreshCleared() { }
        @Override protected String getFeedTitle() { return null; }
        @Override protected String getFeedSubtitle() { return null; }
        @Override protected Intent getUpIntent() { return null; }
        @Override protected Class<?> getDetailActivityClass() { return null; }
        @Override protected void onItemIntent(Intent intent) { }
        @Override protected void showLoading() { }
        @Override protected void setCustomContentView() { setContentView(R.layout.photo_feed_main); }
    }

    /** Stores the served feed through the photo feed, taps its third card: the intent started. */
    private static Intent tapThirdCard() {
        Flickr5936 feed = Robolectric.buildActivity(Flickr5936.class).setup().get();
        // Runs the fetch service that creating the screen started, which stores the served feed.
        TestSupport.runStartedService();
        RecyclerView list = feed.findViewById(R.id.recycler);
        // The list fills asynchronously, so waiting for 3 items ensures every card is bound.
        TestSupport.idleUntil(() -> list.getAdapter().getItemCount() == 3);
        // Robolectric does not lay views out on its own. Without measure and layout there is no
        // holder for position 2, and 3000 px of height leaves room for all three cards.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(3000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 3000);
        list.findViewHolderForAdapterPosition(2).itemView.performClick();
        return shadowOf(feed).getNextStartedActivity();
    }

    private static <T extends RSSContentActivity> T open(Class<T> type, Intent intent) {
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        // Page assertions need the adapter's cursor, which loads only after setup returns.
        TestSupport.idleUntil(() -> activity.pagerAdapter.getCursor() != null);
        return activity;
    }

    /** A channel with entries A, B and C, stored on June 1st, 2nd and 3rd. */
    private long channelWithEntries() {
        ContentResolver resolver = app.getContentResolver();
        ContentValues values = new ContentValues();
        // The channel only needs a row id, and link is the one column set.
        values.put("link", "http://x/");
        long channel = ContentUris.parseId(resolver.insert(RssFeedContract.ChannelsContract.channelsUri, values));
        SimpleDateFormat rss = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss zzz", Locale.US);
        rss.setTimeZone(TimeZone.getTimeZone("GMT"));
        // Each row's fields are content|description|summary|pubdate. A's pubdate is 121 minutes
        // before now, in the RSS date form in GMT.
        String[] rows = {"<p>content A</p>|desc A|sum A|" + rss.format(new Date(System.currentTimeMillis() - 121 * 60000)),
                "|desc B|sum B|", "||sum C|not a date"};
        String[] columns = {"content", "description", "summary", "pubdate"};
        for (int i = 0; i < 3; i++) {
            String title = "ABC".substring(i, i + 1);
            values = new ContentValues();
            values.put("channel_id", channel);
            values.put("title", title);
            values.put("link", "http://localhost:8089/" + title);
            // i = 0, 1 and 2 give 2025-06-01, 02 and 03. The single digit holds for at most nine
            // entries.
            values.put("last_update", "2025-06-0" + (i + 1) + " 00:00:00.000");
            for (int c = 0; c < 4; c++) {
                // The -1 limit keeps trailing empty fields. "|desc B|sum B|" gives four parts with
                // an empty pubdate, while the default split gives three and index 3 would throw.
                values.put(columns[c], rows[i].split("\\|", -1)[c]);
            }
            resolver.insert(RssFeedContract.EntriesContract.entriesUri, values);
        }
        return channel;
    }

    private Intent classic(long channel) {
        // The screen finds the channel through the CHANNELID extra.
        return new Intent(app, RSSClassicContentActivity.class).putExtra("CHANNELID", channel);
    }

    private static void moveTo(ViewPager pager, int position) {
        pager.setCurrentItem(position);
        // Idling the main looper lets the page change and its fragments settle before a menu call.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static View page(ViewPager pager, int position) {
        // instantiateItem returns the adapter's fragment for the position, and its view holds the
        // widgets the assertions read.
        return ((Fragment) pager.getAdapter().instantiateItem(pager, position)).getView();
    }

    private static String text(View page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    private static ShadowWebView webView(View page) {
        // The shadow records what the page's web view loaded and how many times it reloaded.
        return shadowOf((ExtendedWebView) page.findViewById(R.id.entry_body));
    }

    private void assertPhotoPage(ViewPager pager, int position, String title, String caption) {
        View page = page(pager, position);
        assertEquals(title, text(page, R.id.photo_title));
        assertEquals(caption, text(page, R.id.photo_caption));
        // The caption container must be visible, not just filled.
        assertEquals(View.VISIBLE, page.findViewById(R.id.caption_container).getVisibility());
        ImageView photo = page.findViewById(R.id.photo);
        // The photo loads asynchronously, so the test waits until a drawable is set.
        TestSupport.idleUntil(() -> photo.getDrawable() != null);
        // The same bitmap as ImageCache holds for the entry's media_link.
        Bitmap[] cached = new Bitmap[1];
        // position + 1 maps page 0 to photo_01.jpg, and the callback fills cached[0].
        ImageCache.getInstance(app).load("http://localhost:8089/photo_0" + (position + 1) + ".jpg",
                drawable -> cached[0] = drawable.getBitmap());
        TestSupport.idleUntil(() -> cached[0] != null);
        // assertSame, not assertEquals: the page must show the exact bitmap instance the cache
        // holds.
        assertSame(cached[0], ((BitmapDrawable) photo.getDrawable()).getBitmap());
    }

    private void assertToast(int count, int text) {
        // Waits for the running total of toasts, then checks the text of the latest one.
        TestSupport.idleUntil(() -> ShadowToast.shownToastCount() == count);
        assertEquals(app.getString(text), ShadowToast.getTextOfLatestToast());
    }
}
