package com.tormero.allah.wallpaper.insurance;

import android.content.Context;
import android.os.Build;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewTreeObserver;

import java.lang.ref.WeakReference;

/**
 * A GridLayoutManager that calculates the number of columns to show based
 * on the width of the RecyclerView
 */
public class ColumnGridLayoutManager extends GridLayoutManager {

    /**
     * Mirrors the grid's span count and is kept in step by the setSpanCount override.
     */
    protected int spanCount;
    protected WeakReference<RecyclerView> recyclerViewRef = new WeakReference<>(null);

    /**
     * Initializes a new instance of the ColumnGridLayoutManager
     * @param context The activity context
     * @param spanCount The number of columns to adjust to
     */
    public ColumnGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }

    /**
     * Calculates the number of columns for the layout based on the width of the recyclerView
     * and the column span
     * @param baseSpanCount The number of columns to start from
     * @return Number of columns the recycler view should have
     */
    protected final int calculateSpanCount(int baseSpanCount) {
        // Without an attached view, the base count is returned unchanged. On phones baseSpanCount
        // must be positive, since the screen width is divided by it.
        RecyclerView rv = recyclerViewRef.get();
        if (rv == null) return baseSpanCount;

        // If this layout hasn't been laid out yet, schedule it for a later update
        if (rv.getWidth() == 0) {
            // After the first layout, the listener reruns the calculation starting from the
            // current span count.
            ViewTreeObserver observer = rv.getViewTreeObserver();
            observer.addOnGlobalLayoutListener(new SpanCountUpdater(rv));
            return baseSpanCount;
        }

        Context context = rv.getContext();

        // On phones, the target column width is the screen width divided by the base count. Counts
        // from base to base+8 are tried, and the one whose column width is closest to the target
        // wins. Example: screen 1080 and base 2 give a 540 target. In a 1000px list, 2 columns
        // give 500 (off by 40) and 3 give 333 (off by 207), so the search stops and keeps 2.
        if (DeviceUtils.isPhone(context)) {
            int recyclerWidth = rv.getWidth();
            int columnWidth = DeviceUtils.getScreenWidth(context) / baseSpanCount;
            int leastDiff = Integer.MAX_VALUE;
            int bestSpanCount = baseSpanCount;
            int previousDiff = Integer.MAX_VALUE;

            // Try the next span counts and stop once the column width moves away from the target
            for (int i = 0; i < 9; i++) {
                int columnCount = baseSpanCount + i;
                int diff = Math.abs(recyclerWidth / columnCount - columnWidth);
                if (diff < leastDiff) {
                    bestSpanCount = columnCount;
                    leastDiff = diff;
                } else if (diff > previousDiff) {
                    return bestSpanCount;
                }
                previousDiff = diff;
            }
            return bestSpanCount;
        }
        // On other devices the base count is kept.
        return baseSpanCount;
    }


    @Override
    public void onAttachedToWindow(RecyclerView view) {
        super.onAttachedToWindow(view);
        // The view is held weakly, so the manager does not keep a detached list alive.
        this.recyclerViewRef = new WeakReference<>(view);

        setSpanCount(calculateSpanCount(this.spanCount));
    }

    @Override
    public void onDetachedFromWindow(RecyclerView view, RecyclerView.Recycler recycler) {
        super.onDetachedFromWindow(view, recycler);
        // Clearing the reference makes later calculations return the base count.
        this.recyclerViewRef = new WeakReference<>(null);
    }

    @Override
    public void setSpanCount(int spanCount) {
        super.setSpanCount(spanCount);
        this.spanCount = spanCount;
    }

    /*** Updates the span count based on the width of the recycler view
     * once it has been laid out
     **/
    protected final class SpanCountUpdater implements ViewTreeObserver.OnGlobalLayoutListener {

        private RecyclerView recyclerView;

        public SpanCountUpdater(RecyclerView recyclerView) {
            this.recyclerView = recyclerView;
        }

        @SuppressWarnings("deprecation")
        @Override
        public final void onGlobalLayout() {

            // unregister listener (this is important in order to avoid
            // leaking references)
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                recyclerView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            } else {
                recyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }

            // Reads the manager from the view, so whichever manager is attached gets the new
            // count.
            GridLayoutManager layoutManager = (GridLayoutManager) recyclerView.getLayoutManager();
            layoutManager.setSpanCount(calculateSpanCount(spanCount));
        }

    }
}
