/*
 * Drives the two photo gallery screens under Robolectric with native graphics and checks their
 * titles, menus, paging, caption state, sharing, wallpaper flow and a few view helpers. Gallery
 * tests open a screen and then reach its pager, pages and option items through the static helpers.
 * Resource names are built from the activity's simple class name, so each gallery finds its own
 * title, photo and caption arrays. Shared photos are read back through the content provider at
 * PROVIDER. The wallpaper tests register MediaProvider under the "media" authority before opening
 * a screen, so the screen's media lookups and inserts land in its list.
 */
package com.mivorio.dev102374.app307409;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.android.internal.view.menu.ContextMenuBuilder;
import com.github.chrisbanes.photoview.PhotoView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/** The photo galleries and the FileAssetProvider behind their share action. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GalleryTest {
    /**
     * Used both to grant the permission and to match the permission the screen requests.
     */
    private static final String WRITE = "android.permission.WRITE_EXTERNAL_STORAGE";
    /**
     * A share URI is this prefix followed by the asset path from path, so the URI path without its
     * leading slash names the asset.
     */
    private static final String PROVIDER = "content://com.mivorio.dev102374.app307409.provider.FileAssetProvider/";
    /**
     * Every per-gallery test loops over these two classes.
     */
    private static final List<Class<? extends MivorioActivity>> GALLERIES = List.of(Gallery29821.class, Gallery60116.class);

    private static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    private static <T extends Activity> T open(Class<T> type) {
        return Robolectric.buildActivity(type).setup().get();
    }

    /**
     * Finds a resource named after the activity's simple class name plus the suffix; for example
     * Gallery29821 with "_photo_files" and "array" looks up the array Gallery29821_photo_files.
     * getIdentifier returns 0 when no such resource exists.
     */
    private static int res(Activity a, String suffix, String type) {
        return a.getResources().getIdentifier(a.getClass().getSimpleName() + suffix, type, a.getPackageName());
    }

    private static String[] array(Activity a, String suffix) {
        return a.getResources().getStringArray(res(a, suffix, "array"));
    }

    private static String path(Activity a, int position) {
        String name = a.getClass().getSimpleName();
        // substring(7) drops the seven-letter "Gallery" prefix, so for Gallery29821 at position 1
        // the path is Gallery29821/gallery_307409_102374_29821/ followed by the second entry of
        // the photo-files array.
        return name + "/gallery_307409_102374_" + name.substring(7) + "/" + array(a, "_photo_files")[position];
    }

    private static byte[] asset(String path) throws Exception {
        // try-with-resources closes the asset stream even when reading fails.
        try (InputStream in = app().getAssets().open(path)) {
            return in.readAllBytes();
        }
    }

    private static PhotoViewPager pager(Activity a) {
        return a.findViewById(R.id.pager);
    }

    private static View page(Activity a, int position) {
        // fragmentRefs is read on the concrete class because each gallery holds its own adapter
        // type.
        WeakReference<Fragment> ref = (a instanceof Gallery29821 ? ((Gallery29821) a).pagerAdapter.fragmentRefs
                : ((Gallery60116) a).pagerAdapter.fragmentRefs).get(position);
        // Gives null when no fragment was made for that position or it has been collected, so
        // callers must expect pages the pager never built.
        return ref == null || ref.get() == null ? null : ref.get().getView();
    }

    private static void assertCaptions(Activity a, int visibility) {
        for (int i = 0; i < pager(a).getAdapter().getCount(); i++) {
            // Pages the pager has not built have no view and are skipped.
            if (page(a, i) != null) {
                assertEquals(a + " page " + i, visibility, page(a, i).findViewById(R.id.caption_container).getVisibility());
            }
        }
    }

    private static void select(Activity a, int item) {
        // Calls the handler directly with the item from the shadow's options menu; an item missing
        // from the menu reaches the handler as null.
        a.onOptionsItemSelected(shadowOf(a).getOptionsMenu().findItem(item));
    }

    /** The intent in the chooser started last. */
    private static Intent chosen(Activity a) {
        // A chooser intent carries the real intent under EXTRA_INTENT; this unwraps it.
        return shadowOf(a).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
    }

    @Test
    public void galleriesGoThroughTheBaseHooks() {
        for (var type : GALLERIES) {
            MivorioActivity a = open(type);
            assertEquals(a.getString(res(a, "_activity_title", "string")), a.getTitle());
            assertTrue((a.getActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0);
            assertEquals("Photo", a.getActivityType());
            // Wallpaper and share only: no section items, settings or captions.
            assertEquals(2, shadowOf(a).getOptionsMenu().size());
        }
    }

    @Test
    public void galleryOpensOnFirstPhotoAndPagesWithSameCaptions() {
        for (var type : GALLERIES) {
            Activity a = open(type);
            // Each page is made current before it is read, so its fragment exists when page(a, i)
            // is dereferenced.
            for (int i = 0; i < pager(a).getAdapter().getCount(); i++) {
                pager(a).setCurrentItem(i, false);
                PhotoView photo = page(a, i).findViewById(R.id.photo);
                // The photo's drawable is set asynchronously, so the test idles until it appears
                // before checking the title.
                TestSupport.idleUntil(() -> photo.getDrawable() != null);
                assertEquals(array(a, "_photo_titles")[i], ((TextView) page(a, i).findViewById(R.id.photo_title)).getText().toString());
                // Captions start hidden and stay hidden on every page visited.
                assertCaptions(a, View.GONE);
            }
        }
    }

    @Test
    public void savedStateRestoresCaptions() {
        for (var type : GALLERIES) {
            Bundle state = new Bundle();
            state.putBoolean("CaptionState", true);
            // setup(state) hands the bundle over as saved instance state, whose "CaptionState"
            // flag turns captions on.
            Activity a = Robolectric.buildActivity(type).setup(state).get();
            assertCaptions(a, View.VISIBLE);
            // The last page is only built after the restore, so this shows new pages also take the
            // restored caption state.
            pager(a).setCurrentItem(pager(a).getAdapter().getCount() - 1, false);
            assertCaptions(a, View.VISIBLE);
        }
    }

    @Test
    public void shareStreamsPhotoThroughFileAssetProvider() throws Exception {
        // Keeps the URI from the last loop pass, so the provider checks below run on the second
        // gallery's second photo.
        Uri uri = null;
        for (var type : GALLERIES) {
            Activity a = open(type);
            // Position 1 is the second photo, which the display-name check below expects to be
            // photo_02.jpg.
            pager(a).setCurrentItem(1, false);
            select(a, R.id.share);
            Intent send = chosen(a);
            assertEquals(Intent.ACTION_SEND, send.getAction());
            uri = Uri.parse(PROVIDER + path(a, 1));
            assertEquals(uri, send.getParcelableExtra(Intent.EXTRA_STREAM));
        }
        // Drops the leading slash of the URI path to get the asset path.
        byte[] bytes = asset(uri.getPath().substring(1));
        ContentResolver resolver = app().getContentResolver();
        try (InputStream in = resolver.openInputStream(uri)) {
            assertArrayEquals(bytes, in.readAllBytes());
        }
        try (Cursor c = resolver.query(uri, null, null, null, null)) {
            assertTrue(c.moveToFirst());
            assertEquals("photo_02.jpg", c.getString(c.getColumnIndex(OpenableColumns.DISPLAY_NAME)));
            // SIZE must equal the asset's byte length.
            assertEquals(bytes.length, c.getLong(c.getColumnIndex(OpenableColumns.SIZE)));
        }
        assertEquals("image/jpeg", resolver.getType(uri));
        Uri missing = Uri.parse(PROVIDER + "none.jpg");
        // An unknown path makes openInputStream throw FileNotFoundException whose message is
        // unable_to_open_file formatted with the URI.
        FileNotFoundException e = assertThrows(FileNotFoundException.class, () -> resolver.openInputStream(missing));
        assertEquals(app().getString(R.string.unable_to_open_file, missing), e.getMessage());
    }

    @Test
    public void contextMenuSharesAndAsksForStoragePermission() {
        Activity a = open(Gallery60116.class);
        ContextMenuBuilder menu = new ContextMenuBuilder(a);
        page(a, 0).findViewById(R.id.photo).createContextMenu(menu); // as a long press does
        // Item 0 leads to the storage permission request and item 1 to sharing, as the calls below
        // show.
        assertEquals(2, menu.size());
        a.onContextItemSelected(menu.getItem(1));
        assertEquals(Intent.ACTION_SEND, chosen(a).getAction());
        a.onContextItemSelected(menu.getItem(0));
        // Kept so later checks can tell by identity whether a new request was made.
        Object first = shadowOf(a).getLastRequestedPermission();
        assertEquals(WRITE, shadowOf(a).getLastRequestedPermission().requestedPermissions[0]);
        // With a rationale, the dialog's positive button asks.
        shadowOf(a.getPackageManager()).setShouldShowRequestPermissionRationale(WRITE, true);
        select(a, R.id.set_as_wallpaper);
        // With a rationale due, the menu action shows a dialog instead of requesting, so the last
        // request is still the first one.
        assertSame(first, shadowOf(a).getLastRequestedPermission());
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The click's request may be posted, so the test idles until a different request object is
        // recorded.
        TestSupport.idleUntil(() -> shadowOf(a).getLastRequestedPermission() != first);
        // The request made from the dialog carries request code 2.
        assertEquals(2, shadowOf(a).getLastRequestedPermission().requestCode);
    }

    /** The media store: its rows are the paths inserted, ids from 1. */
    public static class MediaProvider extends ContentProvider {
        /**
         * Row ids are list index plus one; tests seed and read this list directly.
         */
        final List<String> paths = new ArrayList<>();

        @Override public boolean onCreate() { return true; }
        /**
         * Only args[0] is read, as the path, so callers must pass at least one selection argument.
         */
        @Override public Cursor query(Uri u, String[] c, String w, String[] args, String o) {
            MatrixCursor cursor = new MatrixCursor(new String[] {"_id"});
            // For a duplicated path indexOf finds the first, so its id is returned; an unknown
            // path gives an empty cursor.
            if (paths.contains(args[0])) cursor.addRow(new Object[] {paths.indexOf(args[0]) + 1});
            return cursor;
        }
        @Override public Uri insert(Uri uri, ContentValues values) {
            paths.add(values.getAsString("_data"));
            // The id is the new list size, so with one seeded path the first insert gets id 2.
            return ContentUris.withAppendedId(uri, paths.size());
        }
        @Override public String getType(Uri u) { return null; }
        @Override public int delete(Uri u, String w, String[] a) { return 0; }
        @Override public int update(Uri u, ContentValues v, String w, String[] a) { return 0; }
    }

    @Test
    public void grantedWallpaperCopiesPhotoAndOffersSetAs() throws Exception {
        // "media" is the authority of MediaStore URIs, so the screen's resolver calls reach this
        // provider.
        MediaProvider media = Robolectric.setupContentProvider(MediaProvider.class, "media");
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Jokes Urdu");
        // Seeding wallpaper.jpg makes the first copy's lookup find id 1 instead of inserting.
        media.paths.add(new File(dir, "wallpaper.jpg").getAbsolutePath());
        shadowOf(app()).grantPermissions(WRITE);
        Activity a = open(Gallery29821.class);
        // The first copy's row is found, the second copy's is inserted.
        for (int id = 1; id <= 2; id++) {
            select(a, R.id.set_as_wallpaper);
            Intent attach = chosen(a);
            assertEquals(Intent.ACTION_ATTACH_DATA, attach.getAction());
            // On the second pass wallpaper.jpg already exists, so the copy is written as
            // wallpaper1.jpg and inserted as row 2.
            assertEquals(ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, id), attach.getData());
        }
        assertEquals(new File(dir, "wallpaper1.jpg").getAbsolutePath(), media.paths.get(1));
        for (String copy : new String[] {"wallpaper.jpg", "wallpaper1.jpg"}) {
            // Both copies hold the bytes of the photo at position 0, the one shown on opening.
            assertArrayEquals(asset(path(a, 0)), Files.readAllBytes(new File(dir, copy).toPath()));
        }
    }

    @Test
    public void directSetShowsSuccessToastOnce() throws Exception {
        Robolectric.setupContentProvider(MediaProvider.class, "media");
        shadowOf(app()).grantPermissions(WRITE);
        // No app takes the chooser and no picker resolves: the screen sets it itself.
        shadowOf(app()).checkActivities(true);
        Activity a = open(Gallery60116.class);
        select(a, R.id.set_as_wallpaper);
        TestSupport.idleUntil(() -> ShadowToast.shownToastCount() == 1);
        // The bytes recorded by WallpaperManagerShadow must be exactly the first photo's asset.
        assertArrayEquals(asset(path(a, 0)), WallpaperManagerShadow.wallpaper);
        assertEquals(a.getString(R.string.wallpaper_set_successfully), ShadowToast.getTextOfLatestToast());
        // A later WALLPAPER_CHANGED broadcast must not add a second toast, so the count stays at
        // one.
        a.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        TestSupport.idleUntil(() -> true);
        assertEquals(1, ShadowToast.shownToastCount());
    }

    @Test
    public void maxTextureLayoutRecordsLimitsOnHardwareDrawOnly() {
        // The limits are static and read by other code, so they are saved here and restored in
        // finally.
        int width = BitmapLimits.maxWidth, height = BitmapLimits.maxHeight;
        Bitmap bitmap = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        try {
            MaxTextureSizeLinearLayout layout = new MaxTextureSizeLinearLayout(app(), null);
            // A plain bitmap canvas is not hardware accelerated, so drawing leaves the limits
            // unchanged.
            layout.draw(new Canvas(bitmap));
            assertEquals(width, BitmapLimits.maxWidth);
            assertTrue(layout.willNotDraw());
            // This canvas reports hardware acceleration with limits 300 by 200, which drawing must
            // copy into BitmapLimits.
            new MaxTextureSizeLinearLayout(app(), null).draw(new Canvas(bitmap) {
                @Override public boolean isHardwareAccelerated() { return true; }
                @Override public int getMaximumBitmapWidth() { return 300; }
                @Override public int getMaximumBitmapHeight() { return 200; }
            });
            assertEquals(300, BitmapLimits.maxWidth);
            assertEquals(200, BitmapLimits.maxHeight);
        } finally {
            BitmapLimits.maxWidth = width;
            BitmapLimits.maxHeight = height;
        }
    }

    @Test
    public void photoViewCallbackSetsOnlyOnMatchingTag() {
        PhotoView view = new PhotoView(app());
        BitmapDrawable drawable = new BitmapDrawable(view.getResources(), Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888));
        // None of the first three tags matches "a.jpg", so the drawable is still null at the start
        // of each next pass; "A.JPG" matches ignoring case, so it sets the drawable and clears the
        // tag, as asserted after the loop.
        for (Object tag : new Object[] {null, 7, "b.jpg", "A.JPG"}) {
            assertNull(view.getDrawable());
            view.setTag(tag);
            new PhotoViewCallback(view, "a.jpg").onImageLoaded(drawable);
        }
        assertSame(drawable, view.getDrawable());
        assertNull(view.getTag());
    }
}
