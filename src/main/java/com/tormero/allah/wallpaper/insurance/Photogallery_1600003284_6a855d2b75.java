/*
 * Shows a grid of photo thumbnails loaded from bundled assets, opens a detail screen when one is
 * tapped, and offers a long-press menu to set a photo as wallpaper or share it. onCreate sizes
 * square cells from the display and builds the PhotoAdapter, which reads asset file names from a
 * string array and requests bitmaps through AdLoader. Each ThumbnailHolder routes taps back to
 * onPhotoClick and builds the context menu, whose group id selects the action and whose item id
 * carries the adapter position. The wallpaper action checks the storage write permission and keeps
 * the position in pendingPosition across the request, then either hands a saved copy to a system
 * chooser or streams the asset into WallpaperManager. wallpaperPending is set just before a direct
 * wallpaper write and cleared by the receiver registered in onCreate, which shows a success toast
 * when the wallpaper-changed broadcast arrives.
 */
package com.tormero.allah.wallpaper.insurance;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ContextMenu;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class Photogallery_1600003284_6a855d2b75 extends AndromoActivity implements ActivityHost
{
    /**
     * Evaluated once when the class loads and shared with the static nested holder, so the context
     * menu and the wallpaper methods read the same flag; setWallpaperViaChooser also passes it as
     * the isWallpaper argument.
     */
    private static boolean wallpaperEnabled = !AppLinkUtils.isWallpaperUnsupported();
    private static boolean shareEnabled = true;
    private static AndromoActivity.AdSettings adSettings = new AndromoActivity.AdSettings();
    private int selectedIndex = -1;
    /**
     * Set to true just before a direct WallpaperManager write and back to false when that write
     * throws; otherwise WallpaperChangeReceiver clears it after showing the success toast, so a
     * wallpaper change from elsewhere only produces a toast while this flag is set.
     */
    private boolean wallpaperPending = false;
    /**
     * Registered in onCreate and unregistered in onDestroy; the two calls must stay paired, since
     * unregistering a receiver that was never registered throws IllegalArgumentException.
     */
    private final BroadcastReceiver wallpaperReceiver = new WallpaperChangeReceiver();

    /**
     * Computed in onCreate from the display size and handed to the adapter as the side length of
     * each square thumbnail.
     */
    private int itemWidth = 0;
    private int spanCount = 0;
    /**
     * Selects the layout manager in onCreate: 1 gives a grid with spacing decoration, 0 or any
     * other value gives a vertical list.
     */
    private int layoutMode = 1;

    /**
     * Holds the permission request code used when the rationale dialog is confirmed;
     * onRequestPermissionsResult handles only code 2, the value set for the wallpaper action.
     */
    int pendingMenuAction;
    /**
     * Adapter position saved before asking for the storage permission, so the wallpaper is set for
     * the same photo once the result arrives.
     */
    private int pendingPosition;

    PhotoAdapter adapter;
    protected RecyclerView.LayoutManager layoutManager;
    protected RecyclerView recyclerView;

    /**
     * -1 means not loaded yet; onCreate fills it from GalleryPrefs.
     */
    int galleryIndex = -1;

    /**
     * Binds each entry of the photo index file array to a square thumbnail cell; the item count is
     * the length of that array, and the same position is later used by the activity to look up the
     * full photo path.
     */
    public static final class PhotoAdapter extends RecyclerView.Adapter
    {
        Resources resources;
        String[] fileNames;
        private AdLoader imageLoader = null;
        private final LayoutInflater inflater;
        private int thumbWidth;
        private ActivityHost clickListener;
        int fileArrayId = R.array.Photogallery_1600003284_6a855d2b75_photo_index_files;

        public PhotoAdapter(Context context, int width, ActivityHost onClick)
        {
            this.inflater = LayoutInflater.from(context);
            this.imageLoader = AdLoader.getInstance(context);
            resources = context.getResources();
            // Read once at construction, so the item count stays fixed for this adapter; an empty
            // array gives an empty grid.
            fileNames =  resources.getStringArray(fileArrayId);
            this.thumbWidth = width;
            this.clickListener = onClick;
        }

        @Override
        public int getItemCount()
        {
            return fileNames.length;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
        {
            ThumbnailHolder thumbHolder = (ThumbnailHolder)holder;

            // A holder whose layout lacks the thumbnail view is left unbound.
            if (thumbHolder != null && thumbHolder.thumbnail != null)
            {
                String assetPath = "Photogallery_1600003284_6a855d2b75/gallery_0/" + fileNames[position];
                ImageTarget target = new ImageTarget(thumbHolder.thumbnail, assetPath);
                // The tag holds the requested asset path while a load is outstanding and is
                // cleared only when loadBitmap returns a drawable immediately; otherwise the image
                // is left to the ImageTarget passed to the loader.
                thumbHolder.thumbnail.setTag(assetPath);
                final BitmapDrawable thumbImage = imageLoader.loadBitmap(assetPath, target);

                if (thumbImage != null)
                {
                    thumbHolder.thumbnail.setImageDrawable(thumbImage);
                    thumbHolder.thumbnail.setTag(null);
                }
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
        {
            // Inflated with attachToRoot false because RecyclerView adds the item view to the
            // parent itself.
            View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.index_grid_entry, parent, false);
            return new ThumbnailHolder(v, this.thumbWidth, this.clickListener);
        }

        /**
         * One grid cell; it forwards taps to the host and, when wallpaper or sharing is enabled,
         * builds the long-press menu for its own position.
         */
        public static final class ThumbnailHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnCreateContextMenuListener
        {
            ImageView thumbnail = null;
            private ActivityHost listener;

            public ThumbnailHolder(View itemView, int width, ActivityHost onClickListener)
            {
                super(itemView);
                this.listener = onClickListener;
                itemView.setOnClickListener(this);
                // The static flags are read when the holder is created, so with both disabled no
                // context menu listener is set and a long press opens nothing.
                if (wallpaperEnabled || shareEnabled)
                {
                    itemView.setOnCreateContextMenuListener(this);
                }
                thumbnail = itemView.findViewById(R.id.thumbnail);

                if (thumbnail != null) {
                    // Width and height are both the cell width computed in onCreate, which makes
                    // each thumbnail square.
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(width, width);
                    thumbnail.setLayoutParams(layoutParams);
                }
            }

            @Override
            public void onClick(View view)
            {
                if (listener != null)
                {
                    // getAdapterPosition returns RecyclerView.NO_POSITION when the holder is not
                    // bound to an item; the value is passed on unchanged.
                    final int position = getAdapterPosition();
                    listener.onPhotoClick(position);
                }
            }

            @Override
            public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo)
            {
                // The position becomes the menu item id and the group id names the action, 1 for
                // wallpaper and 3 for share; onContextItemSelected reads both back.
                final int position = getAdapterPosition();
                menu.setHeaderTitle(R.string.photo_context_menu_title);

                if (wallpaperEnabled)
                {
                    menu.add(1, position, 0, R.string.photo_context_menu_wallpaper);
                }

                if (shareEnabled)
                {
                    menu.add(3, position, 0, R.string.photo_context_menu_share);
                }
            }
        }
    }

    private Uri saveImageToStorage(int position, boolean isWallpaper) {
        final String assetPath = getPhotoPath(position);
        Uri returnFile = null;
        File outFile = null;

        if (assetPath != "") {
            Uri fileUri = Uri.parse(assetPath);

            if (fileUri != null) {
                final String fileName = fileUri.getLastPathSegment();
                String baseName = fileName;
                // The extension keeps its dot, so "photo.png" gives ".png".
                String fileExtension = fileName.substring(fileName.lastIndexOf("."));

                if (isWallpaper) {
                    baseName = "wallpaper";

                    if (fileName == null || "".equals(fileName)) {
                        fileExtension = ".jpg";
                    }
                } else if (fileName == null || "".equals(fileName)) {
                    baseName = "image";
                    fileExtension = ".jpg";
                }
                File outDir = null;

                // FROYO is API 8; below it the Pictures path is built by hand under the external
                // storage root.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                    outDir = new File(
                            Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                            File.separator + "Allah Wallpaper");
                } else {
                    outDir = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator
                            + "Allah Wallpaper");
                }

                // If the directory cannot be created, opening the output stream later throws and
                // the catch below deletes the file and returns null.
                if (!outDir.exists()) {
                    outDir.mkdirs();
                }

                String destPath = outDir.getAbsolutePath();

                if (destPath != null) {
                    destPath = makeUniqueFileUri(destPath, baseName, fileExtension);
                }

                if (destPath != null) {
                    returnFile = Uri.parse(destPath);

                    if (returnFile != null) {
                        outFile = new File(returnFile.getPath());
                    }
                }

                if (outFile != null) {
                    try {
                        // openFd works only for assets stored uncompressed in the package.
                        // Otherwise it throws a FileNotFoundException, which is caught below as an
                        // IOException: the partial file is deleted and no URI is returned.
                        copyAssetToFile(getResources().getAssets().openFd(assetPath), outFile);
                        // noinspection deprecation
                        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, returnFile));
                    } catch (IOException e) {
                        e.printStackTrace();
                        // Removes any partially written copy so a failed save leaves no broken
                        // image behind.
                        outFile.delete();
                        returnFile = null;
                    }
                }
            }
        }

        return returnFile;
    }

    /**
     * Looks up the MediaStore row whose DATA column equals the file's absolute path and builds a
     * content URI from its _ID. If no row exists but the file does, a new row holding just the
     * path is inserted and its URI returned; if neither, the result is null.
     * setWallpaperViaChooser hands this content URI, not the file URI, to the chooser.
     */
    private static Uri findMediaUri(Context context, File imageFile) {
        String filePath = imageFile.getAbsolutePath();
        Cursor cursor = context.getContentResolver().query(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[] { MediaStore.Images.Media._ID },
                MediaStore.Images.Media.DATA + "=? ",
                new String[] { filePath }, null);

        try {
            if (cursor != null && cursor.moveToFirst()) {
                int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
                return Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
            } else if (imageFile.exists()) {
                ContentValues values = new ContentValues();
                values.put(MediaStore.Images.Media.DATA, filePath);
                return context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            } else {
                return null;
            }
        } finally {
            // Closed in finally so the cursor is released on every return path, including the
            // insert branch.
            if (cursor != null) { cursor.close(); }
        }
    }

    private static String makeUniqueFileUri(String destPath, String baseName, String fileExtension) {
        String fileName = baseName + fileExtension;
        File destFile = new File(destPath, fileName);
        int sequence = 0;
        boolean haveUnique = false;

        while (!haveUnique) {
            if (!destFile.exists()) {
                haveUnique = true;
            } else {
                sequence++;
                fileName = baseName + sequence + fileExtension;
                destFile = new File(destPath, fileName);
            }
        }
        return "file://" + destPath + File.separator + fileName;
    }

    /**
     * Streams the asset into the file through an 8 KB buffer until read returns -1. Both streams
     * are closed in finally, and an exception from copying or closing is printed and rethrown so
     * saveImageToStorage can delete the file.
     */
    private static void copyAssetToFile(AssetFileDescriptor afd, File file) throws IOException
    {
        InputStream inputStream = null;
        OutputStream outputStream = null;

        try {
            final byte[] buffer = new byte[8192];
            inputStream = new BufferedInputStream(afd.createInputStream());
            outputStream = new BufferedOutputStream(new FileOutputStream(file));

            int read;

            while (true) {
                read = inputStream.read(buffer);
                if (read == -1) { break; }
                // Writes only the bytes actually read, since the last read usually fills the
                // buffer partly.
                outputStream.write(buffer, 0, read);
            }
        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        } finally {
            try
            {
                if (inputStream != null) { inputStream.close(); }

                if (outputStream != null) { outputStream.close(); }
            }
            catch (IOException ioe)
            {
                ioe.printStackTrace();
                throw ioe;
            }
        }
    }

    /**
     * Maps an adapter position to an asset path under the gallery folder using the photo_files
     * array, not the index array the adapter shows; positions are expected to line up between the
     * two, and an index past the end of photo_files throws ArrayIndexOutOfBoundsException. An
     * empty result means no file for that entry, and callers skip their work on it.
     */
    private String getPhotoPath(int index) {
        String[] filesArray = getResources().getStringArray(R.array.Photogallery_1600003284_6a855d2b75_photo_files);
        String assetPath = "";

        if (filesArray[index] != "") {
            assetPath = "Photogallery_1600003284_6a855d2b75/gallery_0/" + filesArray[index];
        }

        return assetPath;
    }

    /**
     * From API 9 on, or when FeatureCheck.prefersChooser() is true, the wallpaper goes through the
     * system chooser with a saved copy; on older versions the asset stream is written directly to
     * WallpaperManager.
     */
    private void setAsWallpaper(int index) {
        if (wallpaperEnabled) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD || FeatureCheck.prefersChooser()) {
                setWallpaperViaChooser(index);
            } else {
                final String assetPath = getPhotoPath(index);

                if (assetPath != "") {
                    try {
                        // Set before the write so the wallpaper-changed broadcast that follows
                        // shows the success toast.
                        wallpaperPending = true;
                        final InputStream stream = getResources().getAssets().open(assetPath);
                        try {
                            WallpaperManager.getInstance(this).setStream(stream);
                        } finally {
                            // Closed in finally so the asset stream is released whether setStream
                            // succeeds or throws.
                            stream.close();
                        }
                    } catch (IOException e) {
                        wallpaperPending = false;
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }
            }
        }
    }

    /**
     * Saves a copy of the photo, resolves it to a MediaStore URI and offers it through an
     * ACTION_ATTACH_DATA chooser. Nothing happens when the save or the lookup gives null. When no
     * activity can handle the intent, FeatureCheck's fallback is shown if it has one; otherwise
     * the asset is written straight to WallpaperManager, as in setAsWallpaper.
     */
    private void setWallpaperViaChooser(int index) {
        if (wallpaperEnabled) {
            final String assetPath = getPhotoPath(index);

            if (assetPath != "") {
                Uri uriToSet = saveImageToStorage(index, wallpaperEnabled);
                Uri mediaUri = uriToSet == null ? null : findMediaUri(this, new File(uriToSet.getPath()));

                if (mediaUri != null) {
                    Intent chooserIntent = new Intent(Intent.ACTION_ATTACH_DATA);
                    chooserIntent.setDataAndType(mediaUri, "image/*");
                    chooserIntent.putExtra("mimeType", "image/*");
                    // The read and write grant flags let the chosen app open the MediaStore URI.
                    chooserIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                    Intent setAsIntent = Intent.createChooser(chooserIntent, getString(R.string.set_as_chooser_title));
                    setAsIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                    try {
                        startActivity(setAsIntent);
                    } catch (ActivityNotFoundException ex) {
                        if (FeatureCheck.hasFallback()) {
                            FeatureCheck.showFallback(this);
                        } else {
                            try {
                                if (assetPath != "") {
                                    try {
                                        wallpaperPending = true;
                                        final InputStream stream = getResources().getAssets().open(assetPath);
                                        try {
                                            WallpaperManager.getInstance(this).setStream(stream);
                                        } finally {
                                            stream.close();
                                        }
                                    } catch (IOException e) {
                                        wallpaperPending = false;
                                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                                    }
                                }
                            } catch (NullPointerException e) {
                                // ignored
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Opens the detail screen for the tapped photo. The target class is loaded by name at runtime
     * and the tap does nothing if it cannot be found. index_position tells that screen which photo
     * to show, and CLEAR_TOP clears any activities above an instance of it already in the task.
     */
    @Override
    public void onPhotoClick(int position)
    {
        Intent detailIntent = null;
        boolean success = false;

        try
        {
            final String fqClassName = "com.tormero.allah.wallpaper.insurance.Photogallery_1600003284_6a855d2b75_Content";
            final Class<?> targetClass = Class.forName(fqClassName);
            detailIntent = new Intent(this, targetClass);
            detailIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            detailIntent.putExtra("index_position", position);
            success = true;
        } catch(ClassNotFoundException cnfe) {
        }

        if (success)
        {
            ActivityLauncher.start(this, detailIntent);
        }

    }

    @Override
    protected boolean isAdsDisabled() { return false; }

    @Override
    public String[] getActivityClassNames()
    {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected String getScreenTitle() {
        return "Photo Index";
    }

    @Override
    protected String getActivityTitle() {
        return getString(R.string.Photogallery_1600003284_6a855d2b75_activity_title);
    }

    @Override
    protected boolean shouldShowAds()
    {
        return adSettings.shouldShow(this, "none");
    }

    @Override
    protected void inflateLayout()
    {
        setContentView(R.layout.photo_index_main);
    }

    @Override
    public void initAds()
    {
        super.initAds();
        AdBanner.load(this, findViewById(R.id.contentAdLayout));
    }

    @Override
    public void onBackPressed()
    {
        super.onBackPressed();
    }

    /**
     * Runs the action picked from a thumbnail's long-press menu; group 2 is accepted but does
     * nothing, and unknown groups go to the superclass.
     */
    @Override
    public boolean onContextItemSelected(MenuItem item)
    {
        // The item id is the adapter position stored by the context menu. NO_POSITION means the
        // holder was not bound, so the item is handed to the superclass.
        int position = item.getItemId();
        if (position == RecyclerView.NO_POSITION)
        {
            return super.onContextItemSelected(item);
        }

        switch (item.getGroupId())
        {
            case 1:

                if (wallpaperEnabled)
                {
                    // Request code for the rationale dialog; it equals the code checked in
                    // onRequestPermissionsResult, so changing one means changing the other.
                    pendingMenuAction = 2;
                    pendingPosition = position;

                    if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) !=
                            PackageManager.PERMISSION_GRANTED) {
                        // True when the user denied the permission before without asking not to be
                        // asked again; in that case a dialog explains the need before the request.
                        if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                            final String rationale = getString(R.string.file_save_permission_request);
                            // The same listener serves both buttons; only OK starts the request,
                            // so Cancel leaves the wallpaper unset.
                            DialogInterface.OnClickListener clickListener = new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    if (which == DialogInterface.BUTTON_POSITIVE) {
                                        ActivityCompat.requestPermissions(Photogallery_1600003284_6a855d2b75.this,
                                                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                                pendingMenuAction
                                        );
                                    }
                                }
                            };

                            AlertDialog.Builder builder = new AlertDialog.Builder(this);
                            builder.setMessage(rationale)
                                    .setPositiveButton(android.R.string.ok, clickListener)
                                    .setNegativeButton(android.R.string.cancel, clickListener)
                                    .create()
                                    .show();
                        } else {
                            // Request code 2 here matches pendingMenuAction and the check in
                            // onRequestPermissionsResult.
                            ActivityCompat.requestPermissions(this,
                                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                    2
                            );
                        }
                    } else {
                        // We already have permission!
                        setAsWallpaper(pendingPosition);
                    }
                }
                break;
            case 2:
                break;
            case 3:
                if (shareEnabled)
                {
                    Intent shareIntent = new Intent(Intent.ACTION_SEND);
                    // The MIME type is fixed to JPEG whatever the asset's extension.
                    shareIntent.setType("image/jpeg");
                    String assetPath = getPhotoPath(position);

                    if (assetPath != "") {
                        // The stream is a content URI made of the provider authority plus the
                        // asset path, so sharing writes no copy to storage.
                        shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse("content://com.tormero.allah.wallpaper.insurance.provider.FileAssetProvider/" + assetPath));
                        shareIntent = Intent.createChooser(shareIntent, getString(R.string.share_using));
                    } else {
                        shareIntent = null;
                    }

                    if (shareIntent != null)
                    {
                        startActivity(shareIntent);
                    }
                }
                break;
            // Delegate unhandled functions to super class
            default:
                return super.onContextItemSelected(item);
        }
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Registered before the grid is built so a wallpaper change started from this screen is
        // caught for as long as the activity lives; onDestroy unregisters it.
        final IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        registerReceiver(wallpaperReceiver, filter);
        if (galleryIndex == -1)
        {
            galleryIndex = GalleryPrefs.loadIndex(this);
        }
        initActivity();
        recyclerView = findViewById(R.id.recycler);
        if (recyclerView != null)
        {
            Display display = ((WindowManager)getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
            // For 1080x1920 this gives min(360, 640) = 360, 3 columns and a width of 1080/3 = 360.
            // For 1000x1500 it gives min(333, 500) = 333 and 1000/333 = 3, but 3 < 3.003, so there
            // are 4 columns and the width becomes 1000/4 = 250. Rounding the column count up and
            // then dividing makes the cells fill the full width.
            itemWidth = Math.min(display.getWidth() / 3, display.getHeight() / 3);
            spanCount = display.getWidth() / itemWidth;

            if (spanCount < (double) display.getWidth() / itemWidth)
            {
                ++spanCount;
            }

            itemWidth = display.getWidth() / spanCount;
            recyclerView.setHasFixedSize(true);

            switch (layoutMode)
            {
                case 0:
                    // linear layout
                    layoutManager = new LinearLayoutManager(this);
                    break;
                case 1:
                    // grid layout
                    layoutManager = new GridLayoutManager(this, spanCount);
                    break;
                default:
                    layoutManager = new LinearLayoutManager(this);
            }

            recyclerView.setLayoutManager(layoutManager);
            adapter = new PhotoAdapter(this, itemWidth, this);

            if (layoutMode == 1)
            {
                // The spacing decoration is added only for the grid layout.
                recyclerView.addItemDecoration(new GridSpacingDecoration(this, 4.0F));
            }

            recyclerView.setAdapter(adapter);
        }
        AdBanner.load(this, findViewById(R.id.contentAdLayout));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        // Unregisters the receiver registered in onCreate, keeping the two calls paired over the
        // activity's life.
        unregisterReceiver(wallpaperReceiver);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause()
    {
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only request code 2, the wallpaper action, is handled here. A grant resumes with the
        // position saved before the request, while a denial or an empty result, which happens when
        // the request is interrupted, does nothing.
        if (requestCode == 2) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // Permission granted: complete the action.
                setAsWallpaper(pendingPosition);
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void onResume()
    {
        super.onResume();
    }

    @Override
    public void onStart()
    {
        super.onStart();
    }

    @Override
    public void onStop()
    {
        super.onStop();
    }

    /**
     * Listens for the system wallpaper-changed broadcast and shows the success toast only while
     * wallpaperPending is set, then clears the flag so later changes stay silent; as an inner
     * class it reads and writes the activity's field directly.
     */
    final class WallpaperChangeReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (wallpaperPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                wallpaperPending = false;
            }
        }
    }

}
