package com.drarerex.frame.provider.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.google.android.material.bottomnavigation.BottomNavigationItemView;
import com.google.android.material.bottomnavigation.BottomNavigationMenuView;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.drarerex.frame.R;
import com.drarerex.frame.provider.helper.BottomNavigationViewHelper;
import com.drarerex.frame.provider.helper.BreadcrumbHelper;
import com.drarerex.frame.provider.helper.Logger;

/**
 * Custom {@link BottomNavigationView} with badge support.
 *
 * @see BottomNavigationView
 */
public class FrameBottomNavigationView extends BottomNavigationView {
    
    protected final String tag = this.getClass()
            .getSimpleName();
    
    /**
     * Read from XML and defaults to true. When it is false, BottomNavigationViewHelper.applyStyle
     * is never called.
     */
    private final boolean inflateEnabled;
    
    /**
     * Constructor for inflating BottomNavigationView from xml.
     *
     * @param context     Context to use
     * @param attributeSet AttributeSet from xml
     */
    public FrameBottomNavigationView(final Context context, final AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }
    
    /**
     * Constructor for inflating BottomNavigationView from xml or style.
     *
     * @param context      Context to use
     * @param attributeSet  AttributeSet from xml
     * @param defStyleAttr Default style from attr
     */
    public FrameBottomNavigationView(
            final Context context, final AttributeSet attributeSet, final int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        final TypedArray typedArray = context.obtainStyledAttributes(attributeSet, R.styleable.FrameBottomNavigationView);
        try {
            inflateEnabled = typedArray.getBoolean(R.styleable.FrameBottomNavigationView_inflateEnabled, true);
        } finally {
            typedArray.recycle();
        }
    }
    
    @Override
    public void inflateMenu(int resId) {
        super.inflateMenu(resId);
        // Styling is posted, so it runs after this call returns. Failures are only logged.
        this.post(new Runnable() {
            @Override
            public void run() {
                try {
                    if (inflateEnabled) {
                        BottomNavigationViewHelper.applyStyle(FrameBottomNavigationView.this);
                    }
                } catch (Exception e) {
                    BreadcrumbHelper.logException(tag, "run: inflateMenu() ", e);
                }
            }
        });
    }
    
    /**
     * Add dot badge to position
     *
     * @param position position to add badge
     * @see #addBadge(int, int)
     * @see #removeBadge(int)
     */
    public void addDotBadge(final int position) {
        addBadge(position, -1);
    }
    
    /**
     * Add badge to position
     *
     * @param position position to add badge
     * @param count    to use in Textview, -1 for a dot badge
     * @see #addDotBadge(int)
     * @see #removeBadge(int)
     */
    public void addBadge(final int position, final int count) {
        // Assumes the first child is the BottomNavigationMenuView and that position is a valid
        // item index. Otherwise the cast or the item lookup fails.
        final BottomNavigationMenuView bottomNavigationMenuView =
                (BottomNavigationMenuView)this.getChildAt(0);
        final BottomNavigationItemView itemView =
                (BottomNavigationItemView)bottomNavigationMenuView.getChildAt(position);
        TextView textView = itemView.findViewById(R.id.badge_text);
        // An existing badge is reused, so repeated calls update the text instead of stacking
        // views.
        if (textView == null) {
            final View badge = LayoutInflater.from(getContext())
                    .inflate(R.layout.view_badge,
                            bottomNavigationMenuView,
                            false);
            textView = badge.findViewById(R.id.badge_text);
            itemView.addView(badge);
        } else {
            Logger.warn(tag, "addBadge: badgeView is already added");
        }
        if (count == -1) {
            // Two spaces give the dot badge a blank label.
            textView.setText("  ");
        } else {
            // Counts of 10 or more show "9+": 12 shows "9+" and 7 shows "7". Negative values other
            // than -1 are shown as they are.
            final String text = count < 10 ? String.valueOf(count) : "9+";
            textView.setText(text);
        }
    }
    
    /**
     * @return id of badge, that should be removed
     * @see R.id#badge
     * @see #removeBadge(int)
     */
    protected int getBadgeViewId() {
        // Override this if the badge layout's root uses a different id.
        return R.id.badge;
    }
    
    /**
     * Remove badge from position
     *
     * @param position position to remove badge
     * @see #addDotBadge(int)
     * @see #addBadge(int, int)
     */
    public void removeBadge(final int position) {
        final BottomNavigationMenuView bottomNavigationMenuView =
                (BottomNavigationMenuView)this.getChildAt(0);
        final BottomNavigationItemView itemView =
                (BottomNavigationItemView)bottomNavigationMenuView.getChildAt(position);
        // Removal looks for getBadgeViewId(), while addBadge looks for badge_text. The badge
        // layout's root must carry this id for removal to work.
        final int mSmallViewId = getBadgeViewId();
        final View badge = itemView.findViewById(mSmallViewId);
        itemView.removeView(badge);
    }
    
}
