/*
 * Robolectric tests, with native graphics so bitmaps decode to real pixels, covering the photo
 * gallery's thumbnail grid, the tap that opens the photo screen, AspectRatioImageView's measuring
 * and the interstitial callback rule. Static helpers open the gallery from its dashboard tile,
 * poll the main looper until an image view holds a bitmap, pick context-menu items and compare
 * colours with a tolerance. FakeInterstitial lets a test set the ad state by hand and fire the
 * finish and dismiss events.
 */
package com.tormero.allah.wallpaper.insurance;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GalleryTest {

    /**
     * The colour both tests expect at the centre of the photo at position 1.
     */
    private static final int GREEN = 0xFF388E3C;

    /**
     * The gallery, opened from its dashboard tile.
     */
    static Photogallery_1600003284_6a855d2b75 openGallery() throws Exception {
        Activity dashboard = StartApp.launch();
        ((RecyclerView) dashboard.findViewById(R.id.recycler)).getChildAt(0).performClick();
        // The dashboard click has already recorded the gallery intent, which is replayed into a
        // built activity; setup runs it through create, start and resume.
        Intent intent = shadowOf(dashboard).getNextStartedActivity();
        Photogallery_1600003284_6a855d2b75 gallery =
                Robolectric.buildActivity(Photogallery_1600003284_6a855d2b75.class, intent).setup().get();
        // Idling runs the tasks posted to the main thread, so the grid's children exist before a
        // test reads them.
        shadowOf(Looper.getMainLooper()).idle();
        return gallery;
    }

    /**
     * Runs the main thread's tasks until the view shows a bitmap, for up to five seconds.
     */
    static BitmapDrawable awaitBitmap(ImageView view) throws InterruptedException {
        // A real-time deadline, because decoding runs on background threads that idling the looper
        // does not wait for.
        long end = SystemClock.uptimeMillis() + 5000;
        while (!(view.getDrawable() instanceof BitmapDrawable) && SystemClock.uptimeMillis() < end) {
            // The sleep gives the background decode time; idle then runs whatever it posted back
            // to the main thread.
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Returns null if the deadline passes with no drawable; a drawable of another type makes
        // the cast throw.
        return (BitmapDrawable) view.getDrawable();
    }

    /**
     * Long-presses the thumbnail at position and picks the item titled titleId from its context
     * menu.
     */
    static void chooseFromContextMenu(Photogallery_1600003284_6a855d2b75 gallery, int position, int titleId) {
        ((RecyclerView) gallery.findViewById(R.id.recycler)).getChildAt(position).performLongClick();
        // The long press is expected to open an AlertDialog titled photo_context_menu_title, whose
        // list adapter holds MenuItem rows.
        ShadowAlertDialog menu = shadowOf((AlertDialog) ShadowDialog.getLatestDialog());
        assertEquals(gallery.getString(R.string.photo_context_menu_title), menu.getTitle().toString());
        for (int i = 0; i < menu.getAdapter().getCount(); i++) {
            // Matching by title means the test doesn't depend on the order of the items.
            if (((MenuItem) menu.getAdapter().getItem(i)).getTitle().toString().equals(gallery.getString(titleId))) {
                menu.clickOnItem(i);
                return;
            }
        }
        // Reached only when no row has the wanted title.
        fail("no menu item " + gallery.getString(titleId));
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        // Copies in 8 KB chunks until read returns -1 at the end of the stream.
        for (int read; (read = in.read(buffer)) != -1; ) {
            out.write(buffer, 0, read);
        }
        in.close();
        return out.toByteArray();
    }

    static int centerColor(BitmapDrawable drawable) {
        // Samples one pixel at the integer centre, for example x = 60 for the 120-wide thumbnail.
        return drawable.getBitmap().getPixel(drawable.getBitmap().getWidth() / 2, drawable.getBitmap().getHeight() / 2);
    }

    /**
     * Colours within a little of each other, as JPEG keeps them.
     */
    static void assertColor(int expected, int actual) {
        // Each channel may differ by up to 8 of 255; the int values go to the double overload with
        // a delta.
        assertEquals(Color.red(expected), Color.red(actual), 8);
        assertEquals(Color.green(expected), Color.green(actual), 8);
        assertEquals(Color.blue(expected), Color.blue(actual), 8);
    }

    @Test
    public void galleryShowsADecodedThumbnailForEachPhoto() throws Exception {
        RecyclerView recycler = (RecyclerView) openGallery().findViewById(R.id.recycler);

        // One adapter item for each entry of the photo_index_files array.
        assertEquals(RuntimeEnvironment.getApplication().getResources()
                .getStringArray(R.array.Photogallery_1600003284_6a855d2b75_photo_index_files).length,
                recycler.getAdapter().getItemCount());
        ImageView thumbnail = (ImageView) recycler.getChildAt(1).findViewById(R.id.thumbnail);
        BitmapDrawable drawable = awaitBitmap(thumbnail);
        // The thumbnail is checked as 120 pixels wide, and then by the colour at its centre.
        assertEquals(120, drawable.getBitmap().getWidth());
        assertColor(GREEN, centerColor(drawable));
        // A null tag matches ImageTarget, which clears the tag once it sets the drawable.
        assertNull(thumbnail.getTag());
    }

    @Test
    public void tapOpensThePhotoScreenOnThatPhoto() throws Exception {
        Photogallery_1600003284_6a855d2b75 gallery = openGallery();
        ((RecyclerView) gallery.findViewById(R.id.recycler)).getChildAt(1).performClick();

        Intent intent = shadowOf(gallery).getNextStartedActivity();
        assertEquals(Photogallery_1600003284_6a855d2b75_Content.class.getName(), intent.getComponent().getClassName());
        // The position travels as the extra index_position, which the photo screen reads with a
        // default of 0.
        assertEquals(1, intent.getIntExtra("index_position", -1));

        Activity photoScreen = Robolectric.buildActivity(Photogallery_1600003284_6a855d2b75_Content.class, intent).setup().get();
        // The photo screen decodes through Glide off the main thread, so the same polling waits
        // for it.
        BitmapDrawable photo = awaitBitmap((ImageView) photoScreen.findViewById(R.id.photo));
        assertColor(GREEN, centerColor(photo));
        // GlideConfiguration, registered in the manifest, asks for full colour.
        assertEquals(Bitmap.Config.ARGB_8888, photo.getBitmap().getConfig());
    }

    @Test
    public void aspectRatioImageViewKeepsTheRatioInsideTheBoxAndTheRatioParentsShare() {
        // A 2:1 shape drawable with no bitmap, so only its intrinsic size counts.
        ShapeDrawable drawable = new ShapeDrawable();
        drawable.setIntrinsicWidth(200);
        drawable.setIntrinsicHeight(100);

        // The photo screen's view, bound both ways: a 200x100 image in a 480x300 box is 480x240.
        AspectRatioImageView view = (AspectRatioImageView) LayoutInflater.from(RuntimeEnvironment.getApplication())
                .inflate(R.layout.photo_content, null);
        view.setImageDrawable(drawable);
        view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.AT_MOST),
                View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.AT_MOST));
        // AT_MOST specs let the view choose any size up to the box.
        assertEquals(480, view.getMeasuredWidth());
        assertEquals(240, view.getMeasuredHeight());

        // Capped at half the width (less 20 padding: 480) and a fifth of the height (200) of a
        // 1000x1000 ancestor: the height cap wins, 400x200 plus the padding.
        AspectRatioImageView capped = new AspectRatioImageView(RuntimeEnvironment.getApplication(),
                Robolectric.buildAttributeSet()
                        .addAttribute(R.attr.bounding, "width|height")
                        .addAttribute(R.attr.ratioParent, "@id/recycler")
                        .addAttribute(R.attr.widthRatio, "0.5")
                        .addAttribute(R.attr.heightRatio, "0.2")
                        .build());
        capped.setPadding(10, 0, 10, 0);
        capped.setImageDrawable(drawable);
        FrameLayout ancestor = new FrameLayout(RuntimeEnvironment.getApplication());
        // The ancestor's id matches the ratioParent attribute value given above.
        ancestor.setId(R.id.recycler);
        ancestor.setLayoutParams(new FrameLayout.LayoutParams(1000, 1000));
        ancestor.addView(capped);
        capped.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.AT_MOST),
                View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.AT_MOST));
        // 420 is 400 of content plus 10 and 10 of padding; the height gets no vertical padding.
        assertEquals(420, capped.getMeasuredWidth());
        assertEquals(200, capped.getMeasuredHeight());
    }

    @Test
    public void interstitialRunsTheCallbackOnceWhateverTheAdDoes() {
        // A one-element array, because the anonymous Runnable cannot reassign a captured local but
        // can change an array element.
        final int[] runs = new int[1];
        Runnable callback = new Runnable() {
            @Override
            public void run() {
                runs[0]++;
            }
        };

        // The app's own helper: no ad network, so the ad is in error and the screen opens at once.
        new InterstitialHelper().showWithCallback(callback);
        // InterstitialHelper runs the callback synchronously, so the count is 1 as soon as the
        // call returns.
        assertEquals(1, runs[0]);

        // An ad that cannot be shown.
        FakeInterstitial ad = new FakeInterstitial(0, false);
        ad.showWithCallback(callback);
        assertEquals(2, runs[0]);

        // An ad that is shown: the callback waits for it to finish, and runs only once.
        ad = new FakeInterstitial(0, true);
        ad.showWithCallback(callback);
        // Still 2, because an ad that shows defers the callback.
        assertEquals(2, runs[0]);
        ad.state = AdLoader.STATE_FINISHED;
        ad.onAdFinished();
        ad.state = AdLoader.STATE_DISMISSED;
        ad.onAdDismissed();
        // Both finish and dismiss were signalled, yet the count rose by only one, so the callback
        // runs once per show.
        assertEquals(3, runs[0]);
    }

    /**
     * Answers InterstitialHelperBase's abstract hooks with fixed values: state is a field the test
     * sets, and shows decides readiness and the result of both show methods.
     */
    private static final class FakeInterstitial extends InterstitialHelperBase {
        int state;
        final boolean shows;

        FakeInterstitial(int state, boolean shows) {
            this.state = state;
            this.shows = shows;
        }

        @Override
        protected int getState() {
            return state;
        }

        @Override
        protected boolean tryShowAd() {
            return shows;
        }

        @Override
        protected boolean isReady() {
            return shows;
        }

        @Override
        protected boolean showAd(Activity activity) {
            return shows;
        }

        @Override
        protected boolean isLoading() {
            return false;
        }

        @Override
        protected void loadAd() {
        }
    }
}
