/*
 * Adds dashboard features to the recycler activity. onCreate either hides the action bar or
 * records this screen's position in the navigation list, shows a banner ad when the subclass asks
 * for one, and notifies AdBanner that a dashboard was created. The options menu adds a share
 * action that starts the share intent, and other selected items go to GalleryPrefs before the
 * default handling.
 */
package com.tormero.allah.wallpaper.insurance;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.ImageView;

/**
 * Base class for activities that contain a RecyclerView as the main element
 * This Activity has an options menu
 */
public abstract class DashboardActivity extends AndromoRecyclerActivity {

    private ImageView backgroundView;
    /**
     * Position of this activity in getNavigationItems, or -1 when unknown or not found.
     */
    int navIndex = -1;


    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (shouldHideActionBar()) {
            ActionBar actionBar = getSupportActionBar();
            if (actionBar != null) {
                actionBar.hide();
            }
        } else if (navIndex == -1) {
            // Matches the full class name against the package name plus each navigation entry; for
            // package p and entry Foo the class must be p.Foo. The first match wins.
            int index = -1;
            String[] navItems = getNavigationItems();
            String activityName = getClass().getName();
            String namespace = getPackageName() + ".";
            for (int i = 0, l = navItems.length; i < l; i++) {
                if (activityName.equals(namespace + navItems[i])) {
                    index = i;
                    break;
                }
            }
            navIndex = index;
        }

        if (shouldShowAd()) {
            AdBanner.showBanner(this, findViewById(R.id.contentAdLayout));
        }

        // Called whether or not a banner was shown.
        AdBanner.onDashboardCreated();
    }

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		if (inflater != null)
			inflater.inflate(R.menu.dashboard_options_menu, menu);

		// Added after inflation, so the share item is always present and always shown in the bar.
		MenuItem shareItem = menu.add(0, R.id.share, 0, R.string.options_menu_share);
		if (shareItem != null) {
			shareItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
			shareItem.setIcon(R.drawable.ic_share_black_24dp);
		}
		return super.onCreateOptionsMenu(menu);
	}

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (backgroundView != null) {
            backgroundView.setImageDrawable(null);
            backgroundView.setBackgroundDrawable(null);
            backgroundView = null;
        }
    }

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();

		if (id == R.id.share) {
			startActivity(AppLinkUtils.createShareIntent(this));
			return true;
		}

		// Items GalleryPrefs does not handle fall through to the default handling.
		return GalleryPrefs.handleMenuItem(this, item) || super.onOptionsItemSelected(item);
	}

	@Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    protected abstract boolean shouldHideActionBar();

    protected abstract boolean shouldShowAd();

}
