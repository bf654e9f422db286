/*
 * Keeps one visible state at a time: the content children added from XML or code, or one of the
 * built-in state views stored by state key. Every state view carries a view tag, which is how
 * addView and getContentViews tell it apart from content, and setViewState then toggles the
 * visibility of both groups. The state views are built in the constructor, so the setters for
 * texts, icons, colours and listeners can be called any time after construction. setStateView
 * swaps in another view for a state through the same putStateView path.
 */
package com.drarerex.frame.view.helper;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import com.drarerex.frame.R;
import com.drarerex.frame.provider.helper.ResourceHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * A FrameLayout that shows one of several states over its content: the content itself, loading,
 * error, no network and no data. The children declared in XML are the content; the other states
 * are built here (or replaced through {@link #setStateView(View, int)}).
 */
public class MultiStateFrameLayout extends FrameLayout {

    /**
     * State keys, also used as keys in stateViews; the constructor builds views for the four other
     * states but none for STATE_CONTENT.
     */
    public static final int STATE_CONTENT = 0;
    public static final int STATE_NO_NETWORK = 1;
    public static final int STATE_LOADING = 2;
    public static final int STATE_ERROR = 3;
    public static final int STATE_NO_DATA = 4;

    /**
     * State views keyed by state; setViewState falls back to content for any key without an entry
     * here.
     */
    private final SparseArray<View> stateViews = new SparseArray<>();
    /**
     * Current state; putStateView and addView read it so a newly added view gets the right
     * visibility.
     */
    private int viewState = STATE_CONTENT;
    /**
     * Applied to each state view as it is put, and to all of them when setBackgroundClickable
     * changes it.
     */
    private boolean backgroundClickable = true;
    private RetryListener retryListener;

    private ProgressBar progressBar;
    private TextView errorText;
    private ImageView errorIcon;
    private Button errorRetryButton;
    private Button errorSupportButton;
    private TextView noNetworkText;
    private Button noNetworkRetryButton;
    private TextView noDataText;
    private ImageView noDataIcon;
    private Button noDataSupportButton;
    @DrawableRes
    private int noDataIconRes = View.NO_ID;

    public MultiStateFrameLayout(@NonNull Context context) {
        this(context, null);
    }

    public MultiStateFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MultiStateFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The state views become children during construction, before any XML children are
        // inflated; addView then brings them back on top of the content.
        createStateViews();
    }

    private void createStateViews() {
        Context context = getContext();

        // Loading: a progress bar centred in a full-size holder.
        progressBar = new ProgressBar(context);
        FrameLayout progressHolder = new FrameLayout(context);
        progressHolder.addView(progressBar, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        putStateView(progressHolder, STATE_LOADING);

        // Error: icon, text, a retry button and a support button that stays hidden until a
        // listener is set.
        LinearLayout errorLayout = createColumn(context);
        errorIcon = new ImageView(context);
        errorIcon.setImageResource(R.drawable.ic_state_error);
        errorLayout.addView(errorIcon);
        errorText = createText(context, R.string.state_error_text);
        errorLayout.addView(errorText);
        errorRetryButton = createButton(context, R.string.retry);
        // Both retry buttons go through dispatchRetry, so one RetryListener serves the error and
        // the no network states.
        errorRetryButton.setOnClickListener(v -> dispatchRetry());
        errorLayout.addView(errorRetryButton);
        errorSupportButton = createButton(context, R.string.state_support_action);
        errorSupportButton.setVisibility(GONE);
        errorLayout.addView(errorSupportButton);
        putStateView(errorLayout, STATE_ERROR);

        LinearLayout noNetworkLayout = createColumn(context);
        noNetworkText = createText(context, R.string.state_no_network_text);
        noNetworkLayout.addView(noNetworkText);
        noNetworkRetryButton = createButton(context, R.string.retry);
        noNetworkRetryButton.setOnClickListener(v -> dispatchRetry());
        noNetworkLayout.addView(noNetworkRetryButton);
        putStateView(noNetworkLayout, STATE_NO_NETWORK);

        // No data: the icon stays hidden until setNoDataIcon gives it a drawable.
        LinearLayout noDataLayout = createColumn(context);
        noDataIcon = new ImageView(context);
        noDataIcon.setVisibility(GONE);
        noDataLayout.addView(noDataIcon);
        noDataText = createText(context, R.string.state_no_data_text);
        noDataLayout.addView(noDataText);
        noDataSupportButton = createButton(context, R.string.state_support_action);
        noDataSupportButton.setVisibility(GONE);
        noDataLayout.addView(noDataSupportButton);
        putStateView(noDataLayout, STATE_NO_DATA);
    }

    private static LinearLayout createColumn(Context context) {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        return layout;
    }

    private static TextView createText(Context context, @StringRes int textRes) {
        TextView textView = new TextView(context);
        textView.setGravity(Gravity.CENTER);
        textView.setText(textRes);
        return textView;
    }

    private static Button createButton(Context context, @StringRes int textRes) {
        Button button = new Button(context);
        button.setText(textRes);
        return button;
    }

    private void putStateView(View view, int state) {
        // Removes any view already put for the same state, so each state key keeps at most one
        // child.
        View old = stateViews.get(state);
        if (old != null) {
            super.removeView(old);
        }
        stateViews.put(state, view);
        // The tag marks the view as a state view; its value is the state key, but isStateView only
        // checks that it is non-null.
        view.setTag(R.id.msfl_state_view, state);
        view.setVisibility(state == viewState ? VISIBLE : GONE);
        // State views cover the content and, unless disabled, swallow touches meant for it.
        view.setClickable(backgroundClickable);
        // Index -1 appends, so the state view is drawn above the children added before it.
        super.addView(view, -1, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    private boolean isStateView(View child) {
        return child.getTag(R.id.msfl_state_view) != null;
    }

    private void dispatchRetry() {
        if (retryListener != null) {
            retryListener.onRetry();
        }
    }

    /**
     * Collects the children without the state tag, in child order, into a new list on each call.
     */
    private List<View> getContentViews() {
        List<View> contentViews = new ArrayList<>();
        for (int i = 0, count = getChildCount(); i < count; i++) {
            View child = getChildAt(i);
            if (!isStateView(child)) contentViews.add(child);
        }
        return contentViews;
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        // Children inflated from XML and children added from code both arrive here and get the
        // visibility the current state calls for.
        super.addView(child, index, params);
        if (!isStateView(child)) {
            child.setVisibility(viewState == STATE_CONTENT ? VISIBLE : GONE);
            // Content stays below the state views whatever order it was added in.
            for (int i = 0; i < stateViews.size(); i++) {
                stateViews.valueAt(i).bringToFront();
            }
        }
    }

    /**
     * Shows the given state: {@link #STATE_CONTENT}, {@link #STATE_NO_NETWORK}, {@link #STATE_LOADING},
     * {@link #STATE_ERROR} or {@link #STATE_NO_DATA}. An unknown state shows the content.
     */
    public void setViewState(int viewState) {
        // Unknown keys fall back to content: setViewState(7) stores STATE_CONTENT and shows the
        // content children.
        this.viewState = stateViews.get(viewState) != null ? viewState : STATE_CONTENT;
        for (View content : getContentViews()) {
            content.setVisibility(this.viewState == STATE_CONTENT ? VISIBLE : GONE);
        }
        for (int i = 0; i < stateViews.size(); i++) {
            // For a state with a view exactly that view shows; for content every state view is
            // gone.
            stateViews.valueAt(i).setVisibility(stateViews.keyAt(i) == this.viewState ? VISIBLE : GONE);
        }
    }

    public int getViewState() {
        return viewState;
    }

    public void setRetryListener(RetryListener retryListener) {
        this.retryListener = retryListener;
    }

    public void setSupportActionListenerOnError(View.OnClickListener listener) {
        errorSupportButton.setOnClickListener(listener);
        // A null listener hides the button again, so passing null removes the support action.
        errorSupportButton.setVisibility(listener != null ? VISIBLE : GONE);
    }

    public void setSupportActionListenerOnNoData(View.OnClickListener listener) {
        noDataSupportButton.setOnClickListener(listener);
        noDataSupportButton.setVisibility(listener != null ? VISIBLE : GONE);
    }

    public void setNoDataText(String text) {
        noDataText.setText(text);
    }

    public void setNoDataText(@StringRes int textRes) {
        noDataText.setText(textRes);
    }

    public String getNoDataText() {
        CharSequence text = noDataText.getText();
        // Never returns null; a missing text reads as "".
        return text != null ? text.toString() : "";
    }

    public void setErrorText(String text) {
        errorText.setText(text);
    }

    public void setErrorText(@StringRes int textRes) {
        errorText.setText(textRes);
    }

    /**
     * @param iconRes drawable shown above the no data text; -1 or {@link View#NO_ID} shows none
     */
    public void setNoDataIcon(@DrawableRes int iconRes) {
        this.noDataIconRes = iconRes;
        // Both 0 and NO_ID (-1) clear and hide the icon; the raw value is still stored and
        // returned by getNoDataIcon.
        if (iconRes == View.NO_ID || iconRes == 0) {
            noDataIcon.setImageDrawable(null);
            noDataIcon.setVisibility(GONE);
        } else {
            noDataIcon.setImageResource(iconRes);
            noDataIcon.setVisibility(VISIBLE);
        }
    }

    @DrawableRes
    public int getNoDataIcon() {
        return noDataIconRes;
    }

    public void setErrorTintColorResId(@ColorRes int colorRes) {
        // ResourceHelper turns the resource into a colour; the icon tint and the text take the
        // same colour.
        int color = ResourceHelper.getColor(colorRes);
        errorIcon.setImageTintList(ColorStateList.valueOf(color));
        errorText.setTextColor(color);
    }

    public void setNoDataTintColorResId(@ColorRes int colorRes) {
        // One resolved colour tints the no data icon and colours its text.
        int color = ResourceHelper.getColor(colorRes);
        noDataIcon.setImageTintList(ColorStateList.valueOf(color));
        noDataText.setTextColor(color);
    }

    public void setProgressBarColorResId(@ColorRes int colorRes) {
        // Tints the indeterminate spinner of the loading state.
        progressBar.setIndeterminateTintList(ColorStateList.valueOf(ResourceHelper.getColor(colorRes)));
    }

    /**
     * Replaces the view shown for the given state.
     */
    public void setStateView(View view, int state) {
        // A view with a parent cannot be added again, so it is detached from any former parent
        // first.
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        putStateView(view, state);
        // Reapplies the current state so the content and every state view, the new one included,
        // agree on visibility.
        setViewState(viewState);
    }

    @Nullable
    public View getViewForState(int state) {
        // For content only the first non-state child is returned, or null when there is none.
        if (state == STATE_CONTENT) {
            List<View> contentViews = getContentViews();
            return contentViews.isEmpty() ? null : contentViews.get(0);
        }
        return stateViews.get(state);
    }

    /**
     * Whether the state views take the touches, so the content below cannot be used while they
     * show.
     */
    public void setBackgroundClickable(boolean backgroundClickable) {
        // Stored as well, so state views put later get the same setting.
        this.backgroundClickable = backgroundClickable;
        for (int i = 0; i < stateViews.size(); i++) {
            stateViews.valueAt(i).setClickable(backgroundClickable);
        }
    }

    public boolean isBackgroundClickable() {
        return backgroundClickable;
    }

    /**
     * Receives the retry buttons of the error and no network states; by default a retry does
     * nothing.
     */
    public interface RetryListener {
        default void onRetry() {
        }
    }
}
