/*
 * Adds a toolbar to the base fragment. bindViews looks it up by R.id.toolbar after the parent
 * binding. decorateView then applies the title, subtitle, logo, menu and navigation icon from
 * overridable hooks, where each resource hook returns -1 for none. Menu clicks arrive in
 * onMenuItemClick and navigation clicks in onMeetingProposed, and both do nothing by default.
 * Title changes go through setToolbarTitle, which also updates the accessibility title.
 */
package com.drarerex.frame.view.fragment.toolbar;

import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.annotation.DrawableRes;
import androidx.annotation.MenuRes;
import androidx.annotation.StringRes;
import androidx.appcompat.widget.Toolbar;

import com.drarerex.frame.R;
import com.drarerex.frame.provider.helper.AccessibilityHelper;
import com.drarerex.frame.provider.helper.Logger;
import com.drarerex.frame.provider.helper.ResourceHelper;
import com.drarerex.frame.provider.utils.TextUtilsFrame;
import com.drarerex.frame.view.fragment.BaseFragment;

public abstract class BaseToolbarFragment<BaseToolbarFragmentViewT extends BaseToolbarFragmentView, BaseToolbarFragmentPresenterT extends BaseToolbarFragmentPresenter<BaseToolbarFragmentViewT>> extends BaseFragment<BaseToolbarFragmentViewT, BaseToolbarFragmentPresenterT> implements BaseToolbarFragmentView, Toolbar.OnMenuItemClickListener {
    protected Toolbar toolbar;
    private final View.OnClickListener navigationClickListener = this::handleNavigationClick;

    private void applyToolbarConfig(Toolbar toolbar) {
        String title;
        if (toolbar != null) {
            // When hasTitle is true but the title is empty, the toolbar keeps its existing title.
            // Only hasTitle false clears it.
            if (hasTitle() && TextUtilsFrame.isNotEmpty(title = getTitle())) {
                setToolbarTitle(title);
            } else if (!hasTitle()) {
                toolbar.setTitle("");
            }
            // The subtitle is set on the toolbar directly, so unlike the title it gets no
            // accessibility update.
            if (hasSubtitle()) {
                String subtitle = getSubtitle();
                if (TextUtilsFrame.isNotEmpty(subtitle)) {
                    toolbar.setSubtitle(subtitle);
                }
            } else {
                toolbar.setSubtitle("");
            }
            int logoRes = getLogoRes();
            int menuRes = getMenuRes();
            int navigationIconRes = getNavigationIconRes();
            if (logoRes != -1) {
                toolbar.setLogo(logoRes);
            }
            if (menuRes != -1) {
                // The menu is inflated before tinting so that its items exist, and the click
                // listener is attached only when a menu is present.
                toolbar.inflateMenu(menuRes);
                tintMenuIcons(toolbar.getMenu());
                toolbar.setOnMenuItemClickListener(this);
            }
            if (navigationIconRes != -1) {
                // The navigation click listener is set only together with an icon, so without an
                // icon navigation clicks are not handled.
                toolbar.setNavigationIcon(navigationIconRes);
                toolbar.setNavigationOnClickListener(this.navigationClickListener);
            }
        }
    }

    private void handleNavigationClick(View view) {
        onMeetingProposed();
    }

    @Override
    protected View bindViews(View view) {
        View bindViews = super.bindViews(view);
        // Runs after super.bindViews so that decorateView can use the toolbar. It is null when the
        // layout has no R.id.toolbar, and the toolbar methods then skip their work.
        this.toolbar = findToolbar(bindViews);
        return bindViews;
    }

    @Override
    protected View decorateView(View view) {
        View decorateView = super.decorateView(view);
        applyToolbarConfig(this.toolbar);
        return decorateView;
    }

    public void onMeetingProposed() {
        Logger.d(this.logTag, "onNavigationClick() called");
    }

    @DrawableRes
    protected int getNavigationIconRes() {
        return -1;
    }

    protected Toolbar findToolbar(View view) {
        return (Toolbar) view.findViewById(R.id.toolbar);
    }

    @DrawableRes
    protected int getLogoRes() {
        return -1;
    }

    @MenuRes
    protected int getMenuRes() {
        return -1;
    }

    protected String getSubtitle() {
        return "";
    }

    protected String getTitle() {
        // Defaults to the runtime class's simple name, for example "ProfileFragment", until a
        // subclass overrides it.
        return getClass().getSimpleName();
    }

    protected boolean hasSubtitle() {
        return false;
    }

    protected boolean hasTitle() {
        return true;
    }

    @Override
    public boolean onMenuItemClick(MenuItem menuItem) {
        // Returning false reports the click as unhandled.
        return false;
    }

    protected boolean shouldTintMenuIcons() {
        return false;
    }

    public void tintMenuIcons(Menu menu) {
        // Every item icon gets the same toolbar_icon_tint colour with SRC_ATOP, and items without
        // an icon are set back to null.
        if (shouldTintMenuIcons()) {
            int size = menu.size();
            for (int i = 0; i < size; i++) {
                MenuItem item = menu.getItem(i);
                Drawable icon = item.getIcon();
                if (icon != null) {
                    icon.setColorFilter(ResourceHelper.getColor(R.color.toolbar_icon_tint), PorterDuff.Mode.SRC_ATOP);
                }
                item.setIcon(icon);
            }
        }
    }

    protected void setTitleRes(@StringRes int titleRes) {
        setToolbarTitle(ResourceHelper.getString(titleRes));
    }

    /**
     * @return the title the toolbar shows, null before the toolbar is found
     */
    protected String getToolbarTitle() {
        Toolbar currentToolbar = this.toolbar;
        CharSequence title = currentToolbar != null ? currentToolbar.getTitle() : null;
        return title != null ? title.toString() : null;
    }

    protected void setToolbarTitle(String title) {
        Toolbar currentToolbar = this.toolbar;
        if (currentToolbar != null) {
            currentToolbar.setTitle(title);
            // The accessibility title also receives the fragment's root view from getView.
            AccessibilityHelper.setAccessibilityTitle(this.toolbar, title, getView());
        }
    }
}
