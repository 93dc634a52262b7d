package com.mivorio.dev102374.app307409;

import android.app.WallpaperManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Entry pager screen of the photo feed, on photo_main: one photo per entry, with the entry's text
 * as its caption when PHOTO_TEXT is set. PHOTO_WALLPAPER and PHOTO_DOWNLOAD offer setting the
 * current photo as wallpaper and saving it to the pictures folder.
 */
public class RSSPhotoContentActivity extends RSSContentActivity {
    private boolean wallpaperEnabled;
    private boolean downloadEnabled;
    private boolean showText;

    @Override
    protected final void readExtras(Bundle extras) {
        wallpaperEnabled = extras.getBoolean("PHOTO_WALLPAPER", false);
        downloadEnabled = extras.getBoolean("PHOTO_DOWNLOAD", false);
        showText = extras.getBoolean("PHOTO_TEXT", false);
    }

    @Override
    protected final String getActionBarTitle() { return "RSS Content"; }

    @Override
    protected final void setCustomContentView() {
        setContentView(R.layout.photo_main);
    }

    public final class PhotoPagerAdapter extends FeedPagerAdapter {
        public PhotoPagerAdapter(Context context, FragmentManager fm) {
            super(context, fm);
        }

        /**
         * The caption is the entry's body with its markup taken out; images leave no placeholder.
         */
        @Override
        public final Fragment createFragment(Cursor cursor) {
            String title = cursor.getString(cursor.getColumnIndexOrThrow("title"));
            String text = Html.fromHtml(getBody(cursor)).toString().replace("\uFFFC", "").trim();
            return PhotoViewerFragment.newInstance(getPhotoPath(cursor), title, text, showText,
                    ImageCache.getInstance(RSSPhotoContentActivity.this));
        }
    }

    @Override
    protected final FeedPagerAdapter createPagerAdapter() {
        return new PhotoPagerAdapter(RSSPhotoContentActivity.this, getSupportFragmentManager());
    }

    @Override
    protected final ViewPager createPager() {
        return findViewById(R.id.pager);
    }

    @Override
    protected final int getMenuResource() {
        return R.menu.rss_photo_content_options_menu;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        boolean shown = super.onCreateOptionsMenu(menu);
        if (!wallpaperEnabled) {
            menu.removeItem(R.id.set_as_wallpaper);
        }
        if (!downloadEnabled) {
            menu.removeItem(R.id.download);
        }
        return shown;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.set_as_wallpaper:
                useCurrentPhoto(true);
                return true;
            case R.id.download:
                useCurrentPhoto(false);
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * The entry's media_link, or its thumb when there is none.
     */
    private static String getPhotoPath(Cursor cursor) {
        String path = cursor.getString(cursor.getColumnIndexOrThrow("media_link"));
        if (path == null || path.equals("")) {
            path = cursor.getString(cursor.getColumnIndexOrThrow("thumb"));
        }
        return path;
    }

    /**
     * Reads the current page's photo off the main thread and sets it as the wallpaper, or saves
     * it. A toast tells how it went. Nothing happens while there is no page.
     */
    private void useCurrentPhoto(final boolean asWallpaper) {
        Cursor cursor = pagerAdapter.getCursor();
        int position = pager.getCurrentItem();
        if (cursor == null || !cursor.moveToPosition(position)) {
            return;
        }
        final String path = getPhotoPath(cursor);
        if (path == null || path.equals("")) {
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                int message;
                try (InputStream in = ImageCache.open(RSSPhotoContentActivity.this, path)) {
                    if (asWallpaper) {
                        WallpaperManager.getInstance(RSSPhotoContentActivity.this).setStream(in);
                        message = R.string.wallpaper_set_successfully;
                    } else {
                        savePhoto(in, path);
                        message = R.string.photo_saved;
                    }
                } catch (IOException e) {
                    message = asWallpaper ? R.string.failed_to_set_wallpaper : R.string.failed_to_save_photo;
                }
                final int shown = message;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(RSSPhotoContentActivity.this, shown, Toast.LENGTH_SHORT).show();
                    }
                });
            }
        }).start();
    }

    /**
     * Writes the photo into the public pictures folder under its own file name. When that name is
     * taken, a number goes before the extension: a.jpg, a1.jpg, a2.jpg.
     */
    private void savePhoto(InputStream in, String path) throws IOException {
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        if (!dir.exists() && !dir.mkdirs()) {
            throw new IOException("Cannot create " + dir);
        }
        String name = Uri.parse(path).getLastPathSegment();
        if (name == null || name.equals("")) {
            name = "image.jpg";
        }
        int dot = name.lastIndexOf('.');
        String baseName = dot > 0 ? name.substring(0, dot) : name;
        String extension = dot > 0 ? name.substring(dot) : ".jpg";
        File file = new File(dir, baseName + extension);
        for (int i = 1; file.exists(); i++) {
            file = new File(dir, baseName + i + extension);
        }
        try (OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
        }
        // Lets gallery apps find the new file.
        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
    }
}
