// Stand-in for the ad network's interstitial: this build has no ad network, so no ad ever loads
// and every request ends in the error state, which lets the waiting screen open at once.
package com.tormero.allah.wallpaper.insurance;

import android.app.Activity;

final class InterstitialHelper extends InterstitialHelperBase {

    @Override
    protected boolean isReady() {
        return false;
    }

    @Override
    protected int getState() {
        return AdLoader.STATE_ERROR;
    }

    @Override
    protected boolean showAd(Activity activity) {
        return false;
    }

    @Override
    protected boolean isLoading() {
        return false;
    }

    @Override
    protected boolean tryShowAd() {
        return false;
    }

    @Override
    protected void loadAd() {
    }
}
