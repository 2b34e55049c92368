/*
 * Opens the store page named by a string resource, choosing the target by the kind of build
 * AppLinkUtils reports.
 */
package com.tormero.allah.wallpaper.insurance;

import android.content.Context;
import android.widget.Toast;

public class Googleplay_1600004278_f21233eb14 {

    public void runIntent(final Context context) {

        final Context appContext = context.getApplicationContext();
        String link = appContext.getResources().getString(R.string.Googleplay_1600004278_f21233eb14_sublink);

        if (AppLinkUtils.isAmazonBuild()) {
            String amazonApp = AppLinkUtils.getAmazonPath(link);
            // Amazon builds use the app path taken from the link; an empty path shows a toast
            // instead.
            if (amazonApp.length() > 0) {
                AppLinkUtils.openLink(context,
                        "amzn://apps/" + amazonApp,
                        "http://www.amazon.com/gp/mas/dl/" + amazonApp);
            } else {
                Toast.makeText(context, R.string.unable_to_open_market_link, Toast.LENGTH_SHORT).show();
            }
        } else if (AppLinkUtils.isOtherStoreBuild()) {
            String otherStoreLink = AppLinkUtils.getOtherStoreLink(context, link);
            // Other-store builds pass the same link as both targets and do nothing when it is null
            // or empty.
            if (otherStoreLink != null && !otherStoreLink.equals("")) {
                AppLinkUtils.openLink(context, otherStoreLink, otherStoreLink);
            }
        } else {
            String webLink;
            // In the default case the market scheme gets the raw link, and the web fallback puts
            // details? and developer? links under the store's apps path, dev? links under the same
            // path over https, and anything else directly under the store path.
            if (link.startsWith("details?") || link.startsWith("developer?")) {
                webLink = "http://play.google.com/store/apps/" + link;
            } else if (link.startsWith("dev?")) {
                webLink = "https://play.google.com/store/apps/" + link;
            } else {
                webLink = "http://play.google.com/store/" + link;
            }

            AppLinkUtils.openLink(context,
                    "market://" + link, webLink);
        }
    }

}
