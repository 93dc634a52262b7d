/*
 * Shows a swipeable gallery of photos bundled as assets, with one PhotoViewerFragment per entry in
 * the photo-files string array, plus captions, sharing and a set-as-wallpaper action. The pager
 * adapter builds fragments from parallel file, title and caption arrays and keeps weak references
 * to them, so the activity can push the shared captionsVisible flag to live pages when it is
 * toggled and as pages change. Sharing sends a content URI that points into the app's asset
 * provider. A wallpaper request first passes the write-storage permission check, which may return
 * through onRequestPermissionsResult with code 2; setPhotoAs then either streams the asset to
 * WallpaperManager or exports a copy to public Pictures and offers it to other apps. A receiver
 * registered in onCreate and unregistered in onDestroy confirms, with a toast, a wallpaper change
 * this activity started.
 */
package com.mivorio.dev102374.app307409;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.util.TypedValue;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class Gallery60116 extends MivorioActivity implements ViewPager.e {
    /**
     * Static, so every instance of this activity shares one ad configuration; isAdEnabled queries
     * it with the key "none".
     */
    private static MivorioActivity.AdConfig adConfig = new MivorioActivity.AdConfig();

    PhotoViewPager viewPager;
    PhotoPagerAdapter pagerAdapter;
    int pendingIndex = -1;
    /**
     * Only when true does onCreate read the "index_position" extra and jump straight to that page;
     * with the initial false value the pager opens at its first page.
     */
    private boolean openAtIndex = false;
    /**
     * Computed once, when the activity is constructed; it gates the context-menu entry, the
     * options-menu item and the whole body of setPhotoAs.
     */
    private boolean wallpaperSupported = !DeviceInfo.isWallpaperUnsupported();
    /**
     * Gates both share menu entries and is checked again inside createShareIntent.
     */
    private boolean shareEnabled = true;
    /**
     * Two uses: the caption state on a fresh start, and whether onCreateOptionsMenu keeps the
     * captions toggle item at all.
     */
    private boolean captionsDefault = false;
    /**
     * Always set to 2 before a request, which matches the literal case 2 in
     * onRequestPermissionsResult.
     */
    private int permissionRequestCode;
    private final BroadcastReceiver wallpaperReceiver = new WallpaperChangeReceiver();
    /**
     * True only between starting a wallpaper write and its success broadcast, so the toast appears
     * only for changes this activity made.
     */
    private boolean wallpaperPending = false;

    /**
     * One flag shared by every page; new fragments receive it in getItem, and it survives
     * recreation under STATE_CAPTIONS.
     */
    private boolean captionsVisible = captionsDefault;

    /**
     * Obtained in onCreate and handed to every fragment the adapter creates.
     */
    private ImageCache imageCache = null;

    private static final String STATE_CAPTIONS = "CaptionState";

    /**
     * Listens for ACTION_WALLPAPER_CHANGED and clears wallpaperPending after toasting, so later
     * wallpaper changes made elsewhere stay silent.
     */
    private final class WallpaperChangeReceiver extends BroadcastReceiver {
        private WallpaperChangeReceiver() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            if (wallpaperPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                wallpaperPending = false;
            }
        }
    }

    private Uri exportPhoto(int pos, boolean forWallpaper) {
        String photoPath = getPhotoPath(pos);
        if (photoPath != "") {
            Uri selectedUri = Uri.parse(photoPath);
            if (selectedUri != null) {
                String filename = selectedUri.getLastPathSegment();
                // The extension keeps its dot: "cat.png" gives ".png".
                String extension = filename.substring(filename.lastIndexOf("."));

                if (forWallpaper) {
                    if (filename == null || "".equals(filename)) {
                        filename = "wallpaper";
                        extension = ".jpg";
                    } else {
                        extension = filename.substring(filename.lastIndexOf("."));
                        filename = "wallpaper";
                    }
                } else {
                    if (filename == null || "".equals(filename)) {
                        filename = "image";
                        extension = ".jpg";
                    }
                }

                File destDir;
                // From API 8 the public Pictures directory comes from the platform; older builds
                // assemble the same Pictures/subfolder path under the external storage root.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                    destDir = new File(
                            Environment.getExternalStoragePublicDirectory(
                                    Environment.DIRECTORY_PICTURES), File.separator + "Jokes Urdu");
                } else {
                    destDir = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Jokes Urdu");
                }
                // Make sure the output directory exists
                if (!destDir.exists()) {
                    destDir.mkdirs();
                }

                String uriStr = destDir.getAbsolutePath();
                if (uriStr != null) {
                    uriStr = buildUniqueFileUri(uriStr, filename, extension);
                }

                Uri uri = (uriStr != null) ? Uri.parse(uriStr) : null;
                File outFile = null;
                if (uri != null) {
                    outFile = new File(uri.getPath());
                }
                if (outFile != null) {
                    AssetFileDescriptor asset = null;
                    try {
                        asset = getResources().getAssets().openFd(photoPath);
                        copyAssetToFile(asset, outFile);
                        // Asks the media scanner to index the copy; setPhotoAs does not wait for
                        // the scan and inserts a MediaStore row itself if its query finds none.
                        Intent mediaIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri);
                        sendBroadcast(mediaIntent);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                return uri;
            }
        }
        return null;
    }

    private static String buildUniqueFileUri(String directory, String filename, String extension) {
        String newName = filename + extension;
        File newFile = new File(directory, newName);
        int suffix = 0;
        while (newFile.exists()) {
            suffix++;
            newName = filename + suffix + extension;
            newFile = new File(directory, newName);
        }
        return "file://" + directory + File.separator + newName;
    }

    @Override
    public void a(int state) {
    }

    @Override
    public void a(int position, float positionOffset) {
        setFragmentCaption(position, captionsVisible, false);
        setFragmentCaption(position + 1, captionsVisible, false);
    }

    @Override
    public void b(int position) {
        viewPager.pendingState = null;
        // Re-apply the caption state to the selected page.
        setFragmentCaption(position, captionsVisible, false);
    }

    @Override
    protected boolean showsBackButton() {
        return true;
    }

    @Override
    protected boolean shouldShowHeader() {
        return false;
    }

    @Override
    public String[] getActivityClasses() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected String getActivityType() {
        return "Photo";
    }

    @Override
    protected String getActionBarTitle() {
        return getString(R.string.Gallery60116_activity_title);
    }

    /**
     * Ignores positions outside the adapter's range. instantiateItem returns the fragment already
     * held for that position or creates one through getItem, and it also refreshes that position's
     * weak reference in fragmentRefs.
     */
    private void setFragmentCaption(int position, boolean visible, boolean animate) {
        if (position >= 0 && position < pagerAdapter.getCount()) {
            PhotoViewerFragment frag = (PhotoViewerFragment) pagerAdapter.instantiateItem(viewPager, position);
            if (frag != null) {
                frag.setCaptionsVisible(visible, animate);
            }
        }
    }

    @Override
    protected boolean isAdEnabled() {
        return adConfig.isEnabled(this, "none");
    }

    @Override
    protected void setCustomContentView() {
        setContentView(R.layout.photo_main);
    }

    @Override
    protected int getThemeStyle() {
        int res = super.getThemeStyle();
        // Forces the pinned variant of the two unpinned detail styles; any other style from the
        // base class is returned unchanged.
        if (res == R.style.DetailOverrides_UnpinnedWithBackgroundImage) {
            res = R.style.DetailOverrides_PinnedWithBackgroundImage;
        } else if (res == R.style.DetailOverrides_UnpinnedNoImage) {
            res = R.style.DetailOverrides_PinnedNoImage;
        }
        return res;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        boolean handled = false;
        int position = viewPager.getCurrentItem();
        if (position != -1) {
            // Dispatch is by group id, matching onCreateContextMenu: 1 is wallpaper and 3 is
            // share. Group 2 is consumed without action.
            switch(item.getGroupId()) {
                case 1:
                    // Set as wallpaper
                    if (wallpaperSupported) {
                        requestWritePermissionThenSet();
                    }
                    handled = true;
                    break;
                case 2:
                    // Set as
                    handled = true;
                    break;
                case 3:
                    // Share
                    if (shareEnabled) {
                        Intent selectedIntent = createShareIntent(position);
                        if (selectedIntent != null) {
                            startActivity(selectedIntent);
                        }
                    }
                    handled = true;
                    break;
                default:
                    break;
            }
        }
        // Items not consumed above fall through to the base activity.
        if (!handled) {
            handled = super.onContextItemSelected(item);
        }
        return handled;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setActionBarTitle(R.string.Gallery60116_activity_title);

        // A restored bundle without the key gives captions shown (default true), whereas a fresh
        // start uses captionsDefault.
        if (savedInstanceState != null) {
            // Activity is being re-created, retrieve previous captions state.
            captionsVisible = savedInstanceState.getBoolean(STATE_CAPTIONS, true);
        } else {
            // Activity is being created, set up the initial captions state.
            captionsVisible = captionsDefault;
        }

        imageCache = ImageCache.getInstance(this);

        IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        // Paired with unregisterReceiver in onDestroy, so the receiver lives exactly as long as
        // the activity.
        registerReceiver(wallpaperReceiver, filter);

        pagerAdapter = new PhotoPagerAdapter(getSupportFragmentManager());

        viewPager = findViewById(R.id.pager);

        // Converts 16 dp to pixels for the current screen, e.g. 32 px at a density of 2.0.
        int pageMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics());
        viewPager.setPageMargin(pageMargin);

        viewPager.setAdapter(pagerAdapter);
        // This registration is what makes a(int, float) and b(int) run and keep the captions in
        // sync.
        viewPager.setOnPageChangeListener(this);

        if (openAtIndex) {
            Bundle extras = getIntent().getExtras();
            int initialIndex = -1;
            if (extras != null) {
                initialIndex = extras.getInt("index_position", -1);
            }
            if (initialIndex != -1) {
                viewPager.setCurrentItem(initialIndex, false);
            }
        }

        LinearLayout contentAdLayout = findViewById(R.id.contentAdLayout);
        AdLoader.load(this, contentAdLayout, AdConfig.Placement.CONTENT, false);
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
        menu.setHeaderTitle(R.string.photo_context_menu_title);
        // Entries use group ids 1 and 3 with item id 0; onContextItemSelected tells them apart by
        // group only.
        if (wallpaperSupported) {
            menu.add(1, 0, 0, R.string.photo_context_menu_wallpaper);
        }
        if (shareEnabled) {
            menu.add(3, 0, 0, R.string.photo_context_menu_share);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.photo_viewer_options_menu, menu);
        if (menu != null) {
            // The captions toggle stays only when captionsDefault is true; with its initial false
            // value the item is removed.
            if (!captionsDefault) {
                menu.removeItem(R.id.captions);
            }
            if (!wallpaperSupported) {
                // Keeps the options menu consistent with the context menu, which also omits
                // wallpaper when it is unsupported.
                menu.removeItem(R.id.set_as_wallpaper);
            }
        }
        // The share action is added in code, not from the menu resource, and is pinned to the
        // action bar with its icon.
        if (shareEnabled) {
            MenuItem item = menu.add(Menu.NONE, R.id.share, Menu.NONE, R.string.options_menu_share);
            if (item != null) {
                item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
                item.setIcon(R.drawable.ic_share_black_24dp);
            }
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterReceiver(wallpaperReceiver);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled;
        switch (item.getItemId()) {
            case R.id.share:
                Intent shareIntent = createShareIntent(viewPager.getCurrentItem());
                if (shareIntent != null) {
                    startActivity(shareIntent);
                }
                handled = true;
                break;
            case R.id.set_as_wallpaper:
                // Goes through the permission check; setPhotoAs rechecks wallpaperSupported before
                // doing anything.
                requestWritePermissionThenSet();
                handled = true;
                break;
            case R.id.captions:
                captionsVisible = !captionsVisible;
                int viewingIndex = viewPager.getCurrentItem();

                // Quickly animate the current view's caption
                setFragmentCaption(viewingIndex, captionsVisible, true);

                // Make sure that the other views' captions are in sync
                for (int i = 0; i < pagerAdapter.getCount(); i++) {
                    // fragmentRefs is keyed by position. References cleared in destroyItem yield
                    // null, so only pages still alive are updated, and the current page is skipped
                    // because it was already animated above.
                    WeakReference<Fragment> ref = pagerAdapter.fragmentRefs.get(i);
                    PhotoViewerFragment fragment = (PhotoViewerFragment) ((ref != null) ? ref.get() : null);
                    if (i != viewingIndex && fragment != null) {
                        fragment.setCaptionsVisible(captionsVisible, false);
                    }
                }

                handled = true;
                break;
            default:
                handled = super.onOptionsItemSelected(item);
                break;
        }

        return handled;
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        switch (requestCode) {
            case 2: {
                // Only a granted result continues, and it uses the page current when the result
                // arrives; a denial does nothing.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    setPhotoAs(viewPager.getCurrentItem());
                }
                break;
            }
            default: {
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
            }
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        // Uses the same default of true as onCreate when the key is absent.
        if (savedInstanceState != null) {
            captionsVisible = savedInstanceState.getBoolean(STATE_CAPTIONS, true);
        }
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);

        if (savedInstanceState != null) {
            // Stored under STATE_CAPTIONS, which onCreate and onRestoreInstanceState read back.
            savedInstanceState.putBoolean(STATE_CAPTIONS, captionsVisible);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    private Intent createShareIntent(int position) {
        Intent result = null;
        Intent shareIntent = null;
        if (shareEnabled) {
            shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("image/jpeg");

            String photoPath = getPhotoPath(position);
            if (photoPath != "") {
                Uri uri = Uri.parse("content://com.mivorio.dev102374.app307409.provider.FileAssetProvider/" + photoPath);
                shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
            } else {
                shareIntent = null;
            }
            if (shareIntent != null) {
                shareIntent = Intent.createChooser(shareIntent, getString(R.string.share_using));
                result = shareIntent;
            }
        }
        return result;
    }

    /**
     * Maps a page position to its asset-relative path, e.g. entry "cat.jpg" becomes
     * "Gallery60116/gallery_307409_102374_60116/cat.jpg". Callers treat the returned "" as no
     * photo; it is returned for an out-of-range position or an empty entry.
     */
    private String getPhotoPath(int position) {
        String photoPath = "";
        String[] photoPaths = getResources().getStringArray(R.array.Gallery60116_photo_files);
        if (position >= 0 && position < photoPaths.length && !photoPaths[position].equals("")) {
            photoPath = "Gallery60116/gallery_307409_102374_60116/" + photoPaths[position];
        }
        return photoPath;
    }

    /**
     * Streams the asset into outFile in 8 KB chunks. An IOException is printed and rethrown, and
     * the finally block closes both streams on every path.
     */
    private static void copyAssetToFile(AssetFileDescriptor asset, File outFile) throws IOException {
        BufferedInputStream in = null;
        BufferedOutputStream out = null;
        try {
            in = new BufferedInputStream(asset.createInputStream());
            out = new BufferedOutputStream(new FileOutputStream(outFile));
            byte[] buffer = new byte[8192];
            int bytesRead;
            // read returns -1 at the end of the stream; each chunk is written with its real
            // length, so a final partial buffer writes no stale bytes.
            while ((bytesRead = in.read(buffer)) != -1) {
                out.write(buffer, 0, bytesRead);
            }
            in.close();
            out.close();
        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
                if (out != null) {
                    out.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
                throw e;
            }

        }
    }

    /**
     * Below API 9, unless WallpaperHelper prefers the set-as intent, the asset stream goes straight
     * to WallpaperManager. Otherwise the photo is exported, resolved to a media store content URI
     * and offered through an ACTION_ATTACH_DATA chooser. If no app handles that chooser, the
     * fallback dialog is shown when available; if not, the wallpaper is written directly.
     */
    private void setPhotoAs(int position) {
        Uri uri = null;
        File outFile = null;
        if (wallpaperSupported) {
            // Set as wallpaper
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD && !WallpaperHelper.prefersSetAsIntent()) {
                String photoPath = getPhotoPath(position);
                if (photoPath != "") {
                    try {
                        // Set before setStream so the receiver sees it when the change broadcast
                        // arrives; it is reset on failure so a later unrelated change does not
                        // toast.
                        wallpaperPending = true;
                        InputStream in = getResources().getAssets().open(photoPath);
                        WallpaperManager.getInstance(this).setStream(in);
                        in.close();
                        AnalyticsHelper.trackLabeledEvent("Photo", "Set as wallpaper", photoPath);
                        AnalyticsHelper.trackEvent("Photo", "Set as wallpaper");
                    } catch (IOException e) {
                        wallpaperPending = false;
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }
            } else {
                // Copy the picture to external storage and offer it through the "set as" chooser.
                if (wallpaperSupported) {
                    String photoPath = getPhotoPath(position);
                    if (photoPath != "") {
                        // Passes wallpaperSupported, which is true in this branch, so the copy
                        // gets a wallpaper-based name.
                        uri = exportPhoto(position, wallpaperSupported);
                        outFile = new File(uri.getPath());
                        String filename = outFile.getAbsolutePath();
                        ContentResolver cr = getContentResolver();
                        // Looks for an existing MediaStore row whose DATA column equals the
                        // exported absolute path; a match becomes the content URI
                        // …/images/media/<id>.
                        Cursor c = cr.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[] {MediaStore.Images.Media._ID}, MediaStore.Images.Media.DATA + "=? ", new String[] {filename}, null);
                        if (c != null && c.moveToFirst()) {
                            int id = c.getInt(c.getColumnIndex(MediaStore.MediaColumns._ID));
                            uri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
                        } else if (outFile.exists()){
                            ContentValues values = new ContentValues();
                            values.put(MediaStore.Images.Media.DATA, filename);
                            uri = cr.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                        }
                        // Closed whichever branch chose the URI.
                        if (c != null) {
                            c.close();
                        }

                        if (uri != null) {
                            Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
                            intent.setDataAndType(uri, "image/*");
                            intent.putExtra("mimeType", "image/*");
                            Intent selectedIntent = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
                            // Starts the chooser in a new task.
                            selectedIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            AnalyticsHelper.trackLabeledEvent("Photo", "Set picture as", photoPath);
                            AnalyticsHelper.trackEvent("Photo", "Set picture as");
                            try {
                                startActivity(selectedIntent);
                            } catch (ActivityNotFoundException e) {
                                if (WallpaperHelper.hasFallbackActivity()) {
                                    WallpaperHelper.openFallbackActivity(this);
                                } else {
                                    try {
                                    if (photoPath != "") {
                                        try {
                                            wallpaperPending = true;
                                            InputStream in = getResources().getAssets().open(photoPath);
                                            WallpaperManager.getInstance(this).setStream(in);
                                            in.close();
                                            AnalyticsHelper.trackLabeledEvent("Photo", "Set as wallpaper", photoPath);
                                            AnalyticsHelper.trackEvent("Photo", "Set as wallpaper");
                                        } catch (IOException e1) {
                                            wallpaperPending = false;
                                            Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                                        }
                                    }
                                    } catch (NullPointerException e1) {
                                        // Ignored.
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * With the permission already held, setPhotoAs runs at once. Otherwise the permission is
     * requested, after a rationale dialog when the system asks for one, and the work resumes in
     * onRequestPermissionsResult for the page current at that time.
     */
    private void requestWritePermissionThenSet() {
        // To write to a file, we need external_storage_write permission
        final String permission = Manifest.permission.WRITE_EXTERNAL_STORAGE;
        // Must stay equal to case 2 in onRequestPermissionsResult.
        permissionRequestCode = 2;

        // Check if external storage write permission has been granted.
        if(ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
            // If we should show the user a justification for the permission...
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, permission)) {
                String message = getString(R.string.file_save_permission_request);
                // Only BUTTON_POSITIVE triggers the request; any other button value leaves the
                // permission unrequested.
                DialogInterface.OnClickListener okListener = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        switch (which) {
                            case DialogInterface.BUTTON_POSITIVE: {
                                ActivityCompat.requestPermissions(Gallery60116.this, new String[] {permission}, permissionRequestCode);
                                break;
                            }
                        }
                    }
                };
                new AlertDialog.Builder(this)
                        .b(message)
                        .a(okListener)
                        .b(okListener)
                        .a()
                        .show();
            } else {
                // Request permission.
                ActivityCompat.requestPermissions(this, new String[] {permission}, permissionRequestCode);
            }
        } else {
            // We have access to external storage, go ahead and set the wallpaper.
            setPhotoAs(viewPager.getCurrentItem());
        }

    }

    /**
     * The page count is the length of the photo-files array. fragmentRefs lets the activity reach
     * live fragments without keeping them alive.
     */
    public final class PhotoPagerAdapter extends FragmentStatePagerAdapter {

        /**
         * Weak references let destroyed fragments be collected; each position's entry is replaced
         * on every instantiateItem.
         */
        Map<Integer, WeakReference<Fragment>> fragmentRefs = new HashMap<Integer, WeakReference<Fragment>>();

        public PhotoPagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            super.destroyItem(container, position, object);
            // Clears the reference after super removes the fragment, so the caption loop skips
            // that position; the map entry stays with a null referent.
            WeakReference<Fragment> fRef = fragmentRefs.get(position);
            if (fRef != null) {
                fRef.clear();
            }
        }

        @Override
        public int getCount() {
            // Read from resources on each call, so the count always matches the array getItem
            // indexes.
            return getResources().getStringArray(R.array.Gallery60116_photo_files).length;
        }

        @Override
        public Fragment getItem(int position) {
            Fragment fragment = null;
            Resources resources = getResources();
            if (resources != null) {
                // The title and caption arrays are indexed by the same position, so each must have
                // at least as many entries as the photo array.
                String[] photos = resources.getStringArray(R.array.Gallery60116_photo_files);
                String[] titles = resources.getStringArray(R.array.Gallery60116_photo_titles);
                String[] captions = resources.getStringArray(R.array.Gallery60116_photo_captions);
                if (photos != null && titles != null && captions != null) {
                    // New fragments start with the current captionsVisible, so pages created later
                    // already match the toggle.
                    fragment = PhotoViewerFragment.newInstance(
                            "Gallery60116/gallery_307409_102374_60116/" + photos[position], titles[position], captions[position], captionsVisible, imageCache);
                }
            }
            return fragment;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // super returns the fragment already held for that position or a new one from getItem;
            // the old reference is cleared before the new one is stored.
            Object o = super.instantiateItem(container, position);
            if (o != null) {
                PhotoViewerFragment f = (PhotoViewerFragment) o;
                WeakReference<Fragment> fRef = fragmentRefs.get(position);
                if (fRef != null) {
                    fRef.clear();
                }
                fragmentRefs.put(position, new WeakReference<Fragment>(f));
            }
            return o;
        }
    }
}
