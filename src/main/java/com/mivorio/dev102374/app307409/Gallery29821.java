/*
 * Shows a swipeable pager of photos whose asset file names, titles and captions come from three
 * parallel string-array resources, one PhotoViewerFragment per page. The options and context menus
 * can share the current photo through a content URI, set it as wallpaper once storage permission
 * is held, or toggle captions on every live page. Setting the wallpaper either streams the asset
 * straight into WallpaperManager, or copies it to public pictures storage, finds or inserts its
 * MediaStore row and offers an ATTACH_DATA chooser. wallpaperPending is raised before each direct
 * set, and the WALLPAPER_CHANGED receiver clears it and shows a success toast. The adapter keeps
 * weak references to the fragments it creates, keyed by position, so a caption toggle can reach
 * pages that already exist.
 */
package com.mivorio.dev102374.app307409;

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
import android.util.TypedValue;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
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

public class Gallery29821 extends MivorioActivity implements ViewPager.e
{
    /**
     * Static, so one AdConfig is shared by every instance of this activity.
     */
    private static MivorioActivity.AdConfig adConfig;
    int         startIndex;
    /**
     * Gates whether onCreate reads the "index_position" extra from the launching intent and jumps
     * to that page.
     */
    private boolean hasStartIndex;
    /**
     * Computed once, at construction, from DeviceInfo. It decides whether the wallpaper item is
     * added to the context menu or kept in the options menu, and applyPhotoAs does nothing while
     * it is false.
     */
    private boolean wallpaperEnabled;
    private boolean shareEnabled;
    /**
     * Caption visibility on a fresh launch with no saved state. It also decides whether the
     * captions toggle stays in the options menu.
     */
    private boolean defaultCaptionsShown;

    static
    {
        adConfig = new MivorioActivity.AdConfig();
    }

    /**
     * Fields are set here, before onCreate runs. captionsVisible starts from defaultCaptionsShown
     * so a first launch matches the menu that onCreateOptionsMenu builds.
     */
    public Gallery29821()
    {
        startIndex = -1; hasStartIndex = false;
        wallpaperEnabled = !DeviceInfo.isWallpaperUnsupported();
        shareEnabled = true;
        defaultCaptionsShown = false;
        captionsVisible = defaultCaptionsShown;
    }

    @Override
    protected final String getActionBarTitle()
    {
        return getString(R.string.Gallery29821_activity_title);
    }

    @Override
    protected final boolean showsBackButton()
    {
        return true;
    }

    @Override
    protected final boolean shouldShowHeader()
    {
        return false;
    }

    @Override
    protected final void setCustomContentView()
    {
        setContentView(R.layout.photo_main);
    }

    @Override
    protected final String getActivityType()
    {
        return "Photo";
    }

    @Override
    protected final int getThemeStyle()
    {
        // Swaps each of the two unpinned detail styles for its pinned counterpart. Any other style
        // from the superclass passes through unchanged.
        int style = super.getThemeStyle();
        if (style == R.style.DetailOverrides_UnpinnedWithBackgroundImage)
            style = R.style.DetailOverrides_PinnedWithBackgroundImage;
        else if (style == R.style.DetailOverrides_UnpinnedNoImage)
            style = R.style.DetailOverrides_PinnedNoImage;
        return style;
    }

    @Override
    public final String[] getActivityClasses()
    {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected final boolean isAdEnabled()
    {
        return adConfig.isEnabled(this, "none");
    }

    @Override
    public void onBackPressed()
    {
        super.onBackPressed();
    }

    @Override
    public boolean onContextItemSelected(MenuItem menuitem)
    {
        // Group ids match the ones given in onCreateContextMenu: 1 is the wallpaper item and 3 is
        // the share item. Group 2 is consumed with no action, and any other group goes to the
        // superclass.
        int position = viewPager.getCurrentItem();
        boolean handled;
        if (position != -1)
        {
            switch (menuitem.getGroupId())
            {
            case 1:
                if (wallpaperEnabled)
                    requestStoragePermissionAndSet();
                break;
            case 2:
                break;
            case 3:
                if (shareEnabled)
                {
                    Intent intent = createShareIntent(position);
                    if (intent != null)
                        startActivity(intent);
                }
                break;
            default:
                return super.onContextItemSelected(menuitem);
            }
            handled = true;
        } else
        {
            handled = super.onContextItemSelected(menuitem);
        }
        return handled;
    }

    @Override
    public void onCreate(Bundle bundle)
    {
        super.onCreate(bundle);
        setActionBarTitle(R.string.Gallery29821_activity_title);
        // Captions are restored before the adapter is built because getItem hands captionsVisible
        // to every fragment it creates. A saved bundle without the key yields true.
        if (bundle != null)
            captionsVisible = bundle.getBoolean("CaptionState", true);
        else
            captionsVisible = defaultCaptionsShown;
        // Must be set before the adapter can create pages, since getItem passes imageCache to each
        // fragment.
        imageCache = ImageCache.getInstance(this);
        IntentFilter intentfilter = new IntentFilter("android.intent.action.WALLPAPER_CHANGED");
        // Pairs with the unregisterReceiver call in onDestroy; the receiver shows the success
        // toast after a direct wallpaper set.
        registerReceiver(wallpaperReceiver, intentfilter);
        pagerAdapter = new PhotoPagerAdapter(getSupportFragmentManager());
        viewPager = findViewById(R.id.pager);
        // The 16 dp gap between pages comes to 32 px at density 2.0.
        viewPager.setPageMargin((int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16F, getResources().getDisplayMetrics()));
        viewPager.setAdapter(pagerAdapter);
        viewPager.setOnPageChangeListener(this);
        // The extra defaults to -1 when it is absent, which leaves the pager on its first page. A
        // real index jumps there without animation.
        if (hasStartIndex)
        {
            Bundle extras = getIntent().getExtras();
            int index = -1;
            if (extras != null)
                index = extras.getInt("index_position", -1);
            if (index != -1)
                viewPager.setCurrentItem(index, false);
        }
        AdLoader.load(this, findViewById(R.id.contentAdLayout), AdConfig.Placement.CONTENT, false);
    }

    @Override
    public void onCreateContextMenu(ContextMenu contextmenu, View view, android.view.ContextMenu.ContextMenuInfo contextmenuinfo)
    {
        // Items are added with group ids 1 and 3 and item id 0, so onContextItemSelected must
        // switch on the group id, not the item id.
        super.onCreateContextMenu(contextmenu, view, contextmenuinfo);
        contextmenu.setHeaderTitle(R.string.photo_context_menu_title);
        if (wallpaperEnabled)
            contextmenu.add(1, 0, 0, R.string.photo_context_menu_wallpaper);
        if (shareEnabled)
            contextmenu.add(3, 0, 0, R.string.photo_context_menu_share);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        MenuInflater menuinflater = getMenuInflater();
        menuinflater.inflate(R.menu.photo_viewer_options_menu, menu);
        // The captions toggle is offered only when captions start out shown. With
        // defaultCaptionsShown false the item is removed, and captionsVisible can then change only
        // through saved state.
        if (menu != null)
        {
            if (!defaultCaptionsShown)
                menu.removeItem(R.id.captions);
            if (!wallpaperEnabled)
                menu.removeItem(R.id.set_as_wallpaper);
        }
        if (shareEnabled)
        {
            // The share item is added in code with id R.id.share so that onOptionsItemSelected can
            // route it.
            MenuItem menuitem = menu.add(0, R.id.share, 0, R.string.options_menu_share);
            if (menuitem != null)
            {
                menuitem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
                menuitem.setIcon(R.drawable.ic_share_black_24dp);
            }
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        unregisterReceiver(wallpaperReceiver);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuitem)
    {
        boolean handled = true;
        switch (menuitem.getItemId())
        {
        // Share and wallpaper both act on the page showing at the moment the menu item is tapped.
        case R.id.share:
            Intent shareIntent = createShareIntent(viewPager.getCurrentItem());
            if (shareIntent != null)
                startActivity(shareIntent);
            break;
        case R.id.set_as_wallpaper:
            requestStoragePermissionAndSet();
            break;
        case R.id.captions:
            {
                // Flips the shared flag, animates the change on the current page, then pushes it
                // without animation to every other fragment still reachable through fragmentRefs.
                // Pages whose fragment has been collected or not yet made get the new flag from
                // getItem when they are created.
                captionsVisible = !captionsVisible;
                int current = viewPager.getCurrentItem();
                setCaptionState(current, captionsVisible, true);
                for (int index = 0; index < pagerAdapter.getCount(); index++)
                {
                    WeakReference<Fragment> reference = pagerAdapter.fragmentRefs.get(index);
                    PhotoViewerFragment fragment = (PhotoViewerFragment)(reference != null ? reference.get() : null);
                    if (index != current && fragment != null)
                        fragment.setCaptionsVisible(captionsVisible, false);
                }
                break;
            }
        default:
            handled = super.onOptionsItemSelected(menuitem);
            break;
        }
        return handled;
    }

    @Override
    protected void onPause()
    {
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
    {
        switch (requestCode)
        {
        case 2:
            // Request code 2 is the one used by requestStoragePermissionAndSet. An empty result
            // array means the request was interrupted. The photo used is the one current when the
            // answer arrives, not when the permission was asked for.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
                applyPhotoAs(viewPager.getCurrentItem());
            break;
        default:
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            break;
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle bundle)
    {
        // Uses the same "CaptionState" key that onSaveInstanceState writes, with the same default
        // of true as onCreate.
        if (bundle != null)
            captionsVisible = bundle.getBoolean("CaptionState", true);
        super.onRestoreInstanceState(bundle);
    }

    @Override
    protected void onResume()
    {
        super.onResume();
    }

    @Override
    public void onSaveInstanceState(Bundle bundle)
    {
        super.onSaveInstanceState(bundle);
        // Stores the caption flag so onCreate and onRestoreInstanceState can bring it back after
        // the activity is recreated.
        if (bundle != null)
            bundle.putBoolean("CaptionState", captionsVisible);
    }

    @Override
    protected void onStart()
    {
        super.onStart();
    }

    @Override
    protected void onStop()
    {
        super.onStop();
    }

    @Override
    public final void a(int state)
    {
    }

    // Keeps the caption state of the visible page and the next one in sync while scrolling
    @Override
    public final void a(int position, float positionOffset)
    {
        // position + 1 can be one past the last page while scrolling; setCaptionState ignores
        // out-of-range positions.
        setCaptionState(position, captionsVisible, false);
        setCaptionState(position + 1, captionsVisible, false);
    }

    @Override
    public final void b(int position)
    {
        // Clears the pager's pendingState, then applies the current caption flag to the page at
        // the given position without animation.
        viewPager.pendingState = null;
        setCaptionState(position, captionsVisible, false);
    }

    private void setCaptionState(int position, boolean visible, boolean animate)
    {
        // Positions outside 0..count-1 are ignored. This lets callers pass position + 1 past the
        // last page.
        if (position >= 0 && position < pagerAdapter.getCount())
        {
            // With the support FragmentStatePagerAdapter, instantiateItem returns the fragment
            // already held for that position, or builds one through getItem. It also refreshes
            // that position's entry in fragmentRefs.
            PhotoViewerFragment photoviewerfragment = (PhotoViewerFragment)pagerAdapter.instantiateItem(viewPager, position);
            if (photoviewerfragment != null)
                photoviewerfragment.setCaptionsVisible(visible, animate);
        }
    }

    private void requestStoragePermissionAndSet()
    {
        // Stored in a field so the rationale dialog's listener and the direct request use the same
        // code that onRequestPermissionsResult matches.
        permissionRequestCode = 2;
        // If the permission is already held, the photo is applied at once with no prompt.
        if (ContextCompat.checkSelfPermission(this, "android.permission.WRITE_EXTERNAL_STORAGE") != PackageManager.PERMISSION_GRANTED)
        {
            // When the system says a rationale should be shown, the explanation dialog comes first
            // and the permission is requested only from its positive button; otherwise the
            // permission is requested straight away.
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, "android.permission.WRITE_EXTERNAL_STORAGE"))
            {
                String message = getString(R.string.file_save_permission_request);
                DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener()
                {
                    @Override
                    public final void onClick(DialogInterface dialog, int which)
                    {
                        switch (which)
                        {
                        // Any other button just closes the dialog without asking for the
                        // permission.
                        case DialogInterface.BUTTON_POSITIVE:
                            ActivityCompat.requestPermissions(Gallery29821.this,
                                    new String[] { "android.permission.WRITE_EXTERNAL_STORAGE" }, permissionRequestCode);
                            break;
                        default:
                            break;
                        }
                    }
                };
                new android.support.v7.app.AlertDialog.Builder(this).b(message).a(listener).b(listener).a().show();
            } else
            {
                ActivityCompat.requestPermissions(this, new String[] { "android.permission.WRITE_EXTERNAL_STORAGE" }, permissionRequestCode);
            }
        } else
        {
            applyPhotoAs(viewPager.getCurrentItem());
        }
    }

    private Intent createShareIntent(int position)
    {
        Intent chooser = null;
        if (shareEnabled)
        {
            Intent intent = new Intent("android.intent.action.SEND");
            intent.setType("image/jpeg");
            String path = getPhotoAssetPath(position);
            if (path != "")
                intent.putExtra("android.intent.extra.STREAM", Uri.parse("content://com.mivorio.dev102374.app307409.provider.FileAssetProvider/" + path));
            else
                intent = null;
            if (intent != null)
                chooser = Intent.createChooser(intent, getString(R.string.share_using));
        }
        return chooser;
    }

    private String getPhotoAssetPath(int position)
    {
        String files[] = getResources().getStringArray(R.array.Gallery29821_photo_files);
        String path;
        // An empty string means no photo. That covers a position outside the array and a blank
        // entry; for example, with 5 files, position 5 gives "". Callers check for this before
        // using the path.
        if (position >= 0 && position < files.length && !files[position].equals(""))
            path = "Gallery29821/gallery_307409_102374_29821/" + files[position];
        else
            path = "";
        return path;
    }

    private void applyPhotoAs(int position)
    {
        if (wallpaperEnabled)
        {
            boolean setDirectly = false;
            // The direct setStream route is possible only below GINGERBREAD, and only when
            // WallpaperHelper does not prefer the intent. On any newer release the chooser route
            // is taken.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD)
                setDirectly = !WallpaperHelper.prefersSetAsIntent();
            if (setDirectly)
            {
                String assetPath = getPhotoAssetPath(position);
                if (assetPath != "")
                    try
                    {
                        // Raised before setStream so the WALLPAPER_CHANGED receiver knows this
                        // activity caused the change and shows the success toast. It is lowered
                        // again on IOException so a later change does not produce a false success
                        // message.
                        wallpaperPending = true;
                        InputStream inputstream = getResources().getAssets().open(assetPath);
                        WallpaperManager.getInstance(this).setStream(inputstream);
                        inputstream.close();
                        AnalyticsHelper.trackLabeledEvent("Photo", "Set as wallpaper", assetPath);
                        AnalyticsHelper.trackEvent("Photo", "Set as wallpaper");
                    }
                    catch (IOException ioexception)
                    {
                        wallpaperPending = false;
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
            } else
            if (wallpaperEnabled)
            {
                String assetPath = getPhotoAssetPath(position);
                if (assetPath != "")
                {
                    // asWallpaper is true here, so the copy is named "wallpaper" plus the asset's
                    // extension, with a counter added if that name is taken.
                    Uri fileUri = copyPhotoToStorage(position, wallpaperEnabled);
                    File file = new File(fileUri.getPath());
                    String absolutePath = file.getAbsolutePath();
                    ContentResolver contentresolver = getContentResolver();
                    String projection[] = { "_id" };
                    // Looks for an existing MediaStore image row whose _data column equals the
                    // copied file's absolute path.
                    Cursor cursor = contentresolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, "_data=? ", new String[] {
                        absolutePath
                    }, null);
                    Uri imageUri = null;
                    if (cursor != null && cursor.moveToFirst())
                    {
                        String id = String.valueOf(cursor.getInt(cursor.getColumnIndex("_id")));
                        imageUri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, id);
                    } else
                    if (file.exists())
                    {
                        ContentValues contentvalues = new ContentValues();
                        contentvalues.put("_data", absolutePath);
                        imageUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentvalues);
                    }
                    // The cursor is closed on both branches, whether or not a row was found.
                    if (cursor != null)
                        cursor.close();
                    if (imageUri != null)
                    {
                        Intent intent = new Intent("android.intent.action.ATTACH_DATA");
                        intent.setDataAndType(imageUri, "image/*");
                        intent.putExtra("mimeType", "image/*");
                        Intent chooser = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
                        // FLAG_ACTIVITY_NEW_TASK starts the chooser as a new task.
                        chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        AnalyticsHelper.trackLabeledEvent("Photo", "Set picture as", assetPath);
                        AnalyticsHelper.trackEvent("Photo", "Set picture as");
                        try
                        {
                            startActivity(chooser);
                        }
                        catch (ActivityNotFoundException activitynotfoundexception)
                        {
                            // With no activity able to take ATTACH_DATA, the WallpaperHelper
                            // fallback activity is opened if there is one; otherwise the asset is
                            // streamed directly into WallpaperManager, as in the setDirectly
                            // branch.
                            if (WallpaperHelper.hasFallbackActivity())
                            {
                                WallpaperHelper.openFallbackActivity(this);
                            } else
                            {
                                try
                                {
                                    if (assetPath != "")
                                        try
                                        {
                                            wallpaperPending = true;
                                            InputStream inputstream = getResources().getAssets().open(assetPath);
                                            WallpaperManager.getInstance(this).setStream(inputstream);
                                            inputstream.close();
                                            AnalyticsHelper.trackLabeledEvent("Photo", "Set as wallpaper", assetPath);
                                            AnalyticsHelper.trackEvent("Photo", "Set as wallpaper");
                                        }
                                        catch (IOException ioexception)
                                        {
                                            wallpaperPending = false;
                                            Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                                        }
                                }
                                catch (NullPointerException nullpointerexception) { }
                            }
                        }
                    }
                }
            }
        }
    }

    // Copies the photo asset into the public pictures folder and returns its file URI
    private Uri copyPhotoToStorage(int position, boolean asWallpaper)
    {
        File file = null;
        String assetPath = getPhotoAssetPath(position);
        if (assetPath != "")
        {
            Uri assetUri = Uri.parse(assetPath);
            if (assetUri != null)
            {
                String baseName = assetUri.getLastPathSegment();
                // The extension is taken from the last '.' onward, dot included; for example,
                // "beach.jpg" gives ".jpg".
                String extension = baseName.substring(baseName.lastIndexOf("."));
                // For wallpaper the base name is replaced by "wallpaper" and the extension is
                // kept, so repeated uses give wallpaper.jpg, then wallpaper1.jpg, and so on.
                if (asWallpaper)
                {
                    if (baseName != null && !"".equals(baseName))
                    {
                        extension = baseName.substring(baseName.lastIndexOf("."));
                        baseName = "wallpaper";
                    } else
                    {
                        baseName = "wallpaper";
                        extension = ".jpg";
                    }
                } else
                if (baseName == null || "".equals(baseName))
                {
                    baseName = "image";
                    extension = ".jpg";
                }
                File dir;
                // getExternalStoragePublicDirectory needs FROYO; older releases build the same
                // Pictures subfolder path by hand from the storage root.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO)
                    dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Jokes Urdu");
                else
                    dir = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Jokes Urdu");
                // Creates the folder and any missing parents before a unique name is chosen inside
                // it.
                if (!dir.exists())
                    dir.mkdirs();
                String absolutePath = dir.getAbsolutePath();
                if (absolutePath != null)
                    absolutePath = uniqueFileUri(absolutePath, baseName, extension);
                Uri fileUri;
                if (absolutePath != null)
                {
                    fileUri = Uri.parse(absolutePath);
                    if (fileUri != null)
                        file = new File(fileUri.getPath());
                } else
                {
                    fileUri = null;
                }
                if (file != null)
                {
                    try
                    {
                        copyAssetToFile(getResources().getAssets().openFd(assetPath), file);
                        // The media-scan broadcast lets other apps index the new picture.
                        sendBroadcast(new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", fileUri));
                        return fileUri;
                    }
                    catch (IOException ioexception)
                    {
                        ioexception.printStackTrace();
                        return fileUri;
                    }
                }
                return fileUri;
            }
        }
        return null;
    }

    // Appends a counter to the file name until it does not collide with an existing file
    private static String uniqueFileUri(String dir, String baseName, String extension)
    {
        int i = 0;
        String fileName = baseName + extension;
        for (File file = new File(dir, fileName); file.exists(); file = new File(dir, fileName))
        {
            i++;
            fileName = baseName + i + extension;
        }

        return "file://" + dir + File.separator + fileName;
    }

    private static void copyAssetToFile(AssetFileDescriptor assetfiledescriptor, File file)
        throws IOException
    {
        BufferedInputStream input = null;
        BufferedOutputStream output = null;
        try
        {
            // Copies in 8192-byte chunks until read returns -1, writing only the bytes actually
            // read each time.
            byte buffer[] = new byte[8192];
            input = new BufferedInputStream(assetfiledescriptor.createInputStream());
            output = new BufferedOutputStream(new FileOutputStream(file));
            int read;
            while ((read = input.read(buffer)) != -1)
                output.write(buffer, 0, read);
        }
        catch (IOException ioexception)
        {
            ioexception.printStackTrace();
            throw ioexception;
        }
        finally
        {
            // Both streams are closed in the finally block whether the copy ends normally or not;
            // close errors are logged and rethrown to the caller.
            try
            {
                if (input != null)
                    input.close();
                if (output != null)
                    output.close();
            }
            catch (IOException ioexception)
            {
                ioexception.printStackTrace();
                throw ioexception;
            }
        }
    }

    private int permissionRequestCode;
    /**
     * Set true just before each direct setStream, and cleared on failure or by
     * WallpaperChangeReceiver after its toast.
     */
    private boolean wallpaperPending;
    /**
     * Final, so the same instance that onCreate registers is the one onDestroy unregisters.
     */
    private final BroadcastReceiver wallpaperReceiver = new WallpaperChangeReceiver();
    private boolean captionsVisible;
    private ImageCache imageCache;
    PhotoPagerAdapter pagerAdapter;
    PhotoViewPager viewPager;

    /**
     * Shows the success toast only while wallpaperPending is set. A wallpaper change made by
     * another app, or through the ATTACH_DATA chooser route, which never raises the flag, produces
     * no toast.
     */
    private final class WallpaperChangeReceiver extends BroadcastReceiver
    {
        private WallpaperChangeReceiver()
        {
        }

        @Override
        public final void onReceive(Context context, Intent intent)
        {
            if (wallpaperPending)
            {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                wallpaperPending = false;
            }
        }
    }

    /**
     * Page count and content come from the photo_files array, and titles and captions are looked
     * up by the same index. The titles and captions arrays must therefore be at least as long as
     * files.
     */
    public final class PhotoPagerAdapter extends FragmentStatePagerAdapter
    {
        /**
         * Weak references let caption toggles reach live fragments without this map keeping
         * destroyed ones in memory. A position's key stays in the map after its reference is
         * cleared.
         */
        Map<Integer, WeakReference<Fragment>> fragmentRefs = new HashMap<>();

        public PhotoPagerAdapter(FragmentManager manager)
        {
            super(manager);
        }

        @Override
        public final void destroyItem(ViewGroup group, int position, Object object)
        {
            super.destroyItem(group, position, object);
            // Clears the reference for the destroyed page so a caption toggle skips that fragment.
            WeakReference<Fragment> reference = fragmentRefs.get(position);
            if (reference != null)
                reference.clear();
        }

        @Override
        public final int getCount()
        {
            // Reads the resource array again on every call, so the count always matches the files
            // array.
            return Gallery29821.this.getResources().getStringArray(R.array.Gallery29821_photo_files).length;
        }

        @Override
        public final Fragment getItem(int position)
        {
            PhotoViewerFragment fragment = null;
            Resources resources = Gallery29821.this.getResources();
            if (resources != null)
            {
                String files[] = resources.getStringArray(R.array.Gallery29821_photo_files);
                String titles[] = resources.getStringArray(R.array.Gallery29821_photo_titles);
                String captions[] = resources.getStringArray(R.array.Gallery29821_photo_captions);
                if (files != null && titles != null && captions != null)
                    fragment = PhotoViewerFragment.newInstance("Gallery29821/gallery_307409_102374_29821/" + files[position],
                            titles[position], captions[position], captionsVisible, imageCache);
            }
            return fragment;
        }

        @Override
        public final Object instantiateItem(ViewGroup group, int position)
        {
            Object object = super.instantiateItem(group, position);
            if (object != null)
            {
                PhotoViewerFragment fragment = (PhotoViewerFragment)object;
                // Any earlier reference for this position is cleared and replaced, so the map
                // holds only the fragment most recently returned for each page.
                WeakReference<Fragment> reference = fragmentRefs.get(position);
                if (reference != null)
                    reference.clear();
                fragmentRefs.put(position, new WeakReference<Fragment>(fragment));
            }
            return object;
        }
    }
}
