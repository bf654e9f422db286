/*
 * Base activity that finds a toolbar in its layout, installs it as the support action bar and
 * fills it from overridable hooks for title, subtitle, home-as-up, indicator icon and options
 * menu. initViews stores the toolbar returned by createToolbar, and onBundleReady applies it; when
 * no toolbar is found, every toolbar step is skipped. Hooks that return -1 mean no menu or no
 * custom indicator.
 */
package com.drarerex.frame.view.activity.toolbar;

import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;

import androidx.annotation.DrawableRes;
import androidx.annotation.MenuRes;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

import com.drarerex.frame.R;
import com.drarerex.frame.provider.helper.AccessibilityHelper;
import com.drarerex.frame.provider.helper.ResourceHelper;
import com.drarerex.frame.view.activity.BaseActivity;

public abstract class BaseToolbarActivity<BaseViewType extends BaseToolbarActivityView, BasePresenterType extends BaseToolbarActivityPresenter<BaseViewType>>
        extends BaseActivity<BaseViewType, BasePresenterType> implements BaseToolbarActivityView {

    protected Toolbar toolbar;

    /**
     * Title and subtitle are set only when non-empty. The default title is the class's simple
     * name, for example NestActivity, and the title goes through setToolbarTitle so the
     * accessibility title is set as well.
     */
    private void applyToolbar(Toolbar toolbar) {
        if(toolbar != null) {
            final String title = getTitleText();
            final String subtitle = getSubtitleText();

            if (!TextUtils.isEmpty(title)) setToolbarTitle(title);
            if (!TextUtils.isEmpty(subtitle)) toolbar.setSubtitle(subtitle);

            setSupportActionBar(toolbar);

            ActionBar actionBar = getSupportActionBar();
            int drawableResId = getHomeAsUpIndicator();

            if (actionBar != null) {
                actionBar.setDisplayShowTitleEnabled(shouldShowTitle());
                actionBar.setDisplayHomeAsUpEnabled(shouldShowHomeAsUp());
                // An indicator of -1, the default, leaves the action bar's own up icon in place.
                if (drawableResId != -1) actionBar.setHomeAsUpIndicator(drawableResId);
            }
        }
    }

    protected @Nullable String getSubtitleText() {
        return null;
    }

    protected String getTitleText() {
        return getClass().getSimpleName();
    }

    protected boolean shouldShowHomeAsUp() {
        return true;
    }

    protected boolean shouldTintMenuIcons() {
        return false;
    }

    protected boolean shouldShowTitle() {
        return true;
    }

    protected Toolbar createToolbar(){
        return findViewById(R.id.toolbar);
    }

    protected @MenuRes int getMenuResId() {
        return -1;
    }

    public void onHomeClicked() {}

    protected void setToolbarTitle(String title) {
        if(toolbar != null) {
            toolbar.setTitle(title);
            AccessibilityHelper.setAccessibilityTitle(toolbar, title, findViewById(android.R.id.content));
        }
    }

    protected @DrawableRes int getHomeAsUpIndicator() {
        return -1;
    }


    @Override
    protected void onBundleReady(@Nullable Bundle bundle) {
        super.onBundleReady(bundle);
        applyToolbar(toolbar);
    }

    @Override
    protected void initViews() {
        super.initViews();
        toolbar = createToolbar();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        final int menuResId = getMenuResId();
        boolean created;
        // With a menu resource, the menu is inflated here and true is returned; without one, the
        // superclass decides.
        if(menuResId != -1) {
            getMenuInflater().inflate(menuResId, menu);
            if(shouldTintMenuIcons()) {
                // Each item icon gets the toolbarMenuIcon color applied with SRC_ATOP, so the icon
                // keeps its shape and alpha and takes that color; items without an icon are set
                // back unchanged.
                for (int i = 0, size = menu.size(); i < size; i++) {
                    MenuItem menuItem = menu.getItem(i);
                    Drawable drawable = menuItem.getIcon();
                    if (drawable != null) {
                        drawable.setColorFilter(ResourceHelper.getColor(R.color.toolbarMenuIcon), PorterDuff.Mode.SRC_ATOP);
                    }
                    menuItem.setIcon(drawable);
                }
            }
            created = true;
        } else created = super.onCreateOptionsMenu(menu);

        return created;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home hook runs first, the superclass still receives the item, and the superclass's
        // result is returned.
        if(item.getItemId() == android.R.id.home) {
            onHomeClicked();
        }
        return super.onOptionsItemSelected(item);
    }
}
