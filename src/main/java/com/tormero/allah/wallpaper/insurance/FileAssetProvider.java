/*
 * Content provider that exposes the app's assets read-only: the URI path without its leading slash
 * names the asset, so a URI with path /img/a.jpg opens asset img/a.jpg. Both open methods return
 * an asset descriptor or throw FileNotFoundException with a localized message, and query reports
 * the file's name, size and type in one row. Every item is typed image/jpeg, and insert, update
 * and delete change nothing.
 */
package com.tormero.allah.wallpaper.insurance;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;

import java.io.FileNotFoundException;
import java.io.IOException;

public class FileAssetProvider extends ContentProvider {

    private AssetManager assetManager;

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public String getType(Uri uri) {
        // Returned for every URI, whatever the asset actually holds.
        return "image/jpeg";
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public boolean onCreate() {
        assetManager = getContext().getAssets();
        return true;
    }

    @Override
    public AssetFileDescriptor openAssetFile(Uri uri, String mode) throws FileNotFoundException {
        String path = uri.getPath().substring(1);
        if (path != null) {
            try {
                // openFd works only on assets stored uncompressed in the package; any other asset
                // throws and ends in the exception below.
                return assetManager.openFd(path);
            } catch (IOException e) {
                // reported below
            }
        }

        throw new FileNotFoundException(getOpenErrorMessage(uri));
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) {
        return null;
    }

    @Override
    public AssetFileDescriptor openTypedAssetFile(Uri uri, String mimeTypeFilter, Bundle opts) throws FileNotFoundException {
        String path = uri.getPath().substring(1);
        if (path != null) {
            try {
                return assetManager.openFd(path);
            } catch (IOException e) {
                // reported below
            }
        }

        throw new FileNotFoundException(getOpenErrorMessage(uri));
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // Zero stands for an unknown size, when the asset cannot be opened.
        long length = 0;

        String path = uri.getPath().substring(1);
        if (path != null) {
            try {
                AssetFileDescriptor assetDescriptor = assetManager.openFd(path);
                if (assetDescriptor != null) {
                    length = assetDescriptor.getLength();
                    try {
                        // The descriptor is opened only to read its length, so it is closed right
                        // away.
                        assetDescriptor.close();
                    } catch (IOException e) {
                        // do nothing
                    }
                }
            } catch (IOException e) {
                // do nothing
            }
        }

        // The _size column is left out when the length is unknown, so callers see three columns
        // instead of four.
        String[] columnNames = length == 0
                ? new String[]{"_display_name", "mime_type", "_data"}
                : new String[]{"_display_name", "_size", "mime_type", "_data"};

        MatrixCursor matrixCursor = new MatrixCursor(columnNames);
        // The display name and _data both hold just the last path segment.
        matrixCursor.addRow(length == 0
                ? new Object[]{uri.getLastPathSegment(), "image/jpeg", uri.getLastPathSegment()}
                : new Object[]{uri.getLastPathSegment(), length, "image/jpeg", uri.getLastPathSegment()});

        return matrixCursor;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }

    private static String getOpenErrorMessage(Uri uri) {
        return AndromoApplication.getInstance().getString(R.string.unable_to_open_file, uri);
    }

}
