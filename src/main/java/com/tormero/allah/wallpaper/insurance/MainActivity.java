/*
 * Dashboard screen: it builds an adapter over the navigation class names, one tile per item, with
 * each tile's title looked up by a naming convention. A tap either runs the
 * Googleplay_1600004278_f21233eb14 link or starts the activity whose class is the package name
 * plus the item. The remaining overrides supply the parent class's grid and ad settings, and with
 * the network "none" this screen never starts ads.
 */
package com.tormero.allah.wallpaper.insurance;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * The app's start: the dashboard, a grid with a titled tile for each navigation item.
 */
public class MainActivity extends DashboardActivity {

    private static final AndromoActivity.AdSettings adSettings = new AndromoActivity.AdSettings();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initActivity();
    }

    /**
     * Each navigation item's title is the string named after its class plus "_activity_title".
     */
    String getNavigationTitle(String item) {
        // Item "Photogallery_1600003284_6a855d2b75" reads the string
        // Photogallery_1600003284_6a855d2b75_activity_title; a missing string gives id 0, and
        // getString then throws Resources.NotFoundException.
        return getString(getResources().getIdentifier(item + "_activity_title", "string", getPackageName()));
    }

    /**
     * The Google Play item opens the store page; every other item is a screen of this app.
     */
    void openNavigationItem(String item) {
        // Compared by simple class name, because the items are bare class names from the string
        // array.
        if (Googleplay_1600004278_f21233eb14.class.getSimpleName().equals(item)) {
            new Googleplay_1600004278_f21233eb14().runIntent(this);
        } else {
            // Item names are relative to the package: "Photogallery_1600003284_6a855d2b75" becomes
            // the package plus ".Photogallery_1600003284_6a855d2b75", started once the
            // interstitial is done.
            ActivityLauncher.start(this, new Intent().setClassName(this, getPackageName() + "." + item));
        }
    }

    @Override
    protected RecyclerView.Adapter<?> createAdapter() {
        // Read once, when the adapter is built; later changes to the array resource don't reach
        // this adapter.
        final String[] items = getNavigationItems();
        return new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public int getItemCount() {
                return items.length;
            }

            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                // A platform one-line list row serves as the tile, and its text1 view takes the
                // title.
                View tile = LayoutInflater.from(parent.getContext())
                        .inflate(android.R.layout.simple_list_item_1, parent, false);
                return new RecyclerView.ViewHolder(tile) {
                };
            }

            @Override
            public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
                ((TextView) holder.itemView.findViewById(android.R.id.text1)).setText(getNavigationTitle(items[position]));
                // The listener reads the holder's adapter position at click time rather than the
                // position it was bound at, so it follows moves made after binding.
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        openNavigationItem(items[holder.getAdapterPosition()]);
                    }
                });
            }
        };
    }

    @Override
    protected int getLayoutType() {
        return 1;
    }

    @Override
    protected int getSpanCount() {
        return 2;
    }

    @Override
    protected int getMinSpanCount() {
        return 1;
    }

    @Override
    protected int getMaxSpanCount() {
        return 4;
    }

    @Override
    protected int getItemWidth() {
        return 360;
    }

    @Override
    protected float getMinWidthRatio() {
        return 0.75f;
    }

    @Override
    protected float getMaxWidthRatio() {
        return 1.5f;
    }

    @Override
    protected boolean isFixedHeight() {
        return false;
    }

    @Override
    protected int getDecorationType() {
        return 1;
    }

    @Override
    protected float getDecorationSpacing() {
        return 4.0f;
    }

    @Override
    protected boolean shouldHideActionBar() {
        return false;
    }

    @Override
    protected boolean shouldShowAd() {
        return shouldShowAds();
    }

    @Override
    protected boolean isAdsDisabled() {
        // Has no effect while the network is "none", which already turns ads off.
        return false;
    }

    @Override
    protected String getScreenTitle() {
        // A fixed label, separate from the visible title that getActivityTitle provides.
        return "Dashboard";
    }

    @Override
    protected String getActivityTitle() {
        return getString(R.string.app_name);
    }

    @Override
    protected boolean shouldShowAds() {
        // Passing "none" makes AdSettings answer false, so initActivity never calls initAds on
        // this screen.
        return adSettings.shouldShow(this, "none");
    }

    @Override
    protected void inflateLayout() {
        // Called by the base onCreate; the tests find the tile grid in this layout under
        // R.id.recycler.
        setContentView(R.layout.photo_index_main);
    }
}
