/*
 * Serves the app's bundled assets through a content provider, where a URI's path without its
 * leading slash names the asset. openAssetFile and openTypedAssetFile return the asset's file
 * descriptor. query reports one row with the asset's name, its size when known, and a fixed JPEG
 * type, and getType returns that same type. update, insert, delete and openFile change nothing and
 * return 0 or null. The asset manager is fetched in onCreate and used by every read, so reads
 * depend on onCreate having run first.
 */
package com.mivorio.dev102374.app307409;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.provider.OpenableColumns;

import java.io.FileNotFoundException;
import java.io.IOException;

public class FileAssetProvider extends ContentProvider {

    private static String buildErrorMessage(Uri uri) {
        // Builds the message from the application-wide instance's string resource, with the URI
        // filled in.
        return MivorioApplication.getInstance().getString(R.string.unable_to_open_file, uri);
    }

    @Override
    public boolean onCreate() {
        assetManager = getContext().getAssets();
        return true;
    }
    /**
     * Set once in onCreate and null before it.
     */
    private AssetManager assetManager;

    @Override
    public int update(Uri uri, ContentValues values, String where, String[] whereArgs) {
        return 0;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode)
    {
        return null;
    }

    @Override
    public AssetFileDescriptor openAssetFile(Uri uri, String mode) throws FileNotFoundException {
        // Dropping the first character strips the leading slash, so the path /img/a.jpg opens the
        // asset img/a.jpg.
        String fileName = uri.getPath().substring(1);
        if (fileName == null)
            throw new FileNotFoundException(buildErrorMessage(uri));

        try {
            // An IOException from openFd, for example when no such asset exists, is rethrown as
            // FileNotFoundException carrying the URI.
            return assetManager.openFd(fileName);
        } catch (IOException ex) {
            throw new FileNotFoundException(buildErrorMessage(uri));
        }
    }

    @Override
    public AssetFileDescriptor openTypedAssetFile(Uri uri, String mimeType, Bundle opts) throws FileNotFoundException {
        // The requested MIME type and options are ignored, so this opens the same asset as
        // openAssetFile.
        String fileName = uri.getPath().substring(1);
        if (fileName == null)
            throw new FileNotFoundException(buildErrorMessage(uri));

        try {
            return assetManager.openFd(fileName);
        } catch (IOException ex) {
            throw new FileNotFoundException(buildErrorMessage(uri));
        }
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        String fileName = uri.getPath().substring(1);

        // Stays 0 when the asset cannot be opened, and then selects the shorter column set below.
        long fileSize = 0;
        try {
            if (fileName != null) {
                // The descriptor is opened only to read its length and is closed right after.
                AssetFileDescriptor fd = assetManager.openFd(fileName);

                if (fd != null) {
                    fileSize = fd.getLength();
                    fd.close();
                }
            }
        } catch (IOException ex) {
            // do nothing
        }

        String[] cols;

        // A size of 0, from a failed open or an empty asset, leaves the SIZE column out rather
        // than reporting zero.
        if (fileSize == 0)
            cols = new String[]{
                    OpenableColumns.DISPLAY_NAME,
                    MediaStore.MediaColumns.MIME_TYPE,
                    MediaStore.MediaColumns.DATA
            };
        else
            cols = new String[]{
                    OpenableColumns.DISPLAY_NAME,
                    OpenableColumns.SIZE,
                    MediaStore.MediaColumns.MIME_TYPE,
                    MediaStore.MediaColumns.DATA
            };

        MatrixCursor matrixCursor = new MatrixCursor(cols);
        // Row values follow the column order chosen above, and the display name and DATA both take
        // the last path segment, so /img/a.jpg reports a.jpg.
        if (fileSize == 0)
            matrixCursor.addRow(new Object[]{
                    uri.getLastPathSegment(),
                    "image/jpeg",
                    uri.getLastPathSegment()
            });
        else
            matrixCursor.addRow(new Object[]{
                    uri.getLastPathSegment(),
                    fileSize,
                    "image/jpeg",
                    uri.getLastPathSegment()
            });
        return matrixCursor;
    }

    @Override
    public String getType(Uri uri) {
        return "image/jpeg";
    }
}
