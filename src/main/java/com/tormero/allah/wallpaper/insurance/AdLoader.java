/*
 * Decodes asset images into drawables on one background thread and keeps them in an LRU cache
 * keyed by asset path. loadBitmap answers from the cache at once, or it queues a decode and
 * returns null. The decoded drawable is then cached and handed to the ImageTarget on the main
 * thread, which is the only place the cache is written. getInstance gives one instance per
 * process, and it holds the application context.
 */
package com.tormero.allah.wallpaper.insurance;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Loads the gallery's thumbnails from the assets off the main thread and keeps them in a memory
 * cache. Also holds the interstitial states that InterstitialHelperBase reads.
 */
public final class AdLoader {

    public static final int STATE_ERROR = 1;
    public static final int STATE_SHOWN = 2;
    public static final int STATE_FINISHED = 3;
    public static final int STATE_DISMISSED = 4;

    private static AdLoader instance;

    private final Context appContext;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * One worker thread, so decodes run one at a time in the order they were requested.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    // Sized in bytes: an eighth of the memory the app may use.
    private final LruCache<String, BitmapDrawable> cache =
            new LruCache<String, BitmapDrawable>((int) Math.min(Integer.MAX_VALUE, Runtime.getRuntime().maxMemory() / 8)) {
                @Override
                protected int sizeOf(String key, BitmapDrawable value) {
                    // Weighs each entry by its pixel bytes, so the cache limit is in bytes: a
                    // 120x120 ARGB_8888 bitmap counts 120*120*4 = 57,600.
                    return value.getBitmap().getByteCount();
                }
            };

    private AdLoader(Context context) {
        // Keeps the application context rather than the caller's, because the singleton outlives
        // any activity that first asked for it.
        appContext = context.getApplicationContext();
    }

    /**
     * synchronized so that two threads cannot each create an instance; every call after the first
     * ignores its context argument.
     */
    public static synchronized AdLoader getInstance(Context context) {
        if (instance == null) {
            instance = new AdLoader(context);
        }
        return instance;
    }

    /**
     * Returns the cached drawable of the asset at path, or null while it is decoded in the
     * background; the target then gets it on the main thread.
     */
    public BitmapDrawable loadBitmap(final String path, final ImageTarget target) {
        BitmapDrawable cached = cache.get(path);
        if (cached != null) {
            return cached;
        }
        // A path requested again before its decode finishes is decoded again, and the second put
        // replaces the first entry.
        executor.execute(new Runnable() {
            @Override
            public void run() {
                final BitmapDrawable drawable = decode(path);
                // An asset that is missing or can't be decoded produces no callback at all, so the
                // target keeps whatever it already showed.
                if (drawable == null) {
                    return;
                }
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Both the cache write and the delivery happen on the main thread, so the
                        // target may touch its view directly.
                        cache.put(path, drawable);
                        target.onLoaded(drawable);
                    }
                });
            }
        });
        // null means pending, not missing; the result reaches only the target passed in.
        return null;
    }

    private BitmapDrawable decode(String path) {
        Resources resources = appContext.getResources();
        InputStream stream = null;
        try {
            stream = resources.getAssets().open(path);
            Bitmap bitmap = BitmapFactory.decodeStream(stream);
            // decodeStream returns null for data it cannot decode, and that becomes a null
            // drawable rather than an exception.
            return bitmap == null ? null : new BitmapDrawable(resources, bitmap);
        } catch (IOException e) {
            return null;
        } finally {
            // Closing in finally releases the asset stream after a success, a failed decode or an
            // IOException alike.
            if (stream != null) {
                try {
                    stream.close();
                } catch (IOException e) {
                    // nothing left to release
                }
            }
        }
    }
}
