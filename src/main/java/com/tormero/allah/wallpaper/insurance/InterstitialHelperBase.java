/*
 * Base for interstitial ad helpers that defers a caller's action until the ad is over.
 * showWithCallback stores the action and tries to show the ad, running the action at once if
 * nothing was shown. Subclasses call onAdFinished or onAdDismissed when the ad ends. Each of these
 * paths also tells AdBanner the interstitial is done.
 */
package com.tormero.allah.wallpaper.insurance;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

public abstract class InterstitialHelperBase {

    static LocalBroadcastManager broadcastManager;
    static AudioServiceReceiver audioReceiver;
    static AudioItem currentAudio;
    static boolean awaitingAudio;
    static Context appContext;

    boolean adsEnabled = true;

    /**
     * Cleared once run, so an action runs at most once even when several paths below reach it.
     */
    private Runnable pendingAction;

    private void runPendingAction() {
        if (pendingAction != null) {
            pendingAction.run();
            pendingAction = null;
        }
    }

    public String getPlaceholderId() {
        return "developer_forgot_about_this_one";
    }

    public final boolean showWithCallback(Runnable callback) {
        pendingAction = callback;

        // An ad in the error state runs the action immediately; tryShowAd is still attempted
        // afterwards.
        if (getState() == AdLoader.STATE_ERROR) {
            runPendingAction();
            AdBanner.onInterstitialDone();
        }

        boolean adShown = tryShowAd();
        if (!adShown || getState() == AdLoader.STATE_SHOWN) {
            runPendingAction();
            AdBanner.onInterstitialDone();
        }

        return adShown;
    }

    protected abstract boolean isReady();
    protected abstract int getState();
    protected abstract boolean showAd(Activity activity);
    protected abstract boolean isLoading();
    protected abstract boolean tryShowAd();
    protected abstract void loadAd();

    protected final void onAdFinished() {
        // Only a finished or dismissed state releases the action, while AdBanner is notified in
        // any case.
        if (getState() == AdLoader.STATE_FINISHED
                || getState() == AdLoader.STATE_DISMISSED) {
            runPendingAction();
        }
        AdBanner.onInterstitialDone();
    }

    protected final void onAdDismissed() {
        if (getState() == AdLoader.STATE_DISMISSED) {
            runPendingAction();
        }
        AdBanner.onInterstitialDone();
    }

    public static class AudioServiceReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null && "".equals(intent.getAction())) {
                // Enum.valueOf throws if the extra is missing or does not name a PlaybackState
                // constant.
                PlaybackUtils.PlaybackState state = PlaybackUtils.PlaybackState.valueOf(intent.getStringExtra(""));
                switch (state) {
                    case Paused:
                        // Captures the audio item from the first paused broadcast after
                        // awaitingAudio is set, then clears the flag so later broadcasts are
                        // ignored.
                        if (awaitingAudio) {
                            currentAudio = intent.getParcelableExtra("");
                            awaitingAudio = false;
                        }
                        break;
                }
            }
        }


    }
}
