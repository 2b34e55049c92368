/*
 * Runs the app's launcher activity in Robolectric, prints the titles of the visible tiles and
 * renders the window to a PNG. launch finds the launcher class through the package manager's
 * launch intent, so it follows the manifest rather than a fixed class. start chains launch,
 * tileTitles and the drawing step. Native graphics mode is needed so that drawing produces real
 * pixels.
 */
package com.tormero.allah.wallpaper.insurance;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app on Robolectric, its host here: opens the launcher as Android would, prints the
 * titles of the tiles it shows and saves the screen as target/screen.png. Not part of the tests;
 * the README gives the command.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    /**
     * The activity that the launcher opens for this app, created, started and shown.
     */
    static Activity launch() throws ClassNotFoundException {
        Context context = RuntimeEnvironment.getApplication();
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // asSubclass throws ClassCastException if the class named by the launch intent is not an
        // Activity.
        Class<? extends Activity> launcher = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        // setup runs create, start and resume and makes the activity visible. Passing the intent
        // gives the activity the same intent a real launch would.
        Activity activity = Robolectric.buildActivity(launcher, intent).setup().get();
        // Idling the main looper runs posted work such as the list's layout, so the tiles exist
        // before they are counted.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        return activity;
    }

    /**
     * The titles of the tiles that the dashboard's list shows.
     */
    static List<String> tileTitles(Activity activity) {
        RecyclerView recycler = (RecyclerView) activity.findViewById(R.id.recycler);
        List<String> titles = new ArrayList<>();
        // This counts only attached children, meaning tiles that were laid out, not every adapter
        // item.
        for (int i = 0; i < recycler.getChildCount(); i++) {
            // Each tile must hold a TextView with id text1. If not, this throws
            // NullPointerException or ClassCastException.
            titles.add(((TextView) recycler.getChildAt(i).findViewById(android.R.id.text1)).getText().toString());
        }
        return titles;
    }

    @Test
    public void start() throws Exception {
        Activity activity = launch();
        for (String title : tileTitles(activity)) {
            System.out.println("Tile: " + title);
        }
        View screen = activity.getWindow().getDecorView();
        // If layout left a size of zero, createBitmap throws IllegalArgumentException.
        Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(picture));
        // The path is relative to the working directory, so the target folder must already exist
        // or this throws FileNotFoundException.
        OutputStream out = new FileOutputStream("target/screen.png");
        try {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        } finally {
            out.close();
        }
        System.out.println("Screen saved to target/screen.png");
    }
}
