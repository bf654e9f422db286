package com.drarerex.frame.view.fragment;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.Toast;

import androidx.annotation.ColorInt;
import androidx.annotation.IdRes;
import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.drarerex.frame.R;
import com.drarerex.frame.core.FrameApp;
import com.drarerex.frame.model.VariableHolder;
import com.drarerex.frame.provider.builder.AlertDialogBuilder;
import com.drarerex.frame.provider.builder.SnackbarBuilder;
import com.drarerex.frame.provider.enums.CommitState;
import com.drarerex.frame.provider.helper.AccessibilityHelper;
import com.drarerex.frame.provider.helper.BreadcrumbHelper;
import com.drarerex.frame.provider.helper.FragmentHelper;
import com.drarerex.frame.provider.helper.Logger;
import com.drarerex.frame.provider.helper.ResourceHelper;
import com.drarerex.frame.provider.manager.DialogManager;
import com.drarerex.frame.provider.utils.ListUtils;
import com.drarerex.frame.provider.widget.OnAsyncSetter;
import com.drarerex.frame.view.activity.BaseActivity;
import com.drarerex.frame.view.helper.MultiStateFrameLayout;

import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

/**
 * An improved Fragment that enhances current management of Android
 * {@link Fragment} lifecycle while also throwing convenience methods and
 * boilers in the bucket.
 */
@SuppressWarnings("unused")
public abstract class BaseFragment<BaseViewType extends BaseFragmentView, BasePresenterType extends BaseFragmentPresenter<BaseViewType>>
        extends Fragment implements BaseFragmentView, SwipeRefreshLayout.OnRefreshListener {
    
    /** default view state. */
    private static final int STATE_DEFAULT_VIEW_TYPE = 0;
    /** container view id. */
    protected int containerViewId;
    /** view type of rhe fragment */
    protected int viewType;
    /** fragment use animations or not. */
    private boolean useAnimation = true;
    /** fragment is resumed or not. */
    private boolean resumed;
    /** logTag for logging */
    protected final String logTag = getClass().getSimpleName();
    /** is fragment previously loaded or not. */
    private boolean loaded;
    /** first resume of this fragment. */
    private boolean firstResume = true;
    /** menu visible? */
    private boolean menuVisible = true;
    /** multi state frame layout for handling views. */
    protected MultiStateFrameLayout multiStateLayout;
    /** swipeRefreshLyout for pull to refresh */
    protected SwipeRefreshLayout swipeRefreshLayout;
    /** the dialog manager instance to create dialogs. */
    protected DialogManager dialogManager;
    /** The base fragment presenter. */
    protected BasePresenterType presenter;
    /** The disposables. */
    protected final CompositeDisposable disposables = new CompositeDisposable();
    /** The unbinder. */
    private Unbinder unbinder;

    /**
     * restore variables from bundle.
     *
     * @param arguments the arguments
     */
    protected void initExtras3(@NonNull Bundle arguments) {
        // Runs from onCreate only when the fragment has arguments. A fragment built without
        // arguments never reaches this method.
        Logger.debug(logTag, "initExtras() called with: extras = ["
                + arguments + "]");
        // Argument values are restored through the same holders that onSaveInstanceState writes. A
        // subclass override of createVariables therefore widens both paths at once.
        restoreVariables(arguments);
    }
    
    /**
     * Inflated by inflateLayout without attaching to the container. It must be a valid layout id
     * for every subclass.
     */
    @LayoutRes protected abstract int getLayoutResId();
    
    /**
     * initialize variables. <br/> You can use this function to initialize
     * variables that exists on class but not in arguments or bundle.
     */
    protected void initVariables() {
    }
    
    /**
     * Returning null turns off state switching. The show* and setViewState3 calls then only log,
     * and retry or support actions are never wired.
     */
    protected MultiStateFrameLayout createMultiStateLayout() {
        return null;
    }
    
    /**
     * Returns a new instance of presenter to be used in current context. this
     * method is called while in {@link #onViewCreated(View, Bundle)}.
     *
     * @return a presenter
     */
    protected abstract BasePresenterType createPresenter();
    
    /**
     * You can create and init your views here.
     *
     * @param view View that is bound to this fragment.
     *
     * @return final view to be returned for binding in
     *         {@link #onCreateView(LayoutInflater, ViewGroup, Bundle)}.
     */
    @SuppressWarnings("WeakerAccess")
    protected View decorateView(@SuppressWarnings("UnusedParameters") final View view) {
        return postCreateView(view);
    }
    
    /**
     * called at the end of {@link #onCreate(Bundle)}.
     * You can use this method to do your special tasks and operations.
     */
    protected void onPostCreate() {
    }
    
    /**
     * Applied only when createSwipeRefreshLayout returns a layout.
     */
    @ColorInt
    protected int getRefreshColor() {
        return ResourceHelper.getColor(R.color.refresh_indicator);
    }
    
    /**
     * should support action on error.
     * default is based on {@link R.bool#support_action_on_error}
     *
     * @return true if should support action on error.
     */
    protected boolean shouldSupportActionOnError() {
        // Read once in bindViews, so a change after the view is created has no effect until the
        // view is rebuilt.
        return ResourceHelper.getBoolean(R.bool.support_action_on_error);
    }
    
    /**
     * should support action on no data.
     * default is based on {@link R.bool#support_action_on_no_data}
     *
     * @return true if should support action on no data.
     */
    protected boolean shouldSupportActionOnNoData() {
        // Read once in bindViews, like the error flag.
        return ResourceHelper.getBoolean(R.bool.support_action_on_no_data);
    }
    
    /**
     * Returning null leaves pull-to-refresh unwired, and onRefresh is then never called by a
     * gesture.
     */
    protected SwipeRefreshLayout createSwipeRefreshLayout() {
        return null;
    }
    
    /**
     * should snackbars of this fragment carry an action or not.
     * it uses {@link R.bool#snackbar_has_action} to specify that.
     *
     * @return true if snackbars should show an action.
     */
    @SuppressWarnings("WeakerAccess")
    protected boolean shouldShowSnackbar() {
        // Decides only whether the snackbar carries an action button, not whether it is shown.
        return ResourceHelper.getBoolean(R.bool.snackbar_has_action);
    }

    /**
     * save variables to bundle.
     *
     * @param outState the outState
     */
    protected void saveVariables(@NonNull Bundle outState) {
        // Writes every holder from createVariables. Subclasses that add holders should start from
        // super.createVariables() so the base fields still survive recreation.
        BaseActivity.putVariablesToBundle(outState, createVariables());
    }

    /**
     * restore variables from bundle.
     *
     * @param bundle the bundle
     */
    protected void restoreVariables(@NonNull Bundle bundle) {
        // Relies on createVariables returning the same holders as when saving. The setters in
        // those holders write the restored values back into the fields.
        BaseActivity.getVariablesFromBundle(bundle, createVariables());
    }

    /**
     * find and bind views.
     *
     * @param view the view
     *
     * @return View fragment view
     */
    protected View bindViews(View view) {
        // Binding runs before the layout factories are called, so createMultiStateLayout and
        // createSwipeRefreshLayout may return views bound here.
        unbinder = ButterKnife.bind(this, view);
        multiStateLayout = createMultiStateLayout();
        if (multiStateLayout != null) {
            multiStateLayout.setRetryListener(this);
            if (shouldSupportActionOnError()) {
                multiStateLayout.setSupportActionListenerOnError(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // dialogManager is assigned in onCreate, which runs before onCreateView,
                        // so it is set by the time this click arrives.
                        dialogManager.openSupport();
                    }
                });
            }
            if (shouldSupportActionOnNoData()) {
                multiStateLayout.setSupportActionListenerOnNoData(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialogManager.openSupport();
                    }
                });
            }
        }
        swipeRefreshLayout = createSwipeRefreshLayout();
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setColorSchemeColors(getRefreshColor());
            swipeRefreshLayout.setOnRefreshListener(this);
        }
        return view;
    }

    /**
     * add a fragment as a children in holder to current fragment.
     *
     * @param holder the holder
     * @return  if fragment as child was added successfully
     */
    public final synchronized boolean addFragmentToParent(final int holder, final Fragment fragment) {
        Logger.debug(logTag, "addFragmentToParent() called with: viewId = [" + holder + "], fragment = [" + fragment + "]");
        // A null fragment is rejected before any lookup.
        if (fragment == null) { return false; }
        int viewId = holder;
        // A holder of -1 means the view group that contains this fragment's own root view.
        if (holder == -1) {
            final View view = getView();
            // There is no view before onCreateView or after onDestroyView, so nothing is added.
            if (view == null) {
                return false;
            }
            @SuppressWarnings("ConstantConditions") final ViewParent parent = view.getParent();
            // The cast assumes the root's parent is a ViewGroup. A root with no parent would make
            // getId throw.
            final ViewGroup viewGroup = (ViewGroup) parent;
            viewId = viewGroup.getId();
        }
        // Short-circuit evaluation keeps getChildFragmentManagerForView from running while the
        // activity is unavailable, because its fallback dereferences the activity.
        return isActivityAvailable() && getBaseActivity().addFragmentTo(viewId, fragment, getChildFragmentManagerForView(viewId));
    }

    /**
     * replace fragment in holder to current fragment.
     *
     * @param holder the holder
     */
    public final synchronized void replaceFragmentInParent2(final int holder, final Fragment fragment) {
        Logger.debug(logTag, "replaceFragmentInParent() called with: viewId = [" + holder + "], fragment = [" + fragment + "]");
        if (fragment == null) { return; }
        int viewId = holder;
        // Same -1 rule as addFragmentToParent.
        if (holder == -1) {
            final View view = getView();
            if (view == null) {
                return;
            }
            @SuppressWarnings("ConstantConditions") final ViewParent parent = view.getParent();
            final ViewGroup viewGroup = (ViewGroup) parent;
            viewId = viewGroup.getId();
        }
        // The replace is silently skipped when no BaseActivity is hosting the fragment.
        if (isActivityAvailable()) {
            getBaseActivity().replaceFragmentIn(viewId, fragment, getChildFragmentManagerForView(viewId));
        }
    }
    
    /**
     * find an ancestor with specific view id
     *
     * @param fragment the fragment
     *
     * @return the fragment to host the view, or null if none does.
     */
    @Nullable
    private Fragment findAncestorWithView(@Nullable final Fragment fragment,
                                          final int viewId) {
        // The lock is reentrant, so the recursive call on the same instance does not block.
        synchronized (this) {
            if (fragment == null) {
                return null;
            }
            View view = fragment.getView();
            // The walk stops at the first fragment without a view. Ancestors above it are not
            // searched, even if they hold the id.
            if (view == null) {
                return null;
            } else if (view.findViewById(viewId) != null) {
                return fragment;
            }
            // Goes up one level at a time. A top-level fragment's null parent ends the walk with
            // null.
            return findAncestorWithView(fragment.getParentFragment(), viewId);
        }
    }
    
    /**
     * weather this fragment has provided fragment as a child.
     *
     * @param fragment the fragment
     *
     * @return true if provided fragment is a child.
     */
    public final synchronized boolean hasChildFragment(final BaseFragment fragment) {
        return FragmentHelper.hasFragment(getChildFragmentManager(),
                fragment);
    }

    /**
     * remove this fragment from parent.
     */
    public final synchronized void removeSelfFromParent(final boolean commitNow) {
        final BaseFragment fragment = getFragment();
        if (FragmentHelper.isValid(fragment)) {
            final FragmentManager fragmentManager = getParentFragmentManager();
            final List<Fragment> fragmentList = fragmentManager.getFragments();
            // Only removes when the parent manager holds at least one fragment. Both commit modes
            // allow state loss, so removal also works after onSaveInstanceState.
            if (ListUtils.isNotEmpty(fragmentList)) {
                FragmentHelper.removeFragment(
                        fragmentManager,
                        fragment,
                        commitNow ? CommitState.COMMIT_NOW_ALLOWING_STATE_LOSS : CommitState.COMMIT_ALLOWING_STATE_LOSS
                );
            }
        }
    }

    /**
     * show created fragment.
     *  @param holderId               the holder id
     * @param fragment             the fragment
     */
    public final synchronized void showFragment(final @IdRes int holderId, final Fragment fragment) {
        // Replaces without adding to the back stack and without animation.
        showFragmentAnimated(holderId, fragment, false);
    }

    /**
     * show created fragment.
     *
     * @param holderId               the holder id
     * @param fragment               the fragment
     * @param replaceExistingFragment passed on as the stack option of
     *                                {@link #showFragmentWithOptions(int, Fragment, boolean, boolean)}
     */
    public final synchronized void showFragmentAnimated(final @IdRes int holderId, final Fragment fragment, final boolean replaceExistingFragment) {
        // The stack option is forwarded and animation is always off.
        showFragmentWithOptions(holderId, fragment, replaceExistingFragment, false);
    }

    /**
     * add fragment to activity.
     *
     * @param holderId               the holder id
     * @param fragment               the fragment
     */
    public final synchronized boolean addFragment(final @IdRes int holderId, final Fragment fragment) {
        return addFragmentWithStack(holderId, fragment, true);
    }

    /**
     * add fragment to activity.
     *
     * @param holderId               the holder id
     * @param fragment               the fragment
     * @param addToStack             add to fragment stack
     */
    public final synchronized boolean addFragmentWithStack(final @IdRes int holderId, final Fragment fragment, final boolean addToStack) {
        // Uses this fragment's own child manager. Unlike addFragmentToParent, it does not search
        // ancestors for the holder.
        return isActivityAvailable() && getBaseActivity().showOrAddFragment(holderId, fragment, false, addToStack, getChildFragmentManager());
    }

    /**
     * let the hosting activity finish itself.
     */
    @SuppressWarnings("UnusedDeclaration")
    public final void popFragment() {
        if (isActivityAvailable()) {
            // Finishes the whole hosting activity, not just this fragment.
            getBaseActivity().finishSelf();
        }
    }
    /**
     * add fragment to activity.
     *
     * @param holderId               the holder id
     * @param fragment               the fragment
     * @param addToStack             add to fragment stack
     * @param animate                animate the change or not
     */
    @SuppressWarnings("WeakerAccess")
    public final synchronized void showFragmentWithOptions(final @IdRes int holderId, final Fragment fragment, final boolean addToStack, final boolean animate) {
        if (isActivityAvailable()) {
            getBaseActivity().doReplaceFragment(holderId, fragment, addToStack, getChildFragmentManager(), animate);
        }
    }
    
    /**
     * @return true if use animation between fragment switch, as set by arguments. default is true.
     */
    public boolean isUseAnimation() {
        return useAnimation;
    }
    
    protected void setUseAnimation(final boolean useAnimation) {
        this.useAnimation = useAnimation;
    }

    /**
     * @return whether this fragment is marked as loaded.
     */
    @Override
    public boolean isLoaded() {
        return loaded;
    }

    /**
     * mark this fragment as loaded or not.
     *
     * @param loaded true if loaded, false if re created.
     */
    protected void setLoaded(final boolean loaded) {
        this.loaded = loaded;
    }
    
    /**
     * @return this is the first resume of this fragment or not.
     */
    public final boolean isFirstResume() {
        return firstResume;
    }
    
    /**
     * @return get visibility of menu of this fragment.
     */
    public boolean isMenuVisibleInHierarchy() {
        synchronized (this) {
            // Menu is visible only when this fragment's flag and its parents' visibility are both
            // true.
            return menuVisible && FragmentHelper.isParentMenuVisible(getFragment());
        }
    }
    
    /**
     * used to check weather the hosting {@link BaseActivity} is available. you need or
     * you cannot run methods on it while it is not available, ex:
     * {@link #getBaseActivity()}.
     *
     * @return <b>true</b> if it's not null or finishing, <b>false</b>
     *         otherwise.
     */
    public boolean isActivityAvailable() {
        // The instanceof check is what lets getBaseActivity's cast succeed. Callers should check
        // this first.
        return getActivity() != null
                && !getActivity().isFinishing()
                && getActivity() instanceof BaseActivity;
    }

    /**
     * @return the default view state.
     */
    @Override
    public int getDefaultViewState() {
        // 0 is the same state code that showContent uses.
        return STATE_DEFAULT_VIEW_TYPE;
    }

    /**
     * called when returning to this fragment; forwards the call to children while resumed.
     */
    @Override
    public void onResumeOnReturn() {
        Logger.debug(logTag, "onResumeOnReturn() called");
        // Forwarded only between onResume and onPause.
        if (isFragmentResumed()) {
            FragmentHelper.onResumeOnReturn(getFragment());
        }
    }
    
    /**
     * {@inheritDoc}
     *
     * @param requestCode Request code that will be passed in
     *                    {@link #onRequestPermissionsResult(int, String[], int[])}.
     * @param permissions Array of permissions to be requested. This can be an
     *                    empty array.
     */
    @Override
    public void onRequestPermissionsResult(final int requestCode,
                                           @NonNull
                                           final String[] permissions,
                                           @NonNull
                                           final int[] grantResults) {
        // The framework handling runs first, then the result is dispatched through FragmentHelper.
        super.onRequestPermissionsResult(requestCode, permissions,
                grantResults);
        FragmentHelper.onRequestPermissionsResult(getFragment(), requestCode, permissions,
                grantResults);
    }

    /**
     * @return true if the back press was handled.
     */
    @Override
    public synchronized boolean onBackPressed() {
        Logger.debug(logTag, "onBackPressed() called");
        // The result reports whether the press was consumed.
        return FragmentHelper.onBackPressed(getFragment());
    }

    /**
     * get presenter mvp view.
     *
     * @return base view instance.
     */
    protected abstract BaseViewType getMvpView();
    
    /**
     * set menu visibility.
     * and if there is some children that also implement this, call to them
     * too.
     *
     * @param menuVisible enable this menu or not.
     */
    @Override
    public void setMenuVisibility(boolean menuVisible) {
        // The flag is stored before propagation so isMenuVisibleInHierarchy already returns the
        // new value while children update.
        super.setMenuVisibility(menuVisible);
        Logger.debug(logTag, "setMenuVisibility() called with: menuVisible = [" + menuVisible + "]");
        this.menuVisible = menuVisible;
        FragmentHelper.setMenuVisibility(
                getFragment(),
                menuVisible);
    }
    
    /**
     * {@inheritDoc}
     */
    @Override
    public synchronized BaseFragment getFragment() {
        return this;
    }

    /**
     * @return base activity base on this fragment hierarchy.
     */
    @Override
    public final BaseActivity getBaseActivity() {
        // Returns null when detached. It throws ClassCastException when the host is not a
        // BaseActivity, so guard it with isActivityAvailable.
        return (BaseActivity) getActivity();
    }
    
    /**
     * show overlay loading.
     */
    @Override
    public void showLoading() {
        // State codes (see MultiStateFrameLayout): 0 content, 1 no network, 2 loading, 3 error, 4 no data.
        setViewState3(2);
    }

    /**
     * called when a retry is requested.
     */
    @Override
    public void onRetry() {
        Logger.debug(logTag, "onRetry() called");
    }

    /**
     * set multi state frame layout state.
     *
     * @param state given state.
     */
    public void setViewState3(@SuppressWarnings("SameParameterValue") final int state) {
        Logger.debug(logTag, "setMultiStateFrameLayoutState() called with: viewState = [" + state + "]");
        if (multiStateLayout != null) {
            multiStateLayout.setViewState(state);
        } else {
            Logger.info(logTag, "multiStateFrameLayout is null");
        }
    }

    /**
     * show error state.
     *
     * @param error error message to be shown...
     */
    @Override
    public void showError(String error) {
        // A null or empty message keeps the layout's current error text, but the state still
        // switches to error.
        if (multiStateLayout != null && !TextUtils.isEmpty(error)) {
            multiStateLayout.setErrorText(error);
        }
        setViewState3(3);
    }

    /**
     * show message dialog with given string resource.
     *
     * @param errorRes message resource to be shown...
     */
    @Override
    public void showErrorRes(final int errorRes) {
        // Shows a message dialog, not the error state of the layout.
        showMessageDialog(ResourceHelper.getString(errorRes));
    }

    /**
     * show error message at default position of fragment. mostly on bottom of
     * it.
     * uses {@link #shouldShowSnackbar()} to decide about the action <br>
     * you can disable the action by setting {@link R.bool#snackbar_has_action}
     *
     * @param error the error string
     *
     * @see #showSnackbarWithAction(String, boolean)
     */
    @Override
    public void showSnackbar(final String error) {
        showSnackbarWithAction(error, shouldShowSnackbar());
    }

    /**
     * show snackbar with given resource id.
     * uses {@link #shouldShowSnackbar()} to decide about the action <br>
     * you can disable the action by setting {@link R.bool#snackbar_has_action}
     *
     * @param errorRes the error string res id
     *
     * @see #showSnackbarWithAction(String, boolean)
     */
    @Override
    public void showSnackbarRes(final int errorRes) {
        showSnackbar(ResourceHelper.getString(errorRes));
    }

    /**
     * show error message toast at default position of fragment. mostly on bottom of
     * it.
     *
     * @param error the error string
     */
    @Override
    public void showToast(final String error) {
        Toast.makeText(getBaseActivity(), error, Toast.LENGTH_LONG).show();
    }

    /**
     * show error message toast with given resource.
     *
     * @param errorRes the error string res id
     */
    @Override
    public void showToastRes(final int errorRes) {
        showToast(ResourceHelper.getString(errorRes));
    }

    /**
     * show an alert dialog with message.
     *
     * @param alertRes The message to be shown in a dialog with same text
     */
    public void showAlertDialog(int alertRes) {
        showAlertDialogWithSetter(alertRes, null);
    }

    /**
     * show an alert with given title and message.
     *
     * @param titleRes the title
     * @param messageRes   The message
     */
    @Override
    public void showAlert(int titleRes, int messageRes) {
        showAlertDialogWithListener(titleRes, messageRes, null);
    }

    /**
     * show an alert dialog with message and alert listener.
     *
     * @param alertRes The message to be shown in a dialog with same text
     * @param listener the listener called when alert clicked.
     */
    public void showAlertDialogWithSetter(int alertRes, OnAsyncSetter<Integer> listener) {
        showAlertDialogWithListener(R.string.alert_title, alertRes, listener);
        BreadcrumbHelper.log(logTag, ResourceHelper.getString(alertRes), dialogManager.getCurrentState());
    }

    @Override
    public void showAlertDialogWithListener(int titleRes, int messageRes, final OnAsyncSetter<Integer> listener) {
        if (dialogManager != null) {
            dialogManager.showDialog(
                    new AlertDialogBuilder()
                            .setTitle(titleRes)
                            .setMessage(messageRes)
                            .setCancelable(listener == null)
                            .setPositiveButton(R.string.alert_positive)
                            .setPositiveClickListener(new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    Logger.debug(logTag, "onPositiveClickListener() called with: dialog = [" + dialogInterface + "], which = [" + i + "]");
                                    if (listener != null) {
                                        // Receives the button id that DialogInterface passes for
                                        // the click.
                                        listener.onInt(i);
                                    }
                                }
                            })
            );
        }
    }
    
    /**
     * {@inheritDoc}
     */
    @Override
    public void showMessageDialog(final String errorRes) {
        dialogManager.showMessage(errorRes);
    }

    /**
     * show snackbar.
     *
     * @param resError string resource to be shown.
     * @param action shows an action with it.
     */
    public void showSnackbarWithAction(final String resError, final boolean action) {
        final SnackbarBuilder builder = new SnackbarBuilder()
                .setMessage(resError)
                .setTextColor(R.color.snackbar_text)
                .setBackgroundColor(R.color.snackbar_background);
        // Without an action, the snackbar shows only text and colors.
        if (action) {
            builder.setActionText(ResourceHelper.getString(R.string.snackbar_action))
                    .setActionColor(R.color.snackbar_action)
                    .setActionListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Logger.debug(logTag, "onClick() called with: v = [" + v + "]");
                            // dialogManager is read at click time, not when the snackbar is built.
                            dialogManager.onSnackbarAction(resError);
                        }
                    });
        }
        // Logged before showing, with the dialog manager's current state.
        BreadcrumbHelper.log(logTag, resError, dialogManager.getCurrentState());
        dialogManager.showSnackbar(builder);
    }
    
    /**
     * show error state with the default text.
     */
    @Override
    public void showErrorDefault() {
        // An empty text skips setErrorText, so whatever error text the layout already holds is
        // shown.
        showError("");
    }

    /**
     * show no data state with the default text.
     */
    @Override
    public void showEmptyState() {
        // Same empty-text rule as showErrorDefault, for the no-data text.
        showNoData("");
    }

    /**
     * only show empty view when all conditions are satisfied, like if call was
     * successful and there were no errors while loading it but there is no data
     * to show for user.
     *
     * @param noDataError the error to display on no data state.
     */
    public void showNoData(final String noDataError) {
        // A null or empty text keeps the existing no-data text.
        if (multiStateLayout != null && !TextUtils.isEmpty(noDataError)) {
            multiStateLayout.setNoDataText(noDataError);
        }
        setViewState3(4);
    }

    /**
     * show currently no network connection view.
     */
    @Override
    public void showNoNetwork() {
        setViewState3(1);
    }

    protected void setViewType(int viewType) {
        this.viewType = viewType;
    }

    /**
     * show content view.
     */
    @Override
    public void showContent() {
        setViewState3(0);
    }

    /**
     * remove this fragment from its parent.
     */
    public final synchronized void showContent2() {
        // Removes this fragment with a deferred commit rather than changing the view state.
        removeSelfFromParent(false);
    }

    /**
     * run given {@link Runnable} inside the mainThread.
     *
     * @param runnable the runnable to be run inside mainThread.
     */
    @Override
    public void runOnMainThread(final Runnable runnable) {
        try {
            // When detached, the activity is null and the resulting exception is logged. The
            // runnable is then dropped, not run.
            getBaseActivity().runOnUiThread(runnable);
        } catch (Exception e) {
            Logger.error(logTag, "runOnMainThread: ", e);
        }
    }

    /**
     * hand the given intent to the hosting activity.
     * @param intent     The intent
     */
    public final void launchActivity(final Intent intent) {
        if (isActivityAvailable()) {
            getBaseActivity().finishWithIntent(intent);
        }
    }

    @Override
    public void goBack() {
        try {
            final Activity activity = getBaseActivity();
            // The guard skips back handling on a finishing activity. Exceptions from the
            // activity's back handling are only logged.
            if (activity != null && !activity.isFinishing()) {
                activity.onBackPressed();
            }
        } catch (Exception e) {
            Logger.error(logTag, "activityBackPress: ", e);
        }
    }

    /**
     * get child fragment fragment associated with given holder id.
     *
     * @param holderId the holder id.
     *
     * @return fragment manager.
     */
    private synchronized FragmentManager getChildFragmentManagerForView(final int holderId) {
        // The nearest fragment in this chain whose view contains the id owns the transaction.
        final Fragment fragment = findAncestorWithView(getFragment(), holderId);
        if (fragment != null) {
            return fragment.getChildFragmentManager();
        }
        // Falls back to the activity's manager when no ancestor view contains the id.
        return getBaseActivity().getSupportFragmentManager(); // means no view with such id exists
    }

    private void setResumed(boolean resumed) {
        this.resumed = resumed;
    }

    protected DialogManager createDialogManager() {
        // The default is the app-wide instance, so every fragment shares one dialog manager unless
        // this is overridden.
        return FrameApp.getInstance().getDialogManager();
    }

    /**
     * returns true if this fragment is currently resumed.
     *
     * @return true if resumed.
     */
    public final boolean isFragmentResumed() {
        return resumed;
    }

    /**
     * {@inheritDoc}
     */
    @SuppressWarnings("deprecation")
    @Override
    public void onActivityResult(final int requestCode,
                                 final int resultCode, final Intent data) {
        // Framework handling runs first, then the result is forwarded through FragmentHelper.
        super.onActivityResult(requestCode, resultCode, data);
        FragmentHelper.onActivityResult(getFragment(), requestCode, resultCode, data);
    }

    /**
     * {@inheritDoc}
     *
     * @param savedInstanceState the savedInstanceState extra bundle.
     */
    @Override
    public void onCreate(@Nullable final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        injectDependencies();
        Logger.debug(logTag,
                "onCreate() called with: savedInstanceState = ["
                        + (savedInstanceState != null ? savedInstanceState.keySet()
                        : null) + "]");
        // Order matters: arguments are restored first, then saved state, then initVariables, then
        // the dialog manager. onPostCreate runs last and can rely on all of them.
        @Nullable final Bundle arguments = getArguments();
        if (arguments != null) {
            initExtras3(arguments);
        }
        if (savedInstanceState != null) {
            restoreVariables(savedInstanceState);
        }
        initVariables();
        dialogManager = createDialogManager();
        onPostCreate();
    }

    protected List<VariableHolder> createVariables() {
        final List<VariableHolder> variables = new ArrayList<>();
        // Each holder pairs the value read now with a setter that writes back. The casts require
        // the restored object to be the same boxed type, Integer or Boolean, otherwise they throw
        // ClassCastException.
        variables.add(new VariableHolder(containerViewId, new OnAsyncSetter<Object>() {
            @Override
            public void onResult(Object result) {
                containerViewId = (int) result;
            }
        }));
        variables.add(new VariableHolder(viewType, new OnAsyncSetter<Object>() {
            @Override
            public void onResult(Object result) {
                viewType = (int) result;
            }
        }));
        variables.add(new VariableHolder(useAnimation, new OnAsyncSetter<Object>() {
            @Override
            public void onResult(Object result) {
                useAnimation = (boolean) result;
            }
        }));
        // The resumed flag is saved and restored too, although onResume and onPause also set it.
        variables.add(new VariableHolder(resumed, new OnAsyncSetter<Object>() {
            @Override
            public void onResult(Object result) {
                resumed = (boolean) result;
            }
        }));
        variables.add(new VariableHolder(loaded, new OnAsyncSetter<Object>() {
            @Override
            public void onResult(Object result) {
                loaded = (boolean) result;
            }
        }));
        variables.add(new VariableHolder(firstResume, new OnAsyncSetter<Object>() {
            @Override
            public void onResult(Object result) {
                firstResume = (boolean) result;
            }
        }));
        variables.add(new VariableHolder(menuVisible, new OnAsyncSetter<Object>() {
            @Override
            public void onResult(Object result) {
                menuVisible = (boolean) result;
            }
        }));
        return variables;
    }

    /**
     * initialize view.
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull final LayoutInflater inflater, @Nullable final ViewGroup container,
                             @Nullable final Bundle savedInstanceState) {
        Logger.debug(logTag, "onCreateView() called with: inflater, container, savedInstanceState = [" + (savedInstanceState != null ? savedInstanceState.keySet() : null) + "]");
        // Inflate, bind, then decorate. decorateView receives the already-bound view, and whatever
        // it returns becomes the fragment's root.
        return decorateView(bindViews(inflateLayout(inflater, container)));
    }
    /**
     * inflates view.
     */
    public View inflateLayout(final LayoutInflater inflater, final ViewGroup container) {
        // attachToRoot is false because the fragment manager attaches the returned view. The
        // container only supplies layout params.
        return inflater
                .inflate(getLayoutResId(), container, false);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Logger.debug(logTag, "onDestroyView() called");
        // clear disposes the current subscriptions and keeps the composite usable for the next
        // view. The composite itself is disposed in onDestroy.
        disposables.clear();
        if (unbinder != null) {
            unbinder.unbind();
        }
        if (presenter != null) {
            try {
                // The field is cleared only if detaching succeeds. A failure is recorded as a
                // breadcrumb and the presenter reference is kept.
                presenter.detachView(false);
                presenter = null;
            } catch (Exception e) {
                BreadcrumbHelper.log(logTag, "onDestroyView: ", e);
            }
        } else {
            Logger.warn(logTag, "presenter is null");
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        disposables.dispose();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onPause() {
        super.onPause();
        Logger.debug(logTag, "onPause() called");
        setResumed(false);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onRefresh() {
        Logger.debug(logTag, "onRefresh() called");
        if (swipeRefreshLayout != null) {
            // The base handler only hides the indicator. Subclasses override this to reload.
            swipeRefreshLayout.setRefreshing(false);
        }
    }
    
    
    /**
     * {@inheritDoc}
     */
    @Override
    @SuppressWarnings("deprecation")
    public void onResume() {
        super.onResume();
        Logger.debug(logTag, "onResume() called");
        // The flag flips inside the first onResume, so a subclass that calls super.onResume()
        // first already sees isFirstResume() return false.
        if (firstResume) {
            firstResume = false;
        }
        setResumed(true);
    }

    @Override
    public void onSaveInstanceState(@NonNull final Bundle outState) {
        super.onSaveInstanceState(outState);
        // The holders are written after the framework state, into the same bundle.
        saveVariables(outState);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Logger.debug(logTag,
                "onViewCreated() called with: view, savedInstanceState = ["
                        + (savedInstanceState != null ? savedInstanceState.keySet()
                        : null) + "]");
        // A new presenter is created for every view creation and attached with this fragment's
        // shared disposables. A null presenter is allowed and only logged.
        presenter = createPresenter();
        if (presenter != null) {
            presenter.attachView(getMvpView(), disposables);
        } else {
            Logger.warn(logTag, "presenter is null");
        }
        AccessibilityHelper.setup(this, true);
    }

    protected void addDisposable(@NonNull final Disposable disposable) {
        // These are cleared in onDestroyView and the composite is disposed in onDestroy.
        disposables.add(disposable);
    }
    
    /**
     * Called first in onCreate; subclasses inject their dependencies here.
     */
    protected void injectDependencies() {
        Logger.debug(logTag, "injectDependencies() called");
    }

    /**
     * Called by {@link #decorateView(View)} with the bound view; the returned view becomes the
     * fragment's root.
     */
    protected View postCreateView(final View view) {
        return view;
    }

    /**
     * Called when this fragment gets hidden by a fragment transaction.
     */
    public void onViewHidden() {
        Logger.debug(logTag, "onViewHidden() called");
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden) {
            onViewHidden();
        }
    }

    /**
     * parent class should extend this.
     *
     * @param <BuilderType>             the generic type for builder.
     * @param <BaseFragmentType> the fragment class to build.
     */
    public abstract static class CoreBuilder<BuilderType extends CoreBuilder, BaseFragmentType extends BaseFragment> {
        /** default log tag. */
        private final String logTag = getClass().getSimpleName();
        /** show transition during adding etc... */
        protected boolean useAnimation = true;
        /** is this fragment first load or not. */
        private boolean loaded;
        private int containerViewId;
        /** view type of rhe fragment */
        private int viewType;

        /**
         * set use animations between fragment, add, remove, etc...
         *
         * @param useAnimation use animation or not.
         *
         * @return the created builder instance.
         */
        @SuppressWarnings("unchecked")
        public BuilderType setUseAnimation(boolean useAnimation) {
            this.useAnimation = useAnimation;
            // The cast holds when BuilderType is the concrete builder subclass itself.
            return (BuilderType) this;
        }

        /**
         * set loaded flag from builder.
         *
         * @param loaded mark the fragment as loaded or not.
         *
         * @return the created builder instance.
         */
        @SuppressWarnings("unchecked")
        public BuilderType setLoaded(boolean loaded) {
            this.loaded = loaded;
            return (BuilderType) this;
        }

        /**
         * set viewType from builder.
         *
         * @param viewType view type for restore views.
         *
         * @return the created builder instance.
         */
        @SuppressWarnings("unchecked")
        public BuilderType setViewType(int viewType) {
            this.viewType = viewType;
            return (BuilderType) this;
        }

        /**
         * you can add or put extras into given {@link Bundle} to be used inside {@link Fragment#setArguments(Bundle)}.
         * default version returns the same bundle.
         *
         * @param arguments bundle extras to have arguments.
         *
         * @return the created bundle instance.
         */
        protected Bundle createArguments(final Bundle arguments) {
            return arguments;
        }

        /**
         * the base implementation for building fragment.
         *
         * @return a new instance of {@link BaseFragment}.
         */
        public BaseFragmentType build() {
            Logger.debug(logTag, "build() called");
            BaseFragmentType result = null;
            try {
                // Needs an accessible no-arg constructor. On InstantiationException or
                // IllegalAccessException only a breadcrumb is left and null is returned.
                result = getFragmentClass().newInstance();
                // createArguments must return a non-null bundle, or the putInt call throws.
                Bundle args = createArguments(new Bundle());
                args.putInt("containerViewId", containerViewId);
                result.setArguments(args);
                // These go straight into the instance's fields before it is attached, so they hold
                // from onCreate onward.
                result.setUseAnimation(useAnimation);
                result.setViewType(viewType);
                result.setLoaded(loaded);
            } catch (java.lang.InstantiationException e) {
                BreadcrumbHelper.log(logTag, "Builder InstantiationException error", e);
            } catch (IllegalAccessException e) {
                BreadcrumbHelper.log(logTag, "Builder IllegalAccessException error", e);
            }
            return result;
        }

        /**
         * @return get correct class given to builder.
         */
        @NonNull
        protected abstract Class<BaseFragmentType> getFragmentClass();
    }
}
