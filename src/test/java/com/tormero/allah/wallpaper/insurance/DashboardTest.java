package com.tormero.allah.wallpaper.insurance;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class DashboardTest {

    @Test
    public void launcherShowsATitledTileForEachNavigationItem() throws Exception {
        Activity activity = StartApp.launch();

        assertTrue(activity instanceof DashboardActivity);
        assertEquals(Arrays.asList("Photo Gallery", "Google Play"), StartApp.tileTitles(activity));
    }
}
