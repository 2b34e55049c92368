/*
 * Checks the gallery's wallpaper menu item under three conditions. With storage permission, it
 * copies the photo into Pictures/Allah Wallpaper under a fresh name, inserts a MediaStore row and
 * offers that row to an ATTACH_DATA chooser. Without permission, it requests permission with code
 * 2, shows a rationale first when Android calls for one, and finishes only on a granted result.
 * With activity checking on, it opens a wallpaper picker if one is registered and otherwise sets
 * the bitmap through WallpaperManager, and it toasts only a wallpaper change that it started
 * itself.
 */
package com.tormero.allah.wallpaper.insurance;

import android.Manifest;
import android.app.Application;
import android.app.WallpaperManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WallpaperTest {

    private static final String STORAGE = Manifest.permission.WRITE_EXTERNAL_STORAGE;
    private static final String PHOTO_2 = "Photogallery_1600003284_6a855d2b75/gallery_0/photo_2.jpg";

    /**
     * Checks that the gallery offered the copy named fileName, with the photo's bytes, to the
     * "set as" chooser through its MediaStore row.
     */
    private static void assertOffered(Photogallery_1600003284_6a855d2b75 gallery, String fileName) throws IOException {
        // The copy's path is the public Pictures folder, then "Allah Wallpaper", then fileName.
        // Its content must equal the asset's bytes.
        File copy = new File(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                "Allah Wallpaper"), fileName);
        assertArrayEquals(GalleryTest.readAll(gallery.getAssets().open(PHOTO_2)), GalleryTest.readAll(new FileInputStream(copy)));

        List<ShadowContentResolver.InsertStatement> rows = shadowOf(gallery.getContentResolver()).getInsertStatements();
        // The newest insert is taken, so when one test offers two copies, each check looks at the
        // row for its own copy.
        ShadowContentResolver.InsertStatement row = rows.get(rows.size() - 1);
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, row.getUri());
        assertEquals(copy.getAbsolutePath(), row.getContentValues().getAsString(MediaStore.Images.Media.DATA));

        Intent chooser = shadowOf(gallery).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(gallery.getString(R.string.set_as_chooser_title), chooser.getStringExtra(Intent.EXTRA_TITLE));
        Intent attach = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_ATTACH_DATA, attach.getAction());
        // The attach URI is the insert URI plus a numeric row id. The regex strips a trailing
        // "/digits", so ".../images/media/5" becomes ".../images/media" and compares equal.
        assertEquals(row.getUri().toString(), attach.getData().toString().replaceFirst("/\\d+$", ""));
    }

    @Test
    public void wallpaperWithPermissionCopiesThePhotoAndOffersItToSetAs() throws Exception {
        Photogallery_1600003284_6a855d2b75 gallery = GalleryTest.openGallery();
        shadowOf(gallery.getApplication()).grantPermissions(STORAGE);

        GalleryTest.chooseFromContextMenu(gallery, 1, R.string.photo_context_menu_wallpaper);
        assertOffered(gallery, "wallpaper.jpg");

        // Choosing the same photo again does not overwrite the first copy: wallpaper.jpg already
        // exists, so the next copy is named wallpaper1.jpg.
        GalleryTest.chooseFromContextMenu(gallery, 1, R.string.photo_context_menu_wallpaper);
        assertOffered(gallery, "wallpaper1.jpg");
    }

    @Test
    public void wallpaperWithoutPermissionAsksForItAndCompletesOnceGranted() throws Exception {
        Photogallery_1600003284_6a855d2b75 gallery = GalleryTest.openGallery();
        ShadowActivity shadow = shadowOf(gallery);

        GalleryTest.chooseFromContextMenu(gallery, 1, R.string.photo_context_menu_wallpaper);
        // The permission is not granted yet, so the first choice only requests it, with request
        // code 2.
        ShadowActivity.PermissionsRequest request = shadow.getLastRequestedPermission();
        assertEquals(2, request.requestCode);
        assertArrayEquals(new String[]{STORAGE}, request.requestedPermissions);

        // Where Android asks for a reason first: the rationale, whose OK asks again.
        shadowOf(gallery.getPackageManager()).setShouldShowRequestPermissionRationale(STORAGE, true);
        GalleryTest.chooseFromContextMenu(gallery, 1, R.string.photo_context_menu_wallpaper);
        AlertDialog rationale = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(gallery.getString(R.string.file_save_permission_request),
                ((TextView) rationale.findViewById(android.R.id.message)).getText().toString());
        rationale.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // assertNotSame proves that the rationale's OK made a new request rather than leaving the
        // earlier one as the latest.
        assertNotSame(request, shadow.getLastRequestedPermission());
        assertEquals(2, shadow.getLastRequestedPermission().requestCode);

        // Clearing the recorded intents ensures that an earlier start cannot pass for one caused
        // by the denial, which must start nothing.
        shadow.clearNextStartedActivities();
        gallery.onRequestPermissionsResult(2, new String[]{STORAGE}, new int[]{PackageManager.PERMISSION_DENIED});
        assertNull(shadow.getNextStartedActivity());

        // The shadow application is granted the permission as well, so its state matches the
        // GRANTED result passed to the callback.
        shadowOf(gallery.getApplication()).grantPermissions(STORAGE);
        gallery.onRequestPermissionsResult(2, new String[]{STORAGE}, new int[]{PackageManager.PERMISSION_GRANTED});
        assertOffered(gallery, "wallpaper.jpg");
    }

    @Test
    public void withoutSetAsAppsThePickerOrWallpaperManagerTakesItAndOnlyThatChangeIsToasted() throws Exception {
        Photogallery_1600003284_6a855d2b75 gallery = GalleryTest.openGallery();
        Application application = gallery.getApplication();
        shadowOf(application).grantPermissions(STORAGE);
        // With checking on, only intents that some registered activity resolves can be started.
        shadowOf(application).checkActivities(true);

        // A change that the gallery did not start.
        application.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        // Idling delivers the broadcast. No toast follows, because this change was not started by
        // the gallery.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, ShadowToast.shownToastCount());

        // With a wallpaper picker, that opens.
        Intent picker = new Intent(Intent.ACTION_SET_WALLPAPER);
        // Registers an activity for the picker intent under the name "picker". It is removed below
        // by the same name.
        DashboardTest.addApp(picker, "picker");
        GalleryTest.chooseFromContextMenu(gallery, 1, R.string.photo_context_menu_wallpaper);
        assertEquals(Intent.ACTION_SET_WALLPAPER, shadowOf(gallery).getNextStartedActivity().getAction());

        // Without one, the photo is set directly.
        shadowOf(application.getPackageManager()).removeResolveInfosForIntent(picker, "picker");
        GalleryTest.chooseFromContextMenu(gallery, 1, R.string.photo_context_menu_wallpaper);
        // The shadow keeps the bitmap set for the system flag. Its center must match the expected
        // color of the chosen photo.
        Bitmap wallpaper = shadowOf(WallpaperManager.getInstance(application)).getBitmap(WallpaperManager.FLAG_SYSTEM);
        GalleryTest.assertColor(0xFF388E3C, GalleryTest.centerColor(new BitmapDrawable(gallery.getResources(), wallpaper)));

        application.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        shadowOf(Looper.getMainLooper()).idle();
        application.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        shadowOf(Looper.getMainLooper()).idle();
        // Two broadcasts follow one change that the gallery started, yet only one toast is shown,
        // so the second broadcast is ignored. Idling after each broadcast delivers it before the
        // next is sent.
        assertEquals(1, ShadowToast.shownToastCount());
        assertEquals(gallery.getString(R.string.wallpaper_set_successfully), ShadowToast.getTextOfLatestToast());
    }
}
