/*
 * ImageView that sizes itself to its drawable's aspect ratio along the bound edges, optionally
 * capped by a fraction of a chosen ancestor's size. The constructor reads the bounding flags,
 * ancestor id and ratios from XML attributes. onMeasure first caps the available space, then
 * either scales the drawable to fit or derives one dimension from the other. It falls back to the
 * normal ImageView measurement whenever the drawable is missing or has no intrinsic size.
 */
package com.tormero.allah.wallpaper.insurance;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;

public class AspectRatioImageView extends ImageView {

    private final int ratioParentId;
    private final boolean widthBound;
    private final boolean heightBound;

    private final double widthRatio;
    private final double heightRatio;

    public AspectRatioImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AspectRatioImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.AspectRatioImageView, defStyle, 0);
        final int bounding = array.getInt(R.styleable.AspectRatioImageView_bounding, 0);
        // Bounding is a bit mask: bit 1 binds width and bit 2 binds height, so a value of 3 sets
        // both and 0 sets neither.
        widthBound = (bounding & 0x01) == 0x01;
        heightBound = (bounding & 0x02) == 0x02;
        // NO_ID means there is no ratio parent. Both ratios default to 1.0, and with both at 1.0
        // the cap is off.
        ratioParentId = array.getResourceId(R.styleable.AspectRatioImageView_ratioParent, View.NO_ID);
        widthRatio = array.getFloat(R.styleable.AspectRatioImageView_widthRatio, 1.0f);
        heightRatio = array.getFloat(R.styleable.AspectRatioImageView_heightRatio, 1.0f);
        array.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int measuredWidth = 0;
        int measuredHeight = 0;

        final int modeW = MeasureSpec.getMode(widthMeasureSpec);
        final int modeH = MeasureSpec.getMode(heightMeasureSpec);
        final int maxW = MeasureSpec.getSize(widthMeasureSpec);
        final int maxH = MeasureSpec.getSize(heightMeasureSpec);
        final int hPadding = getPaddingLeft() + getPaddingRight();
        final int vPadding = getPaddingTop() + getPaddingBottom();

        // Space left for the image itself once padding is removed.
        double sizeW = MeasureSpec.getSize(widthMeasureSpec) - hPadding;
        double sizeH = MeasureSpec.getSize(heightMeasureSpec) - vPadding;

        // Caps the available size at a fraction of the first ancestor whose id matches; the walk
        // stops at the match or when the parent chain leaves the view tree.
        if (ratioParentId != View.NO_ID && (widthRatio != 1 || heightRatio != 1)) {
            ViewParent parent = getParent();
            while (parent instanceof View) {
                if (((View)parent).getId() == this.ratioParentId) {
                    ViewGroup.LayoutParams lParams = ((View)parent).getLayoutParams();
                    if (lParams != null) {
                        // A positive layout width is an explicit pixel size; otherwise, for match
                        // or wrap content, the ancestor's measured width is used. For example,
                        // width 1000, widthRatio 0.5 and 20 padding give a cap of 480.
                        double width = (lParams.width > 0) ? lParams.width : ((View)parent).getMeasuredWidth();
                        double maxWidth = width * widthRatio - hPadding;
                        double height = (lParams.height > 0) ? lParams.height : ((View)parent).getMeasuredHeight();
                        double maxHeight = height * heightRatio - vPadding;
                        // Non-positive caps are ignored, and a cap can only shrink the space,
                        // never grow it.
                        if (maxWidth > 0 && sizeW > maxWidth) {
                            sizeW = maxWidth;
                        }
                        if (maxHeight > 0 && sizeH > maxHeight) {
                            sizeH = maxHeight;
                        }
                    }
                    break;
                }
                parent = parent.getParent();
            }
        }

        final Drawable d = this.getDrawable();

        if (d != null) {
            // With both edges bound, the drawable is scaled by the smaller of the two fit ratios,
            // so it fits inside the space without distortion. For example, a 200x100 drawable in
            // 400x400 gives ratios 2 and 4, so 2 is used and the view measures 400x200 plus
            // padding; adding 0.5 rounds to nearest.
            if (widthBound && heightBound) {
                final double w = d.getIntrinsicWidth();
                final double h = d.getIntrinsicHeight();
                if (w > 0 && h > 0) {
                    final double ratioW = sizeW / w;
                    final double ratioH = sizeH / h;
                    final double ratio = Math.min(Math.abs(ratioW), Math.abs(ratioH));
                    measuredWidth = (int)(w * ratio + 0.5) + hPadding;
                    measuredHeight = (int)(h * ratio + 0.5) + vPadding;
                } else {
                    // can't bound image proportionally, because intrinsic values
                    // are not set... use measured values
                    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
                    return;
                }
            } else if (widthBound) {
                final double w = d.getIntrinsicWidth();
                if (w > 0) {
                    final double h = d.getIntrinsicHeight();
                    super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec((int)(sizeW * h / w + 0.5) + vPadding, MeasureSpec.EXACTLY));
                    return;
                } else {
                    // can't bound image proportionally, because intrinsic values
                    // are not set... use measured values
                    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
                    return;
                }
            } else if (heightBound) {
                final double h = d.getIntrinsicHeight();
                if (h > 0) {
                    final double w = d.getIntrinsicWidth();
                    super.onMeasure(MeasureSpec.makeMeasureSpec((int)(sizeH * w / h + 0.5) + hPadding, MeasureSpec.EXACTLY), heightMeasureSpec);
                    return;
                } else {
                    // can't bound image proportionally, because intrinsic values
                    // are not set... use measured values
                    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
                    return;
                }
            } else {
                // this is not bound, just propagate parent spec
                super.onMeasure(widthMeasureSpec, heightMeasureSpec);
                return;
            }
        } else {
            // can't bound image proportionally, because drawable is not set...
            // use measured values
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }

        // Reached only from the both-bound case; every other branch has already returned.
        super.onMeasure(MeasureSpec.makeMeasureSpec(measuredWidth, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(measuredHeight, MeasureSpec.EXACTLY));
    }

}
