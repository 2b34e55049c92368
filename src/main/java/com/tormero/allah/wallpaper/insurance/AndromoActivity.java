/*
 * Abstract screen base class. onCreate calls the subclass's inflateLayout right after the platform
 * setup. initActivity, which subclasses call themselves, sets the title and starts ads only when
 * shouldShowAds allows it. Navigation items default to the string array of class names, and
 * AdSettings combines a network name with the screen's own opt-out to decide about ads.
 */
package com.tormero.allah.wallpaper.insurance;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

/**
 * Base class of the app's screens. onCreate inflates the layout, so subclasses can look up their
 * views as soon as it returns.
 */
public abstract class AndromoActivity extends AppCompatActivity {

    protected boolean useSharedElementTransitions = false;
    protected boolean splashDismissed = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        inflateLayout();
    }

    /**
     * Sets the title and starts the ads where this screen shows them.
     */
    protected void initActivity() {
        // The visible title comes from getActivityTitle; getScreenTitle is not used here.
        setTitle(getActivityTitle());
        if (shouldShowAds()) {
            initAds();
        }
    }

    public void initAds() {
        // The banner is loaded by the subclasses that show one.
    }

    protected String[] getNavigationItems() {
        return getActivityClassNames();
    }

    /**
     * The app has no splash screen.
     */
    protected boolean isSplashEnabled(Context context) {
        return false;
    }

    protected void showContent() {
        // Targets the framework's content root, so the whole inflated layout turns visible at
        // once.
        findViewById(android.R.id.content).setVisibility(View.VISIBLE);
    }

    /**
     * The app's navigation items: the class names of its screens, as in the dashboard.
     */
    public String[] getActivityClassNames() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    protected abstract boolean isAdsDisabled();

    protected abstract String getScreenTitle();

    protected abstract String getActivityTitle();

    protected abstract boolean shouldShowAds();

    protected abstract void inflateLayout();

    public static class AdSettings {

        /**
         * No ad is shown for the network "none" or where the screen has its ads disabled.
         */
        public boolean shouldShow(AndromoActivity activity, String network) {
            // With the network "none" the answer is false whatever the screen says; any other name
            // gives true unless isAdsDisabled returns true.
            return !"none".equals(network) && !activity.isAdsDisabled();
        }
    }
}
