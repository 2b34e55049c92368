/*
 * Checks, under Robolectric, how a gallery photo is shared and served. The share menu item must
 * start a chooser that wraps an ACTION_SEND intent whose stream is a FileAssetProvider URI. That
 * provider must answer type, query and open calls with the bundled asset's name, size and bytes,
 * and refuse an asset that does not exist. FileProviderWrapper must map a file saved under
 * Pictures/Allah Wallpaper to a "wallpapers" URI. Each provider test registers its provider with
 * Robolectric.setupContentProvider so that the resolver can reach it, and GalleryTest's helpers
 * open the gallery, pick menu items and read streams.
 */
package com.tormero.allah.wallpaper.insurance;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.content.FileProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ShareTest {

    /**
     * An asset path appended after the final slash becomes the URI path, so PROVIDER + PHOTO_2
     * names that asset.
     */
    private static final String PROVIDER = "content://com.tormero.allah.wallpaper.insurance.provider.FileAssetProvider/";
    /**
     * A path relative to the assets folder. It is read both through AssetManager.open and through
     * the provider, so the two reads must agree.
     */
    private static final String PHOTO_2 = "Photogallery_1600003284_6a855d2b75/gallery_0/photo_2.jpg";

    @Test
    public void shareItemSharesThePhotoThroughTheAssetProvider() throws Exception {
        Photogallery_1600003284_6a855d2b75 gallery = GalleryTest.openGallery();

        // The tile at position 1 is the one whose stream is asserted below to be photo_2.jpg.
        GalleryTest.chooseFromContextMenu(gallery, 1, R.string.photo_context_menu_share);

        // The shadow records the started intent instead of launching it. The real send intent sits
        // inside the chooser's EXTRA_INTENT.
        Intent chooser = shadowOf(gallery).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(gallery.getString(R.string.share_using), chooser.getStringExtra(Intent.EXTRA_TITLE));
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/jpeg", send.getType());
        assertEquals(Uri.parse(PROVIDER + PHOTO_2), send.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void assetProviderServesAPhotoAndRefusesAMissingOne() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Robolectric.setupContentProvider(FileAssetProvider.class);
        ContentResolver resolver = context.getContentResolver();
        // These reference bytes, read straight from assets, are what the size column and both
        // streams are compared against.
        byte[] photo = GalleryTest.readAll(context.getAssets().open(PHOTO_2));

        Uri uri = Uri.parse(PROVIDER + PHOTO_2);
        assertEquals("image/jpeg", resolver.getType(uri));
        Cursor row = resolver.query(uri, null, null, null, null);
        assertTrue(row.moveToFirst());
        // Both the display name and _data hold only the file name, not the full asset path.
        assertEquals("photo_2.jpg", row.getString(row.getColumnIndex("_display_name")));
        assertEquals("photo_2.jpg", row.getString(row.getColumnIndex("_data")));
        assertEquals(photo.length, row.getLong(row.getColumnIndex("_size")));
        row.close();
        assertArrayEquals(photo, GalleryTest.readAll(resolver.openAssetFileDescriptor(uri, "r").createInputStream()));
        AssetFileDescriptor typed = resolver.openTypedAssetFileDescriptor(uri, "image/*", null);
        assertArrayEquals(photo, GalleryTest.readAll(typed.createInputStream()));

        // For a missing asset, query still returns a row, but that row has no _size column, so
        // getColumnIndex gives -1. Opening it must throw FileNotFoundException, with the message
        // unable_to_open_file formatted with the URI.
        Uri missing = Uri.parse(PROVIDER + "missing.jpg");
        row = resolver.query(missing, null, null, null, null);
        assertTrue(row.moveToFirst());
        assertEquals(-1, row.getColumnIndex("_size"));
        row.close();
        try {
            resolver.openAssetFileDescriptor(missing, "r");
            fail("opened a missing asset");
        } catch (FileNotFoundException e) {
            assertEquals(context.getString(R.string.unable_to_open_file, missing), e.getMessage());
        }
    }

    @Test
    public void fileProviderWrapperServesTheSavedWallpapers() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Robolectric.setupContentProvider(FileProviderWrapper.class);
        // The folder must lie under the root that the wrapper maps to the "wallpapers" segment, or
        // FileProvider.getUriForFile throws IllegalArgumentException.
        File folder = new File(Environment.getExternalStorageDirectory(), "Pictures/Allah Wallpaper");
        folder.mkdirs();
        File wallpaper = new File(folder, "wallpaper.jpg");
        FileOutputStream out = new FileOutputStream(wallpaper);
        out.write(new byte[]{1, 2, 3});
        out.close();

        // The authority here must be the one the provider set up above answers to.
        Uri uri = FileProvider.getUriForFile(context, "com.tormero.allah.wallpaper.insurance.fileprovider", wallpaper);

        assertEquals("content://com.tormero.allah.wallpaper.insurance.fileprovider/wallpapers/wallpaper.jpg", uri.toString());
        // Reading the file back through the resolver proves that the URI resolves to the same
        // file, not just that it has the right form.
        assertArrayEquals(new byte[]{1, 2, 3}, GalleryTest.readAll(context.getContentResolver().openInputStream(uri)));
    }
}
