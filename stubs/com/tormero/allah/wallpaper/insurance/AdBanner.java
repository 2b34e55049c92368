// Stand-in for the ad network's banner: this build has no ad network, so no banner is loaded or
// shown, and the ad space stays empty.
package com.tormero.allah.wallpaper.insurance;

import android.app.Activity;
import android.widget.LinearLayout;

public final class AdBanner {

    private AdBanner() {
    }

    public static void showBanner(Activity activity, LinearLayout adLayout) {
    }

    public static void load(Activity activity, LinearLayout adLayout) {
    }

    public static void onDashboardCreated() {
    }

    public static void onInterstitialDone() {
    }
}
