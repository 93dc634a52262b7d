package com.mivorio.dev102374.app307409;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.util.LruCache;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * Loads images from the app's assets or from http(s) URLs off the main thread, scaled down to
 * fit BitmapLimits, and keeps the decoded drawables in memory. Callbacks run on the main thread;
 * one for a cached image runs at once, inside load. An image that fails to load gets no callback.
 */
public final class ImageCache {

    /**
     * Receives a loaded image.
     */
    public interface Callback {
        void onImageLoaded(BitmapDrawable drawable);
    }

    private static ImageCache instance;

    private final Context context;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final ExecutorService executor = Executors.newFixedThreadPool(2, new ThreadFactory() {
        @Override
        public Thread newThread(Runnable runnable) {
            Thread thread = new Thread(runnable, "ImageCache");
            thread.setDaemon(true);
            return thread;
        }
    });
    /**
     * Sized in bytes, to an eighth of the heap.
     */
    private final LruCache<String, BitmapDrawable> cache =
            new LruCache<String, BitmapDrawable>((int) Math.min(Runtime.getRuntime().maxMemory() / 8, Integer.MAX_VALUE)) {
                @Override
                protected int sizeOf(String key, BitmapDrawable value) {
                    return value.getBitmap().getByteCount();
                }
            };

    private ImageCache(Context context) {
        this.context = context;
    }

    public static synchronized ImageCache getInstance(Context context) {
        if (instance == null) {
            instance = new ImageCache(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * @param path an asset path such as "Gallery29821/gallery_307409_102374_29821/photo_01.jpg",
     *             or an http(s) URL
     */
    public void load(final String path, final Callback callback) {
        BitmapDrawable cached = cache.get(path);
        if (cached != null) {
            callback.onImageLoaded(copy(cached));
            return;
        }
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    final BitmapDrawable drawable = decode(path);
                    cache.put(path, drawable);
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onImageLoaded(copy(drawable));
                        }
                    });
                } catch (IOException e) {
                    Log.w("ImageCache", "Could not load " + path, e);
                }
            }
        });
    }

    /**
     * A drawable of its own for each view, so views showing one image don't share its bounds.
     */
    private BitmapDrawable copy(BitmapDrawable drawable) {
        return new BitmapDrawable(context.getResources(), drawable.getBitmap());
    }

    /**
     * Decodes at the smallest power-of-two reduction that fits BitmapLimits.
     */
    private BitmapDrawable decode(String path) throws IOException {
        byte[] data = read(path);
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(data, 0, data.length, options);
        int sampleSize = 1;
        while (options.outWidth > BitmapLimits.maxWidth * sampleSize
                || options.outHeight > BitmapLimits.maxHeight * sampleSize) {
            sampleSize *= 2;
        }
        options = new BitmapFactory.Options();
        options.inSampleSize = sampleSize;
        Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length, options);
        if (bitmap == null) {
            throw new IOException("Not an image: " + path);
        }
        return new BitmapDrawable(context.getResources(), bitmap);
    }

    /**
     * Opens an http(s) URL, or else an asset path, the two kinds of path this cache loads.
     */
    static InputStream open(Context context, String path) throws IOException {
        if (path.startsWith("http://") || path.startsWith("https://")) {
            HttpURLConnection connection = (HttpURLConnection) new URL(path).openConnection();
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            return connection.getInputStream();
        }
        return context.getAssets().open(path);
    }

    private byte[] read(String path) throws IOException {
        InputStream in = open(context, path);
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[16384];
            for (int n = in.read(buffer); n != -1; n = in.read(buffer)) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        } finally {
            in.close();
        }
    }
}
