package com.drarerex.frame.view.fragment.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.ColorInt;
import androidx.annotation.ColorRes;
import androidx.annotation.IdRes;
import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StyleRes;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.drarerex.frame.R;
import com.drarerex.frame.core.FrameApp;
import com.drarerex.frame.model.VariableHolder;
import com.drarerex.frame.provider.builder.AlertDialogBuilder;
import com.drarerex.frame.provider.builder.SnackbarBuilder;
import com.drarerex.frame.provider.helper.AccessibilityHelper;
import com.drarerex.frame.provider.helper.BreadcrumbHelper;
import com.drarerex.frame.provider.helper.FragmentHelper;
import com.drarerex.frame.provider.helper.Logger;
import com.drarerex.frame.provider.helper.ResourceHelper;
import com.drarerex.frame.provider.manager.DialogManager;
import com.drarerex.frame.provider.widget.OnAsyncSetter;
import com.drarerex.frame.view.activity.BaseActivity;
import com.drarerex.frame.view.helper.MultiStateFrameLayout;

import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

/**
 * Base {@link DialogFragment}.
 * <p>
 * Provides fragment initialization and destroy,
 * binding of MVP View and Presenter,
 * field restoring when bundle arguments are available,
 * easy access to multiple state layout and swipe refresh layout,
 * helper methods to access common dialog or snackbar features and more.
 * </p>
 */

public abstract class BaseDialogFragment<BaseViewType extends BaseDialogFragmentView, BasePresenterType extends BaseDialogFragmentPresenter<BaseViewType>>
    extends DialogFragment implements BaseDialogFragmentView, SwipeRefreshLayout.OnRefreshListener
{
    private Unbinder unbinder;

    protected final String logTag = getClass().getSimpleName();

    protected BasePresenterType presenter;

    protected DialogManager dialogManager;

    protected MultiStateFrameLayout stateLayout;

    protected SwipeRefreshLayout refreshLayout;

    protected final CompositeDisposable disposables = new CompositeDisposable();

    private boolean cancelable = true;

    private boolean firstResume = true;

    private boolean menuVisible = true;

    protected int dialogStyle; // default 0

    private boolean backEnabled; // false by default

    protected int viewId;

    private boolean resumed;

    protected abstract BaseViewType getMvpView();

    protected abstract @LayoutRes int getLayoutResId();

    protected abstract BasePresenterType createPresenter();

    /**
     * Override this method to provide the {@link MultiStateFrameLayout}; it is called after views are bound.
     * If this layout exists, this fragment is set as its retry listener.
     */
    protected MultiStateFrameLayout findStateLayout() {
        return null;
    }

    /**
     * Override this method to provide the {@link SwipeRefreshLayout}; it is called after views are bound.
     * If this layout exists, it will automatically set refresh listener to call onRefresh() method
     */
    protected SwipeRefreshLayout findRefreshLayout() {
        return null;
    }

    protected @ColorInt int getRefreshColor() {
        return ResourceHelper.getColor(R.color.refresh_indicator);
    }

    /**
     * Add disposable to CompositeDisposable in order to dispose automatically on view destroy.
     */
    protected void addDisposable(Disposable disposable) {
        disposables.add(disposable);
    }

    /**
     * Returns whether the fragment is currently between onResume() and onPause().
     * Use it before running code from async callbacks.
     */
    public final boolean isFragmentResumed() {
        return resumed;
    }

    /**
     * Tells if the activity is available and is a {@link BaseActivity} that is not finishing.
     */
    public boolean isActivityAttached() {
        return getActivity() != null && !getActivity().isFinishing() && getActivity() instanceof BaseActivity;
    }

    // return value from resources by default
    protected boolean shouldShowRetryAction() {
        return ResourceHelper.getBoolean(R.bool.snackbar_action_enabled);
    }

    protected boolean shouldShowRetryOnError() {
        return ResourceHelper.getBoolean(R.bool.support_action_on_error);
    }

    protected boolean shouldShowRetryOnNoData() {
        return ResourceHelper.getBoolean(R.bool.support_action_on_no_data);
    }

    protected void setAllowCancel(boolean cancel) {
        this.cancelable = cancel;
        setCancelable(cancel);
    }

    protected void setDialogStyle(int dialogStyle) {
        this.dialogStyle = dialogStyle;
    }

    protected void setBackEnabled(boolean backEnabled) {
        this.backEnabled = backEnabled;
    }

    /**
     * Save all variables defined in Base class to bundle.
     * <p>
     * Override this method in case of needed additional saving of any extra fields.
     */
    protected void saveVariables(@NonNull Bundle outState) {
        BaseActivity.putVariablesToBundle(outState, collectVariables());
    }

    /**
     * Get list of all variable fields defined in this class
     * along with their setters and current values.
     */
    protected List<VariableHolder> collectVariables() {
        List<VariableHolder> result = new ArrayList<>();
        result.add(new VariableHolder(viewId, new OnAsyncSetter() {
            @Override
            public void onResult(Object n) {
                viewId = (int) n;
            }
        }));
        result.add(new VariableHolder(dialogStyle, new OnAsyncSetter() {
            @Override
            public void onResult(Object n) {
                dialogStyle = (int) n;
            }
        }));
        result.add(new VariableHolder(cancelable, new OnAsyncSetter() {
            @Override
            public void onResult(Object n) {
                cancelable = (boolean) n;
            }
        }));
        result.add(new VariableHolder(resumed, new OnAsyncSetter() {
            @Override
            public void onResult(Object n) {
                resumed = (boolean) n;
            }
        }));
        result.add(new VariableHolder(backEnabled, new OnAsyncSetter() {
            @Override
            public void onResult(Object n) {
                backEnabled = (boolean) n;
            }
        }));
        result.add(new VariableHolder(firstResume, new OnAsyncSetter() {
            @Override
            public void onResult(Object n) {
                firstResume = (boolean) n;
            }
        }));
        result.add(new VariableHolder(menuVisible, new OnAsyncSetter() {
            @Override
            public void onResult(Object n) {
                menuVisible = (boolean) n;
            }
        }));
        return result;
    }

    /**
     * Restore variables defined in Base class from bundle.
     * <p>
     * Override this method in case of need of additional restoring of any extra fields.
     */
    protected void restoreVariables(@NonNull Bundle savedInstanceState) {
        BaseActivity.getVariablesFromBundle(savedInstanceState, collectVariables());
    }

    protected @ColorRes int getWindowBackgroundRes() {
        return android.R.color.transparent;
    }

    /**
     * Bound views are released in onDestroyView() through the returned unbinder.
     */
    protected View bindViews(View view) {
        // All views in fragment are bound here using ButterKnife library
        unbinder = ButterKnife.bind(this, view);
        if (getDialog() != null) {
            Window window = getDialog().getWindow();
            if (window != null) {
                // requestFeature() is only allowed before the dialog's content is set, so this
                // call has to stay in the view-creation path.
                window.requestFeature(Window.FEATURE_NO_TITLE);
                // The dialog window fills the screen; the layout itself decides how much of it is
                // visible over the background below.
                window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
                window.setBackgroundDrawableResource(getWindowBackgroundRes());
            }
        }

        // Both layouts are looked up only after ButterKnife has bound the views, so overrides may
        // return bound fields.
        stateLayout = findStateLayout();
        if (stateLayout != null) {
            stateLayout.setRetryListener(this);

            if (shouldShowRetryOnError()) {
                stateLayout.setSupportActionListenerOnError(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // dialogManager is assigned in onCreate(), before any view exists, so it
                        // is set by the time this is clicked.
                        dialogManager.openSupport();
                    }
                });
            }
            if (shouldShowRetryOnNoData()) {
                stateLayout.setSupportActionListenerOnNoData(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialogManager.openSupport();
                    }
                });
            }
        }

        refreshLayout = findRefreshLayout();
        // With no refresh layout, onRefresh() is never triggered by a pull gesture.
        if (refreshLayout != null) {
            refreshLayout.setColorSchemeColors(getRefreshColor());
            refreshLayout.setOnRefreshListener(this);
        }

        return view;
    }

    /**
     * Method executed at the end of onCreate(), after the dialog manager is created.
     * This method is used when we want to perform any initializations before view creation.
     */
    protected void onPrepare() {
    }

    /**
     * Called in onCreate() after the extras have been read.
     */
    protected void initFields() {
    }

    /**
     * This method is for initialization of fragment extras.
     * All extras are on {@link Fragment#getArguments()} bundle.
     * initFields() method is fired after this method.
     */
    protected void initExtras(@NonNull Bundle extras) {
        // The arguments bundle is read by the same variable restoring used for saved state.
        Logger.debug(logTag, "initExtras() called with: extras = [" + extras + "]");
        restoreVariables(extras);
    }

    /**
     * This method can be overwritten to intercept view after binding view, and before return default view.
     */
    protected View onPostCreateView(View defaultView) {
        return defaultView;
    }

    public final BaseActivity getBaseActivity() {
        return (BaseActivity) getActivity();
    }

    /**
     * Call it if any error was observed; shows the error state of the state layout.
     */
    @Override
    public void showError() {
        // Without a state layout this only logs a warning; nothing is shown.
        setViewState(3);
    }

    /**
     * Shows the given error message in a snackbar.
     */
    @Override
    public void showErrorMessage(String errorMessage) {
        // Whether the retry action appears comes from resources, not from the caller.
        showSnackbar(errorMessage, shouldShowRetryAction());
    }

    /**
     * Call it if response was success, but there is no items (or any other data) to display.
     * The given message, when not empty, is set as no data text.
     */
    public void showNoData(String message) {
        // A null or empty message keeps the no data text already set on the layout.
        if (stateLayout != null && !TextUtils.isEmpty(message)) {
            stateLayout.setNoDataText(message);
        }
        setViewState(4);
    }

    /**
     * Use this method to internally sets corresponding view state on user interface
     */
    public void setViewState(int viewState) {
        // A missing state layout is tolerated so that dialogs without one can still call the show
        // methods.
        if (stateLayout != null) {
            stateLayout.setViewState(viewState);
        } else {
            Logger.warn(logTag, "multiStateFrameLayout is null");
        }
    }

    @Override
    public void showLoading() {
        setViewState(2);
    }

    @Override
    public void showContent() {
        setViewState(0);
    }

    /**
     * Add fragment to the view with the given id without adding it to the back stack.
     */
    public final synchronized void addFragment(@IdRes int parentViewId, Fragment fragment) {
        addFragmentToActivity(parentViewId, fragment, false);
    }

    /**
     * @param addToBackStack - true if back button should return to previous fragment
     */
    public final synchronized void addFragmentToActivity(@IdRes int parentViewId, Fragment fragment, boolean addToBackStack) {
        // Nothing happens when the activity is gone, finishing or not a BaseActivity.
        if (isActivityAttached())
            getBaseActivity().replaceFragmentInternal(parentViewId, fragment, addToBackStack, getChildFragmentManager());
    }


    public synchronized BaseDialogFragment getSelfFragment() {
        return this;
    }

    @Override
    public boolean isBackEnabled() {
        return backEnabled;
    }

    @Override
    public void onResumeOnReturn() {
        Logger.debug(logTag, "onResumeOnReturn() called");
        // Dispatched to children only while resumed, so returns seen during a pause are dropped.
        if (isFragmentResumed()) {
            FragmentHelper.onResumeOnReturn(getSelfFragment());
        }
    }

    @Override
    public void onRetry() {
        Logger.debug(logTag, "onRetry() called");
    }

    /**
     * Add fragment to fragment view layout.
     * This actually means that fragment is included in another fragment layout.
     * When parentViewId is -1, the id of this fragment's parent view is used.
     */
    public final synchronized boolean addFragmentToParent(int parentViewId, Fragment fragment) {
        Logger.debug(logTag, "addFragmentToParent() called with: viewId = [" + parentViewId + "], fragment = [" + fragment + "]");
        if (fragment == null) return false;

        // -1 means the container holding this fragment's own root view; with no view yet the call
        // fails with false.
        if (parentViewId == -1) {
            if (getView() == null) {
                return false;
            } else {
                ViewGroup parent = (ViewGroup) getView().getParent();
                parentViewId = parent.getId();
            }
        }
        // Also false when the activity is not attached; the manager is chosen from the nearest
        // fragment whose view contains the container.
        return isActivityAttached() && getBaseActivity().addFragmentTo(parentViewId, fragment, getFragmentManagerFor(parentViewId));
    }

    /**
     * Get {@link FragmentManager} used to add fragment to layout with id = parentViewId.
     * Fragment container is searched in this fragment and its parent fragments.
     * If not found then the activity fragment manager is used.
     */
    private synchronized FragmentManager getFragmentManagerFor(int parentViewId) {
        Fragment fragment = findFragmentContainingView(getSelfFragment(), parentViewId);
        // Falls back to the activity's manager when no fragment in the chain holds the container.
        return fragment != null ? fragment.getChildFragmentManager() : getBaseActivity().getSupportFragmentManager();
    }

    private void setResumed(boolean resumed) {
        this.resumed = resumed;
    }

    /**
     * Recursive search, going up through parent fragments, for the fragment with view with id == viewID in its view hierarchy.
     */
    private Fragment findFragmentContainingView(Fragment parent, int viewId) {
        // The lock on this is re-entrant, so the recursive call and the synchronized callers
        // cannot deadlock.
        synchronized (this) {
            // A fragment with no view ends the search and yields null, even when an ancestor
            // further up might hold the id.
            if (parent == null || parent.getView() == null) return null;
            View parentView = parent.getView();
            if ((parentView.findViewById(viewId)) != null) {
                return parent;
            } else {
                return findFragmentContainingView(parent.getParentFragment(), viewId);
            }
        }
    }

    protected DialogManager createDialogManager() {
        return FrameApp.getInstance().getDialogManager();
    }

    @Override
    public int getExtraLayoutId() {
        return 0; // no extra layouts
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        FragmentHelper.onActivityResult(getSelfFragment(), requestCode, resultCode, data);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Order matters: extras are read before initFields(), and dialogManager is created before
        // onPrepare(). Code in initExtras() or initFields() still sees a null dialogManager.
        super.onCreate(savedInstanceState);
        Logger.debug(logTag, "onCreate() called with: savedInstanceState = [" + (savedInstanceState != null ? savedInstanceState.keySet() : null) + "]");
        Bundle args = getArguments();
        if (args != null) {
            initExtras(args);
        }
        if (savedInstanceState != null) {
            restoreVariables(savedInstanceState);
        }
        initFields();
        dialogManager = createDialogManager();
        onPrepare();
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The dialog theme comes from getThemeStyle(); the host must be a BaseActivity for the
        // cast.
        return new Dialog(getBaseActivity(), getThemeStyle());
    }

    /**
     * Override {@link #getThemeStyle} to set custom theme
     */
    protected @StyleRes int getThemeStyle() {
        return R.style.dialog_fragment_theme;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Logger.debug(logTag, "onCreateView() called with: inflater, container, savedInstanceState = [" + (savedInstanceState != null ? savedInstanceState.keySet() : null) + "]");
        // Inflated without attaching, since DialogFragment adds the view to the dialog itself.
        return onPostCreateView(bindViews(inflater.inflate(getLayoutResId(), container, false)));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        disposables.clear();
        // Disposes everything added with addDisposable() and everything the presenter was given in
        // onViewCreated().
        if (unbinder != null) unbinder.unbind();
        if (presenter != null) {
            try {
                // On failure the exception is only recorded and the presenter reference stays set.
                presenter.detachView(false);
                presenter = null;
            } catch (Exception ex) {
                BreadcrumbHelper.log(logTag, "onDestroyView: ", ex);
            }
        } else {
            Logger.info(logTag, "presenter is null");
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        disposables.dispose();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Async callbacks check isFragmentResumed(), so this must be cleared on every pause.
        setResumed(false);
    }

    @Override
    public void onRefresh() {
        Logger.debug(logTag, "onRefresh() called");
        if (refreshLayout != null) {
            // The default only stops the spinner; subclasses that reload data override this and
            // hide it when done.
            refreshLayout.setRefreshing(false);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        FragmentHelper.onRequestPermissionsResult(getSelfFragment(), requestCode, permissions, grantResults);
    }

    @Override
    public void onResume() {
        super.onResume();
        Logger.debug(logTag, "onResume() called");
        // Stays false after the first resume, also across recreation, since it is saved with the
        // other variables.
        if (firstResume) {
            firstResume = false;
        }
        setResumed(true);
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // Base fields go in after the framework state, into the same bundle.
        saveVariables(outState);
    }

    /**
     * After view is created, create the presenter and bind it to the MVP view.
     */
    @SuppressWarnings("unchecked")
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Logger.debug(logTag, "onViewCreated() called with: view, savedInstanceState = [" + (savedInstanceState != null ? savedInstanceState.keySet() : null) + "]");
        // A new presenter is made for each view and receives the same disposables that
        // onDestroyView() disposes.
        presenter = createPresenter();
        if (presenter != null) {
            presenter.attachView(getMvpView(), disposables);
        } else {
            Logger.info(logTag, "presenter is null");
        }
        AccessibilityHelper.setup(this, true);
    }

    @Override
    public void setMenuVisibility(boolean menuVisible) {
        super.setMenuVisibility(menuVisible);
        Logger.debug(logTag, "setMenuVisibility() called with: menuVisible = [" + menuVisible + "]");
        // Kept so that it is saved and restored with the other variables.
        this.menuVisible = menuVisible;
        FragmentHelper.setMenuVisibility(getSelfFragment(), menuVisible);
    }

    /**
     * This class encapsulate fragment creation. Instead of overriding newInstance method each time.
     */
    public static abstract class CoreBuilder<BuilderType extends CoreBuilder, BaseFragmentType extends BaseDialogFragment> {
        /**
         * The builder's values are applied to the fragment only in build(); changing them
         * afterwards does not affect built fragments.
         */
        private final String logTag = getClass().getSimpleName();

        private int containerViewId;
        private boolean cancelable = true;
        private int dialogStyle;
        private boolean backEnabled;

        protected abstract Class<BaseFragmentType> getFragmentClass();

        /**
         * Override this method to add custom extra values to fragment bundle.
         */
        protected Bundle prepareArguments(Bundle args) {
            return args;
        }

        /**
         * Build fragment instance with given extras defined in builder.
         * <p>
         * Returns null when the fragment class can't be instantiated.
         */
        public BaseFragmentType build() {
            Logger.debug(logTag, "build() called");
            BaseFragmentType fragmentIns = null;
            try {
                Class<BaseFragmentType> clazz = getFragmentClass();
                // Needs a public no-argument constructor. Both caught exceptions can only come
                // from this line, so the result is either null or fully configured.
                fragmentIns = clazz.newInstance();
                Bundle args = prepareArguments(new Bundle());
                // Written after prepareArguments(), so this key overrides any value a subclass put
                // under the same name.
                args.putInt("containerViewId", containerViewId);
                fragmentIns.setArguments(args);
                fragmentIns.setAllowCancel(cancelable);
                fragmentIns.setDialogStyle(dialogStyle);
                fragmentIns.setBackEnabled(this.backEnabled);
            } catch (java.lang.InstantiationException e) {
                BreadcrumbHelper.log(logTag, "Builder InstantiationException error", e);
            } catch (IllegalAccessException e) {
                BreadcrumbHelper.log(logTag, "Builder IllegalAccessException error", e);
            }
            return fragmentIns;
        }

        /**
         * Sets the dialog style value passed to the created fragment.
         */
        public BuilderType setDialogStyle(int style) {
            this.dialogStyle = style;
            return (BuilderType) this;
        }

        /**
         * Show DialogFragment in the support fragment manager of the current activity.
         * @return Created fragment ins, null if it could not be built
         */
        
        public BaseFragmentType showInActivity() {
            // With no current activity the manager is null and the fragment is built but not
            // shown.
            return show(getDefaultFragmentManager());
        }

        /**
         * Show DialogFragment in given manager by {@link #showWithTag(FragmentManager, String)}
         * @param fragmentManager Manager where to show
         * @return Created fragment ins
         */
        public BaseFragmentType show(FragmentManager fragmentManager) {
            // Every dialog shown through this method shares the same tag.
            return showWithTag(fragmentManager, "1");
        }

        public BaseFragmentType showWithTag(FragmentManager fragmentManager, String tag) {
            Logger.debug(logTag, "show() called with: fragmentManager = [" + fragmentManager + "], tag = [" + tag + "]");
            BaseFragmentType ins = build();
            try {
                // With a null or destroyed manager the built fragment is returned without being
                // shown.
                if (fragmentManager != null && !fragmentManager.isDestroyed()) {
                    // If build() returned null this throws; the catch logs it and null is
                    // returned.
                    ins.show(fragmentManager, tag);
                }
            } catch (Exception exception) {
                Logger.error(logTag, "show: ", exception);
            }
            return ins;
        }

        /**
         * Get the support FragmentManager of the current activity, null if there is no activity.
         */
        @Nullable
        private FragmentManager getDefaultFragmentManager() {
            FragmentActivity frameActivity = FrameApp.getInstance().getActivityProvider().getCurrentActivity();
            FragmentManager fragmentManager = null;
            if (frameActivity != null) {
                fragmentManager = frameActivity.getSupportFragmentManager();
            }
            return fragmentManager;
        }

    }

    @Override
    public void showMessage(String message) {
        dialogManager.showMessage(message);
    }

    public void showSnackbar(final String message, boolean isActionVisible) {
        SnackbarBuilder builder = new SnackbarBuilder()
                .setMessage(message)
                .setBackgroundColor(R.color.snackbar_background)
                .setTextColor(R.color.snackbar_text);

        if (isActionVisible) {
            builder.setActionText(ResourceHelper.getString(R.string.snackbar_action))
                    .setActionColor(R.color.snackbar_action_text)
                    .setActionListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Logger.debug(logTag, "onClick() called with: v = [" + view + "]");
                            // The original message is passed back so the manager knows which
                            // snackbar's action was pressed.
                            dialogManager.onSnackbarAction(message);
                        }
                    });
        }
        // A breadcrumb is recorded for every snackbar, whether or not the action is shown.
        BreadcrumbHelper.log(logTag, message, dialogManager.getCurrentState());
        dialogManager.showSnackbar(builder);
    }

    @Override
    public void showErrorMessageRes(int errorResId) {
        showErrorMessage(ResourceHelper.getString(errorResId));
    }

    @Override
    public void showConfirmDialog(int titleResId, int messageResId, final OnAsyncSetter<Integer> listener) {
        // Before onCreate() there is no manager, and the dialog is silently skipped.
        if (dialogManager != null) {
            AlertDialogBuilder builder = new AlertDialogBuilder()
                    .setTitle(titleResId)
                    .setMessage(messageResId)
                    .setCancelable(listener == null)
                    .setPositiveButton(R.string.positive_button)
                    .setPositiveClickListener(new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Logger.debug(logTag, "onPositiveClickListener() called with: dialog = [" + dialog + "], which = [" + which + "]");
                            if (listener != null) {
                                listener.onInt(which);
                            }
                        }
                    });
            dialogManager.showDialog(builder);
        }
    }

    @Override
    public void showEmptyState() {
        // The empty message keeps the layout's current no data text.
        this.showNoData("");
    }
}
