/*
 * The STORE constant picks which store helpers apply. The link helpers turn a store sublink such
 * as details?id=... into a store-specific path. openLink tries a URI, then a fallback, then a
 * toast, and createShareIntent wraps the Play web page in a chooser.
 */
package com.tormero.allah.wallpaper.insurance;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

/**
 * Links to the store this build is for, and the app's share text.
 */
public final class AppLinkUtils {

    static final String STORE_GOOGLE = "google";
    static final String STORE_AMAZON = "amazon";
    static final String STORE_OTHER = "other";

    /**
     * The store this build is published in.
     */
    static final String STORE = STORE_GOOGLE;

    private AppLinkUtils() {
    }

    public static boolean isAmazonBuild() {
        return STORE_AMAZON.equals(STORE);
    }

    public static boolean isOtherStoreBuild() {
        return STORE_OTHER.equals(STORE);
    }

    /**
     * Amazon's devices take no wallpaper from apps.
     */
    public static boolean isWallpaperUnsupported() {
        return isAmazonBuild();
    }

    /**
     * prefix followed by the app id of an app's page sublink (details?id=com.example), or "" where
     * the sublink names no app.
     */
    private static String getAppPage(String link, String prefix) {
        // Adding a scheme and host gives getQueryParameter an absolute hierarchical URI to read id
        // from.
        String id = Uri.parse("store://x/" + link).getQueryParameter("id");
        // With prefix "android?p=", the link "details?id=com.example&hl=en" gives
        // "android?p=com.example", while "search?q=x" and "details?id=" both give "".
        return link.startsWith("details?") && id != null && id.length() > 0 ? prefix + id : "";
    }

    /**
     * Amazon's path for an app's page (android?p=com.example).
     */
    public static String getAmazonPath(String link) {
        return getAppPage(link, "android?p=");
    }

    /**
     * Other Android stores take the market scheme for an app's page.
     */
    public static String getOtherStoreLink(Context context, String link) {
        return getAppPage(link, "market://details?id=");
    }

    /**
     * Opens uri, else fallbackUri where no app takes it, else tells the user.
     */
    public static void openLink(Context context, String uri, String fallbackUri) {
        try {
            // Only ActivityNotFoundException moves on to the fallback; any other failure
            // propagates to the caller.
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(uri)));
        } catch (ActivityNotFoundException e) {
            try {
                context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(fallbackUri)));
            } catch (ActivityNotFoundException e2) {
                // Reached only when neither URI resolves, and nothing is started in that case.
                Toast.makeText(context, R.string.unable_to_open_market_link, Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * A chooser to share the app's store page as text.
     */
    public static Intent createShareIntent(Context context) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, context.getString(R.string.app_name));
        // Always the Play web page for this package, whatever STORE is set to.
        intent.putExtra(Intent.EXTRA_TEXT, "http://play.google.com/store/apps/details?id=" + context.getPackageName());
        // The caller starts the chooser, which carries the send intent as its EXTRA_INTENT.
        return Intent.createChooser(intent, context.getString(R.string.share_using));
    }
}
