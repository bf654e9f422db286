/*
 * ViewPager whose swiping can be turned off and whose height can follow its width. Both settings
 * come from XML attributes read once in the constructor: swipeEnabled defaults to true, and
 * aspectRatio defaults to 0, which means no resizing. Only swipeEnabled can be changed later.
 */
package com.drarerex.frame.provider.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

import com.drarerex.frame.R;

public class DynamicViewPager extends ViewPager {
    
    private final float aspectRatio;
    
    private boolean swipeEnabled;
    
    public DynamicViewPager(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        final TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.DynamicViewPager);
        try {
            swipeEnabled = typedArray.getBoolean(R.styleable.DynamicViewPager_swipeEnabled, true);
            aspectRatio = typedArray.getFloat(R.styleable.DynamicViewPager_aspectRatio, 0f);
        } finally {
            typedArray.recycle();
        }
    }
    
    @Override
    public boolean onInterceptTouchEvent(final MotionEvent event) {
        // With swiping off, the pager neither intercepts nor consumes touches, so its children
        // still receive them.
        return swipeEnabled && super.onInterceptTouchEvent(event);
    }
    
    @Override
    protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (aspectRatio != 0f) {
            final int measuredWidth = getMeasuredWidth();
            // Height is the width times the ratio, truncated: a width of 1080 px with a ratio of
            // 0.5625 gives 607. The children were already measured by super against the original
            // height.
            setMeasuredDimension(measuredWidth, (int) (measuredWidth * aspectRatio));
        }
    }
    
    @Override
    public boolean onTouchEvent(final MotionEvent event) {
        return swipeEnabled && super.onTouchEvent(event);
    }
    
    @Override
    public void setCurrentItem(final int item, final boolean smoothScroll) {
        // When swiping is off, programmatic page changes also jump to the page without animation.
        super.setCurrentItem(item, swipeEnabled && smoothScroll);
    }
    
    public void setSwipeEnabled(final boolean swipeEnabled) {
        this.swipeEnabled = swipeEnabled;
    }
}
