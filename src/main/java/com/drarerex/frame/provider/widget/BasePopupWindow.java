/*
 * PopupWindow base that is focusable and touchable and takes its size from two subclass hooks.
 * Both showAsDropDown overloads are rerouted to an explicit showAtLocation just below the anchor.
 * When the height is not positive, which includes MATCH_PARENT and WRAP_CONTENT since both are
 * negative, the popup is stretched down to the bottom of the visible window frame.
 */
package com.drarerex.frame.provider.widget;

import android.content.Context;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.View;
import android.widget.PopupWindow;

import com.drarerex.frame.provider.helper.BreadcrumbHelper;
import com.drarerex.frame.provider.helper.Logger;

public class BasePopupWindow extends PopupWindow {
    
    protected final String tag = getClass().getSimpleName();
    
    /**
     * The size hooks are called from this constructor, so a subclass override runs before that
     * subclass's own field initializers.
     */
    public BasePopupWindow(Context context) {
        super(context);
        setWidth(getPopupWidth());
        setHeight(getPopupHeight());
        setFocusable(true);
        setTouchable(true);
    }
    
    // Subclasses must override
    protected int getPopupHeight() {
        throw null;
    }
    
    // Subclasses must override
    protected int getPopupWidth() {
        throw null;
    }
    
    @Override
    public void showAsDropDown(View anchor) {
        // Zero offsets route both overloads through the same positioning below.
        showAsDropDown(anchor, 0, 0);
    }
    
    @Override
    public void showAsDropDown(View anchor, int xOff, int yOff) {
        Logger.debug(
                tag,
                "showAsDropDown() called with: anchor = [" + anchor + "], xOff = [" + xOff + "], yOff = [" + yOff + "]");
        if (anchor != null) {
            try {
                View rootView = anchor.getRootView();
                Rect rect = new Rect();
                rootView.getWindowVisibleDisplayFrame(rect);
                int[] location = new int[2];
                anchor.getLocationInWindow(location);
                int x = location[0];
                // x is the anchor's left edge in its window and y is its bottom edge; the offsets
                // are added only when showing. For example, with a visible-frame bottom of 1800
                // and an anchor bottom of 600, a non-positive height becomes 1200.
                int y = location[1] + anchor.getHeight();
                int popUpHeight = getHeight();
                Logger.debug(tag, "popUpHeight: " + popUpHeight);
                if (popUpHeight <= 0) {
                    setHeight(rect.bottom - y);
                }
                showAtLocation(anchor, Gravity.NO_GRAVITY, x + xOff, y + yOff);
            } catch (Exception e) {
                BreadcrumbHelper.logException(tag, "showAsDropDown: ", e);
            }
        }
    }
    
}
