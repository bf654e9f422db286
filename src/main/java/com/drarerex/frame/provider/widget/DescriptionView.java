/*
 * Compound view that shows a description either as HTML in a WebView or as formatted text in a
 * TextView. Both children come from an inflated layout and are bound by ButterKnife in the
 * constructor. loadDescription2 chooses a child and hides the other, copies this view's layout
 * width and height onto it, and applies the background color resource. The color is resolved only
 * while loading, so set it before calling loadDescription2. The URL callback is read only when a
 * link is followed, so it can be set at any point before that.
 */
package com.drarerex.frame.provider.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.ColorRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.drarerex.frame.R;
import com.drarerex.frame.R2;
import com.drarerex.frame.provider.helper.FrameLinkMovementMethod;
import com.drarerex.frame.provider.helper.Logger;
import com.drarerex.frame.provider.helper.ResourceHelper;
import com.drarerex.frame.provider.utils.TextUtilsFrame;

public class DescriptionView extends FrameLayout {
    
    protected final String tag = getClass().getSimpleName();
    
    @BindView(R2.id.text_overview)
    protected TextView textOverview;
    
    @BindView(R2.id.web_overview)
    protected WebView webOverview;
    
    /**
     * Holds a color resource id, not a color value; a change takes effect only on the next load.
     */
    @ColorRes
    private int backgroundColor = android.R.color.transparent;
    
    /**
     * Optional; while it is null every navigation follows the default WebViewClient decision.
     */
    private OverrideWebViewUrlCallback overrideWebViewUrlCallback;
    
    public DescriptionView(
            @NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr,
            int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        // Inflating with this view as the root attaches the layout's children, and ButterKnife
        // then assigns textOverview and webOverview from that result.
        ButterKnife.bind(this, LayoutInflater.from(context)
                .inflate(R.layout.view_description, this));
    }
    
    public DescriptionView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }
    
    public DescriptionView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }
    
    public DescriptionView(@NonNull Context context) {
        this(context, null);
    }
    
    /**
     * Input that TextUtilsFrame.isEmpty accepts returns early and leaves both children as they
     * were.
     */
    public void loadDescription2(String description) {
        Logger.debug(tag, "loadDescription() called with: description = [" + description + "]");
        if (TextUtilsFrame.isEmpty(description)) {
            Logger.debug(tag, "loadDescription() description is empty = [" + description + "]");
            return;
        }
        ViewGroup.LayoutParams layoutParamsDescription = getLayoutParams();
        // The HTML test only checks that both characters appear somewhere, so plain text such as
        // "1 < 2 and 3 > 2" also goes to the WebView.
        if (description.contains("<") && description.contains(">")) {
            textOverview.setVisibility(GONE);
            // The child's existing params object is changed in place; if this view has no params
            // yet, the child keeps its own size.
            if (layoutParamsDescription != null) {
                ViewGroup.LayoutParams layoutParamsDescriptionWeb = webOverview.getLayoutParams();
                layoutParamsDescriptionWeb.height = layoutParamsDescription.height;
                layoutParamsDescriptionWeb.width = layoutParamsDescription.width;
            }
            webOverview.setWebChromeClient(new WebChromeClient());
            // A new client is installed on every HTML load, and it reads the callback field when a
            // link is followed rather than capturing it here.
            webOverview.setWebViewClient(new WebViewClient() {
                @Override
                public void onLoadResource(WebView view, String url) {
                    Logger.debug(
                            tag,
                            "onLoadResource() called with: view = [" + view + "], url = [" + url + "]");
                }
                
                @Override
                public void onPageFinished(WebView view, String url) {
                    super.onPageFinished(view, url);
                    Logger.debug(
                            tag,
                            "onPageFinished() called with: view = [" + view + "], url = [" + url + "]");
                    // Asks for a new measure and layout once the page has loaded, so the WebView
                    // is sized against its content.
                    webOverview.requestLayout();
                }
                
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                    Logger.debug(
                            tag,
                            "shouldOverrideUrlLoading() called with: view = [" + view + "], request = [" + request + "]");
                    // The callback can only claim a navigation; when it returns false, the default
                    // decision from super applies.
                    if (overrideWebViewUrlCallback != null) {
                        String url = request.getUrl()
                                .toString();
                        boolean overrideResult = overrideWebViewUrlCallback.shouldOverrideUrl(view, url);
                        if (overrideResult) {
                            return true;
                        }
                    }
                    return super.shouldOverrideUrlLoading(view, request);
                }
            });
            // Every '#' outside a numeric character reference becomes an entity before templating.
            // For example, "Tag #1" becomes "Tag &num;1".
            String descriptionModified = description.replaceAll("(?<!&)#", "&num;");
            // The escaped body, wrapped in a main-wrapper div, fills the template's first format
            // argument; the font file name and two empty strings fill the rest.
            descriptionModified =
                    ResourceHelper.getString(R.string.description_html_template,
                            "<div id=\"main-wrapper\">" + descriptionModified + "</div>",
                            "Roboto-Regular.ttf", "", "");
            // With the asset-folder base URL, relative references in the page resolve against the
            // app's assets.
            webOverview.loadDataWithBaseURL("file:///android_asset/", descriptionModified, "text/html; charset=utf-8",
                    "UTF-8", null);
            webOverview.setBackgroundColor(ResourceHelper.getColor(backgroundColor));
            webOverview.setVisibility(VISIBLE);
        } else {
            // The text path mirrors the HTML path: hide the WebView, copy the size, apply the same
            // background color.
            webOverview.setVisibility(GONE);
            if (layoutParamsDescription != null) {
                ViewGroup.LayoutParams layoutParamsDescriptionText = textOverview.getLayoutParams();
                layoutParamsDescriptionText.height = layoutParamsDescription.height;
                layoutParamsDescriptionText.width = layoutParamsDescription.width;
            }
            textOverview.setMovementMethod(FrameLinkMovementMethod.getInstance());
            CharSequence descriptionText = TextUtilsFrame.formatText(description);
            textOverview.setText(descriptionText);
            textOverview.setBackgroundColor(ResourceHelper.getColor(backgroundColor));
            textOverview.setVisibility(VISIBLE);
            textOverview.requestLayout();
        }
    }
    
    /**
     * @param backgroundColor background color resource applied to the WebView or TextView
     * @see WebView#setBackgroundColor(int)
     * @see TextView#setBackgroundColor(int)
     * @see ResourceHelper#getColor(int)
     */
    public void setDescriptionBackgroundColor(@ColorRes int backgroundColor) {
        // Only stored here; it is applied on the next loadDescription2 call.
        this.backgroundColor = backgroundColor;
    }
    
    /**
     * Sets the optional {@link OverrideWebViewUrlCallback} callback to intercept the loaded urls
     *
     * @param overrideWebViewUrlCallback callback to intercept urls
     * @see OverrideWebViewUrlCallback
     */
    public void setOverrideWebViewUrlCallback(OverrideWebViewUrlCallback overrideWebViewUrlCallback) {
        this.overrideWebViewUrlCallback = overrideWebViewUrlCallback;
    }
    
    /**
     * A later HTML load still overwrites the width and height of these params whenever this view
     * has params of its own.
     */
    public void setWebOverviewLayoutParams(android.widget.FrameLayout.LayoutParams layoutParams) {
        webOverview.setLayoutParams(layoutParams);
    }
    
    /**
     * Consulted only for navigations the WebView reports to shouldOverrideUrlLoading, not for the
     * initial loadDataWithBaseURL.
     */
    public interface OverrideWebViewUrlCallback {
        
        /**
         * Called when a URL is about to be loaded in the WebView
         *
         * @param webView the WebView that is loading the URL
         * @param url the URL to be loaded
         * @return {@code true} if the app wants to cancel the current load, otherwise return {@code false}
         */
        boolean shouldOverrideUrl(WebView webView, String url);
    }
}
