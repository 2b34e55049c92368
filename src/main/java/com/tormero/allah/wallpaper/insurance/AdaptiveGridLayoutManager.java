/*
 * A GridLayoutManager that recomputes its span count from the list's inner width on every layout
 * pass, and that can force each item's height to equal the item width. calculateSpanCount starts
 * from width / itemWidth clamped to the span bounds. It then adds columns while each column is too
 * wide and removes them while each is too narrow.
 */
package com.tormero.allah.wallpaper.insurance;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

/**
 * A grid with as many columns as the list's width holds at the item width, kept between the
 * minimum and maximum span count, and widened or narrowed by a column while a column's width is
 * outside itemWidth times the minimum and maximum width ratio.
 */
public class AdaptiveGridLayoutManager extends GridLayoutManager {

    private final int minSpanCount;
    private final int maxSpanCount;
    private final int itemWidth;
    private final float minWidthRatio;
    private final float maxWidthRatio;
    private final boolean fixedHeight;

    public AdaptiveGridLayoutManager(Context context, int minSpanCount, int maxSpanCount, int itemWidth,
                                     float minWidthRatio, float maxWidthRatio, boolean fixedHeight) {
        super(context, minSpanCount);
        this.minSpanCount = minSpanCount;
        this.maxSpanCount = maxSpanCount;
        this.itemWidth = itemWidth;
        this.minWidthRatio = minWidthRatio;
        this.maxWidthRatio = maxWidthRatio;
        this.fixedHeight = fixedHeight;
    }

    /**
     * Integer division throughout. With min 1, max 4, itemWidth 360 and ratios 0.75 and 1.5, the
     * allowed column width is 270 to 540: width 1000 gives 2 (500 each), width 1700 gives 4 (425
     * each), and width 200 starts at max(1, 0) = 1 and stays there.
     */
    int calculateSpanCount(int width) {
        int span = Math.max(minSpanCount, Math.min(maxSpanCount, width / itemWidth));
        while (span < maxSpanCount && width / span > itemWidth * maxWidthRatio) {
            span++;
        }
        while (span > minSpanCount && width / span < itemWidth * minWidthRatio) {
            span--;
        }
        return span;
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        // Inner width leaves out the padding; before measuring it is 0 or less, and then the
        // previous span count is kept.
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        if (width > 0) {
            setSpanCount(calculateSpanCount(width));
        }
        // The span count is set before the superclass lays out, so the new column count applies to
        // this same pass.
        super.onLayoutChildren(recycler, state);
    }

    /**
     * With a fixed height, every item is given the item width as its height.
     */
    @Override
    public boolean checkLayoutParams(RecyclerView.LayoutParams lp) {
        return super.checkLayoutParams(lp) && (!fixedHeight || lp.height == itemWidth);
    }

    @Override
    public RecyclerView.LayoutParams generateLayoutParams(ViewGroup.LayoutParams lp) {
        RecyclerView.LayoutParams params = super.generateLayoutParams(lp);
        // The RecyclerView replaces params that checkLayoutParams rejects with ones from here, so
        // every item ends up itemWidth tall.
        if (fixedHeight) {
            params.height = itemWidth;
        }
        return params;
    }
}
