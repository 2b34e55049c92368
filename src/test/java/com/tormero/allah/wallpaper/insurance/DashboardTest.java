/*
 * Robolectric tests for the dashboard: launching the app, the tile titles, where each tile leads,
 * the share menu item and the column count. StartApp.launch supplies the started dashboard for
 * each test. The store test walks the openLink chain by switching the shadow package manager from
 * accepting every intent to resolving only registered apps, then adding and removing a browser.
 */
package com.tormero.allah.wallpaper.insurance;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DashboardTest {

    private static final String STORE_PAGE = "details?id=com.tormero.allah.wallpaper.insurance";

    @Test
    public void launcherShowsATitledTileForEachNavigationItem() throws Exception {
        Activity activity = StartApp.launch();

        assertTrue(activity instanceof DashboardActivity);
        // Tile order follows the navigation string array, with the gallery first and the store
        // second.
        assertEquals(Arrays.asList("Photo Gallery", "Google Play"), StartApp.tileTitles(activity));
    }

    @Test
    public void galleryTileOpensTheGallery() throws Exception {
        Activity activity = StartApp.launch();

        tile(activity, 0).performClick();

        // The start is already recorded because the app's interstitial helper runs its callback at
        // once; getNextStartedActivity only reads the recorded intent.
        assertEquals(Photogallery_1600003284_6a855d2b75.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void storeTileOpensTheMarketThenTheWebPageThenTellsTheUser() throws Exception {
        Activity activity = StartApp.launch();
        ShadowActivity shadow = shadowOf(activity);

        tile(activity, 1).performClick();
        // Without checkActivities every intent counts as resolvable, so the first URI, the market
        // link, is the one taken.
        assertEquals(Uri.parse("market://" + STORE_PAGE), shadow.getNextStartedActivity().getData());

        // From here on only the apps that the package manager knows take an intent.
        Application application = RuntimeEnvironment.getApplication();
        // From here on, startActivity throws ActivityNotFoundException for any intent that no
        // registered app takes.
        shadowOf(application).checkActivities(true);
        Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/" + STORE_PAGE));
        // Only the web URI resolves now, so openLink falls back to it.
        addApp(web, "browser");

        tile(activity, 1).performClick();
        assertEquals(web.getData(), shadow.getNextStartedActivity().getData());

        // With the browser gone neither URI resolves, so nothing starts and the toast is the last
        // step.
        shadowOf(application.getPackageManager()).removeResolveInfosForIntent(web, "browser");
        tile(activity, 1).performClick();
        assertNull(shadow.getNextStartedActivity());
        assertEquals(activity.getString(R.string.unable_to_open_market_link), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void shareItemSharesTheStoreLink() throws Exception {
        Activity activity = StartApp.launch();
        RoboMenu menu = new RoboMenu(activity);
        // Builds the real options menu into a RoboMenu, so the share item can be found and
        // selected without a window.
        activity.onCreateOptionsMenu(menu);
        MenuItem share = menu.findItem(R.id.share);

        assertEquals("Share", share.getTitle().toString());
        // true means the activity consumed the item.
        assertTrue(activity.onOptionsItemSelected(share));

        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser carries the send intent as EXTRA_INTENT, and its text is the Play web link.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("http://play.google.com/store/apps/" + STORE_PAGE, send.getStringExtra(Intent.EXTRA_TEXT));
    }

    /**
     * A 1080 pixel wide phone screen.
     */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void columnGridKeepsTheColumnWidthClosestToThePhonesBaseWidth() throws Exception {
        RecyclerView recycler = (RecyclerView) StartApp.launch().findViewById(R.id.recycler);
        ColumnGridLayoutManager manager = (ColumnGridLayoutManager) recycler.getLayoutManager();

        // Base 2 aims at 540 wide columns: a 1000 wide list keeps 2 (500), a 2000 wide one takes 4.
        recycler.layout(0, 0, 1000, 500);
        // The argument is the base column count, and the result depends on the laid-out width, so
        // layout has to come first.
        assertEquals(2, manager.calculateSpanCount(2));
        recycler.layout(0, 0, 2000, 500);
        assertEquals(4, manager.calculateSpanCount(2));

        // Without a view the base count stays.
        assertEquals(3, new ColumnGridLayoutManager(recycler.getContext(), 1).calculateSpanCount(3));
    }

    /**
     * Installs an app, named packageName, that takes intent.
     */
    static void addApp(Intent intent, String packageName) {
        // The ResolveInfo needs an activityInfo with package and class names, so that resolving
        // the intent yields a component.
        ResolveInfo app = new ResolveInfo();
        app.activityInfo = new ActivityInfo();
        app.activityInfo.packageName = packageName;
        app.activityInfo.name = packageName + ".Main";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(intent, app);
    }

    private static android.view.View tile(Activity activity, int position) {
        // A child's index matches its adapter position only while the grid is unscrolled, as it is
        // right after launch.
        return ((RecyclerView) activity.findViewById(R.id.recycler)).getChildAt(position);
    }
}
