/*
 * Hosts a WebView inside a toolbar fragment. It loads a configured address, follows in-page
 * navigation, and closes itself when it cannot go back or has nothing to load. The builder copies
 * its settings into the fragment through the protected setters. onViewCreated then binds the
 * back-key listener and, when auto-load is on, resolves the address through OpenUriProvider, whose
 * callback calls loadUrl. loadUrl installs the clients that switch the multi-state layout between
 * loading, content and error and that set the toolbar title. The destroyed flag and the nullable
 * webView field are shared by loading, back handling and teardown, and loadUrl and onBackPressed
 * check them before using the view.
 */
package com.drarerex.frame.view.helper;

import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;
import androidx.annotation.MenuRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;

import com.drarerex.frame.R;
import com.drarerex.frame.R2;
import com.drarerex.frame.model.VariableHolder;
import com.drarerex.frame.provider.helper.Logger;
import com.drarerex.frame.provider.helper.ResourceHelper;
import com.drarerex.frame.provider.manager.OpenUriProvider;
import com.drarerex.frame.provider.utils.NetworkUtil;
import com.drarerex.frame.provider.utils.TextUtilsFrame;
import com.drarerex.frame.provider.widget.OnAsyncSetter;
import com.drarerex.frame.view.fragment.BaseFragment;
import com.drarerex.frame.view.fragment.toolbar.BaseToolbarFragment;
import com.drarerex.frame.view.fragment.toolbar.BaseToolbarFragmentPresenter;
import com.drarerex.frame.view.fragment.toolbar.BaseToolbarFragmentView;

import java.util.List;

/**
 * V and P pass straight through to the toolbar base; this class supplies no view or presenter of
 * its own and returns null from both factory methods.
 */
public class WebViewFragment<V extends BaseToolbarFragmentView, P extends BaseToolbarFragmentPresenter<V>> extends BaseToolbarFragment<V, P> {

    @BindView(R2.id.msfl_web_view)
    protected MultiStateFrameLayout msflWebView;
    @BindView(R2.id.web_view)
    protected WebView webView;

    @ColorRes
    private int backgroundColorRes = android.R.color.transparent;

    /**
     * Address handed to openUrl by onViewCreated and onRetry; the builder sets it, and
     * createVariables can write it back.
     */
    private String url = "";

    /**
     * 菜单资源
     */
    @MenuRes
    private int menuRes = -1;

    @DrawableRes
    private int navigationIconRes = R.drawable.ic_back;

    /**
     * WebView是否自动设置标题
     */
    private boolean titleEnabled = true;

    /**
     * 是否自动加载网址
     */
    private boolean autoLoad = true;

    /**
     * 是否已经被销毁
     */
    protected boolean destroyed;

    /**
     * True until the first onPageFinished; that first page skips rebinding the key listener
     * because onViewCreated already bound it to webView.
     */
    private boolean firstLoad = true;

    /**
     * Receives every menu click through onMenuItemClick.
     */
    private MenuItem.OnMenuItemClickListener menuItemClickListener;

    /**
     * Consulted first for each navigation the page starts; a true result stops the WebView from
     * loading that address.
     */
    private OverrideUrlListener overrideUrlListener;

    /**
     * Removes all cookies and flushes the cookie store, then drops the WebView's cache including
     * disk files (the true argument), form data, history and remembered SSL choices.
     */
    private void clearWebCache() {
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.removeAllCookies(null);
        cookieManager.flush();
        webView.clearCache(true);
        webView.clearFormData();
        webView.clearHistory();
        webView.clearSslPreferences();
        webView.loadUrl("");
    }

    /**
     * After a successful run the field is null, so the later call (closeFragment first, then
     * onDestroyView) does nothing. The view is detached from its parent before destroy(), and any
     * exception is logged rather than thrown, so closing carries on.
     */
    private void destroyWebView() {
        try {
            if (webView != null) {
                clearWebCache();

                //Detach the WebView from its parent
                ViewGroup parent = (ViewGroup) webView.getParent();
                if (parent != null) {
                    parent.removeView(webView);
                }
                webView.removeAllViews();
                webView.destroy();
                webView = null;
            }
        } catch (Exception e) {
            Logger.e(logTag, "destroyWebView: ", e);
        }
    }

    /**
     * Lets OpenUriProvider turn the raw address into a Uri and loads its string form when the
     * callback delivers it.
     */
    private void openUrl(String url) {
        OpenUriProvider.resolveUri(getBaseActivity(), url, new OnAsyncSetter<Uri>() {
            @Override
            public void onResult(final Uri uri) {
                loadUrl(uri.toString());
            }
        });
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_web_view;
    }

    @Override
    protected MultiStateFrameLayout createMultiStateLayout() {
        return msflWebView;
    }

    @Override
    protected V getMvpView() {
        return null;
    }

    @Override
    protected P createPresenter() {
        return null;
    }

    /**
     * 加载Url
     *
     * @param url 网址
     */
    public void loadUrl(String url) {
        Logger.d(logTag, "loadUrl() called with: url = [" + url + "]");

        // Set by onMeetingProposed and by onBackPressed when it closes the page, so a late async
        // callback can't load into a page that is closing.
        if (destroyed) {
            return;
        }

        // A null web view or an empty address sends control to onMeetingProposed, which closes the
        // fragment instead of showing a blank page.
        if (webView != null && TextUtilsFrame.isNotEmpty(url)) {
            webView.requestFocus(View.FOCUS_DOWN);
            webView.loadUrl(url);

            // The clients and settings, with JavaScript and DOM storage on, are installed on each
            // call after the load is issued, replacing any set by an earlier call.
            webView.setWebChromeClient(new WebChromeClient());
            WebSettings webSettings = webView.getSettings();
            webSettings.setJavaScriptEnabled(true);
            webSettings.setDomStorageEnabled(true);

            //noinspection deprecation
            webView.setWebViewClient(new WebViewClient() {

                @Override
                public void onLoadResource(WebView view, String url) {
                    Logger.d(logTag, "onLoadResource() called with: view = [" + view + "], url = [" + url + "]");
                }

                @Override
                public void onPageFinished(WebView view, String url) {
                    super.onPageFinished(view, url);
                    Logger.d(logTag, "onPageFinished() called with: view = [" + view + "], url = [" + url + "]");

                    if (titleEnabled) {
                        String title = view.getTitle();
                        if (TextUtilsFrame.isNotEmpty(title)) {
                            // A title over 32 characters is cut to its first 31 plus an ellipsis,
                            // so a 40-character title is shown as 34 characters.
                            if (title.length() > 32) title = title.substring(0, 31) + "...";
                            setToolbarTitle(title);
                        }
                    }

                    if (!firstLoad) {
                        // Later pages rebind the listener on the view that finished, which also
                        // makes it focusable and requests focus again so back keys keep reaching
                        // it.
                        bindKeyListener(view);
                    } else {
                        firstLoad = false;
                    }

                    // Which state the layout shows depends on connectivity when the page finishes:
                    // connected shows content, otherwise the default error view.
                    if (NetworkUtil.isConnected()) {
                        showContent();
                    } else {
                        showErrorDefault();
                    }
                }

                @Override
                public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                    super.onReceivedError(view, request, error);
                    // Errors go to the overridable hook onWebResourceError, so subclasses can
                    // react per request.
                    onWebResourceError(view, request, error);
                }

                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    Logger.d(logTag, "shouldOverrideUrlLoading() called with: view = [" + view + "], url = [" + url + "]");
                    //如果外部要处理url，处理完后直接返回，否则走系统自带的操作。
                    if (overrideUrlListener != null && overrideUrlListener.onOverrideUrl(view, url)) {
                        return true;
                    }
                    // Loading is shown only for navigations the web view loads itself.
                    showLoading();

                    // Returning the base result lets the WebView load the address itself.
                    return super.shouldOverrideUrlLoading(view, url);
                }
            });

            webView.setBackgroundColor(ResourceHelper.getColor(backgroundColorRes));
        } else {
            onMeetingProposed();
        }
    }

    /**
     * The base version only logs; the shown state is still decided later by onPageFinished.
     */
    protected void onWebResourceError(WebView view, WebResourceRequest request, WebResourceError error) {
        Logger.d(logTag, "onErrorReceived() called with: view = [" + view + "], request = [" + request + "], error = [" + error.toString() + "]");

    }

    /**
     * 绑定KeyListener
     */
    protected void bindKeyListener(View view) {
        //注意要设置获得焦点，否则按键监听无效的
        view.setFocusableInTouchMode(true);
        view.requestFocus();
        // Only the release of the back key is routed to onBackPressed; every other key returns
        // false so the WebView handles it normally.
        view.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                Logger.d(logTag, "onKey() called with: v = [" + v + "], keyCode = [" + keyCode + "], event = [" + event + "]");

                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
                    //处理返回事件
                    if (onBackPressed()) {
                        return true;
                    }
                }
                return false;
            }
        });
    }

    /**
     * 关闭当前页面
     */
    protected void closeFragment() {
        try {
            // A failed removal is only logged, and the web view is still destroyed afterwards.
            removeSelfFromParent(false);
        } catch (Exception e) {
            Logger.e(logTag, "removeWebViewFragment: ", e);
        }
        destroyWebView();
    }

    protected void setBackgroundColorRes(@ColorRes int backgroundColorRes) {
        this.backgroundColorRes = backgroundColorRes;
    }

    protected void setAutoLoad(boolean autoLoad) {
        this.autoLoad = autoLoad;
    }

    protected void setMenuRes(int menuRes) {
        this.menuRes = menuRes;
    }

    protected void setNavigationIconRes(int navigationIconRes) {
        this.navigationIconRes = navigationIconRes;
    }

    protected void setMenuItemClickListener(MenuItem.OnMenuItemClickListener menuItemClickListener) {
        this.menuItemClickListener = menuItemClickListener;
    }

    protected void setTitleEnabled(boolean titleEnabled) {
        this.titleEnabled = titleEnabled;
    }

    @Override
    public void onMeetingProposed() {
        super.onMeetingProposed();
        // Runs both as the base-class callback and as loadUrl's fallback when there is nothing to
        // load; either way it ends in closeFragment.
        destroyed = true;
        closeFragment();
    }

    protected void setOverrideUrlListener(OverrideUrlListener overrideUrlListener) {
        this.overrideUrlListener = overrideUrlListener;
    }

    protected void setUrl(String url) {
        this.url = url;
    }

    //--------------------------------------------------------------------------------------
    //OVERRIDE METHODS

    @Override
    public void onRetry() {
        super.onRetry();
        // Retries with the stored address through the same resolve path as the first load, after
        // switching the layout to loading.
        showLoading();
        openUrl(url);
    }

    @Override
    protected List<VariableHolder> createVariables() {
        // Adds five of the fields to the base list, each paired with a callback that writes a
        // value back into that field. The casts mean each value handed back must be of that
        // field's type (Integer, String or Boolean), or the callback throws.
        List<VariableHolder> variables = super.createVariables();

        variables.add(new VariableHolder(this.backgroundColorRes, new OnAsyncSetter<Object>() {
            @Override
            public void onResult(Object result) {
                backgroundColorRes = (int) result;
            }
        }));

        variables.add(new VariableHolder(this.url, new OnAsyncSetter<Object>() {
            @Override
            public void onResult(Object result) {
                WebViewFragment.this.url = (String) result;
            }
        }));

        variables.add(new VariableHolder(this.navigationIconRes, new OnAsyncSetter<Object>() {
            @Override
            public void onResult(Object result) {
                navigationIconRes = (int) result;
            }
        }));

        variables.add(new VariableHolder(this.titleEnabled, new OnAsyncSetter<Object>() {
            @Override
            public void onResult(Object result) {
                titleEnabled = (boolean) result;
            }
        }));

        variables.add(new VariableHolder(this.autoLoad, new OnAsyncSetter<Object>() {
            @Override
            public void onResult(Object result) {
                autoLoad = (boolean) result;
            }
        }));

        return variables;
    }

    @Override
    protected int getNavigationIconRes() {
        // Besides returning the icon, this sets the toolbar's navigation button description to the
        // back string each time the base asks for the icon.
        toolbar.setNavigationContentDescription(R.string.back);
        return this.navigationIconRes;
    }

    @Override
    protected int getMenuRes() {
        return this.menuRes;
    }

    @Override
    protected String getTitle() {
        // Empty, so the toolbar starts untitled; onPageFinished fills it from the page when
        // titleEnabled is true.
        return "";
    }

    @Override
    public synchronized boolean onBackPressed() {
        // Steps back in page history when possible and shows loading for that navigation.
        // Otherwise it marks the fragment destroyed and lets the base handle the press; the
        // fragment is closed here only if the base does not consume it. Both paths return true, so
        // the press is always reported as handled.
        Logger.d(logTag, "onBackPressed() called");
        //如果webView可以返回，则返回上一级
        if (webView != null && webView.canGoBack()) {
            showLoading();
            webView.goBack();
            return true;
        }
        destroyed = true;
        //webView不能返回，执行回退，否则会退两步，退出Activity
        if (!super.onBackPressed()) {
            closeFragment();
        }
        return true;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        destroyWebView();
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        return menuItemClickListener.onMenuItemClick(item);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // The key listener is bound before anything loads. With autoLoad off, nothing is loaded
        // until loadUrl or onRetry is called.
        super.onViewCreated(view, savedInstanceState);
        //绑定KeyListener
        bindKeyListener(webView);

        if (autoLoad) {
            openUrl(url);
        }
    }

    //--------------------------------------------------------------------------------------
    // Builder class

    /**
     * 建造者
     */
    public abstract static class WebBuilder<BuilderType extends WebBuilder, BaseFragmentType extends WebViewFragment>
            extends BaseFragment.CoreBuilder<BuilderType, BaseFragmentType> {

        /**
         * The builder keeps the same defaults as the fragment, and build copies every field, so a
         * field left unset still writes that default into the fragment.
         */
        @ColorRes
        private int backgroundColorRes = android.R.color.transparent;

        private String url = "";

        @MenuRes
        private int menuRes = -1;

        @DrawableRes
        private int navigationIconRes = R.drawable.ic_back;

        private boolean titleEnabled = true;

        private MenuItem.OnMenuItemClickListener menuItemClickListener;

        private OverrideUrlListener overrideUrlListener;

        private boolean autoLoad = true;

        @Override
        public BaseFragmentType build() {
            // Copies all eight builder fields into the fragment made by the base builder; the cast
            // back to BaseFragmentType is unchecked.
            WebViewFragment fragment = super.build();
            fragment.setBackgroundColorRes(backgroundColorRes);
            fragment.setOverrideUrlListener(overrideUrlListener);
            fragment.setUrl(url);
            fragment.setMenuRes(menuRes);
            fragment.setMenuItemClickListener(menuItemClickListener);
            fragment.setNavigationIconRes(navigationIconRes);
            fragment.setTitleEnabled(titleEnabled);
            fragment.setAutoLoad(autoLoad);
            return (BaseFragmentType) fragment;
        }
    }

    /**
     * URL重写接口
     */
    public interface OverrideUrlListener {
        /**
         * URL重写
         *
         * @param webView 当前网页
         * @param url     重写的url
         * @return 返回true代表需要拦截请求
         */
        boolean onOverrideUrl(WebView webView, String url);
    }
}
