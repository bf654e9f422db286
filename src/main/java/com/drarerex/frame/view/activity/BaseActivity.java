package com.drarerex.frame.view.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.activity.OnBackPressedCallback;
import androidx.annotation.IdRes;
import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.drarerex.frame.R;
import com.drarerex.frame.core.FrameApp;
import com.drarerex.frame.model.VariableHolder;
import com.drarerex.frame.provider.builder.AlertDialogBuilder;
import com.drarerex.frame.provider.builder.SnackbarBuilder;
import com.drarerex.frame.provider.helper.AppInfoHelper;
import com.drarerex.frame.provider.helper.BreadcrumbHelper;
import com.drarerex.frame.provider.helper.Logger;
import com.drarerex.frame.provider.helper.ResourceHelper;
import com.drarerex.frame.provider.manager.DialogManager;
import com.drarerex.frame.provider.manager.LocaleManager;
import com.drarerex.frame.provider.utils.FragmentTransactionUtil;
import com.drarerex.frame.provider.utils.KeyboardUtils;
import com.drarerex.frame.provider.utils.ListUtils;
import com.drarerex.frame.provider.utils.Preconditions;
import com.drarerex.frame.provider.utils.TextUtilsFrame;
import com.drarerex.frame.provider.widget.OnAsyncSetter;
import com.drarerex.frame.view.helper.MultiStateFrameLayout;

import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.disposables.Disposable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public abstract class BaseActivity<
        BaseViewType extends BaseActivityView,
        BasePresenterType extends BaseActivityPresenter<BaseViewType>
        > extends AppCompatActivity implements BaseActivityView {

    protected final String tag = getClass().getSimpleName();
    protected final CompositeDisposable disposables = new CompositeDisposable();
    protected BasePresenterType presenter;
    protected MultiStateFrameLayout stateLayout;
    protected DialogManager dialogManager;
    /**
     * Backs isActivityResumed: true between onResume and onPause.
     */
    private boolean resumed;
    private boolean firstResume = true;
    private Unbinder unbinder;

    /**
     * Hides all fragments of the given fragmentManager within the transaction
     *
     * @return true if the fragmentManager had any fragments
     */
    private boolean hideAllFragments(FragmentManager fragmentManager, FragmentTransaction fragmentTransaction) {
        synchronized (this) {
            List<Fragment> currentTopFragments = fragmentManager.getFragments();

            // No fragments: returns false and the transaction gets no hide operations.
            if (ListUtils.isNotEmpty(currentTopFragments)) {
                for (int i = 0, s = currentTopFragments.size(); i < s; i++) {

                    Fragment currentTopFragment = currentTopFragments.get(i);
                    if (null != currentTopFragment) {
                        fragmentTransaction.hide(currentTopFragment);
                    }
                }
            } else {
                return false;
            }
        }
        return true;
    }

    /**
     * Hex of the identity hash, e.g. 255 gives "ff". The tag follows the object, so a fragment
     * restored by the system keeps its old tag while a new instance gets a different one.
     */
    public static String getFragmentTag(Fragment fragment) {
        return Integer.toHexString(System.identityHashCode(fragment));
    }

    private FragmentManager resolveFragmentManager(FragmentManager fragmentManager) {
        if (fragmentManager == null) fragmentManager = getSupportFragmentManager();
        return fragmentManager;
    }

    /**
     * Loads values from {@link Bundle} into the given {@link VariableHolder} list
     *
     * @param outState        Bundle to read
     * @param variableHolders list of {@link VariableHolder} to fill
     */
    public static void getVariablesFromBundle(@NonNull Bundle outState, List<VariableHolder> variableHolders) {
        if (ListUtils.isNotEmpty(variableHolders)) {
            for (int i = 0, s = variableHolders.size(); i < s; i++) {
                VariableHolder item = variableHolders.get(i);
                String key = item.getKey();
                // A holder without a key is read from its index, e.g. the second one from
                // "variableHolder:1", matching putVariablesToBundle.
                if (!TextUtilsFrame.isNotEmpty(key))
                    key = "variableHolder:" + i;

                // A bad entry, such as a value the setter cannot cast, is logged and skipped so
                // later holders still restore.
                try {
                    Serializable holder = outState.getSerializable(key);
                    // The stored holder object itself is read back; only its value goes to the
                    // current holder's setter, and anything that is not a VariableHolder is
                    // ignored.
                    if (holder instanceof VariableHolder) {
                        item.getSetter().onResult(((VariableHolder) holder).getValue());
                    }
                } catch (Exception e) {
                    Logger.error(BaseActivity.class.getSimpleName(), "getVariablesFromOnSaveInstance: key: " + key, e);
                }
            }
        }
    }

    public static boolean isActivityAlive(Activity activity) {
        return activity != null && !activity.isFinishing() && !activity.isDestroyed();
    }

    /**
     * Saves values from the given {@link VariableHolder} list to {@link Bundle}
     *
     * @param bundle          Bundle to write
     * @param variableHolders list of {@link VariableHolder} to write
     */
    public static void putVariablesToBundle(@NonNull Bundle bundle, List<VariableHolder> variableHolders) {
        if (ListUtils.isNotEmpty(variableHolders)) {
            for (int i = 0, s = variableHolders.size(); i < s; i++) {
                VariableHolder item = variableHolders.get(i);
                String key = item.getKey();
                if (!TextUtilsFrame.isNotEmpty(key))
                    key = "variableHolder:" + i;

                try {
                    // The whole holder is stored, not just its value; a failure on one entry is
                    // logged and the rest are still written.
                    bundle.putSerializable(key, item);
                } catch (Exception e) {
                    Logger.error(BaseActivity.class.getSimpleName(), "loadVariablesOnSaveInstance: key: " + key, e);
                }
            }
        }
    }

    /**
     * Changes "resumed" state flag
     */
    private void setResumed(boolean resumed) {
        this.resumed = resumed;
    }

    protected void addDisposable(Disposable subscription) {
        disposables.add(subscription);
    }

    /**
     * Add fragment in transaction and launch it
     *
     * @param containerViewId TAKES CONTAINER ID
     * @param fragment        FRAGMENT TO BE ADDED
     */
    public synchronized final boolean addFragment(@IdRes int containerViewId, Fragment fragment) {
        return addFragmentTo(containerViewId, fragment, null);
    }

    public synchronized final boolean addFragmentTo(@IdRes int containerViewId, Fragment fragment, FragmentManager fragmentManager) {
        return showOrAddFragment(containerViewId, fragment, false, fragmentManager);
    }

    /**
     * Default implementation of the back press.
     */
    protected void handleBackPress() {
        Logger.debug(tag, "handleBackPress() called");
        finishSelf();
    }

    /**
     * Shows the fragment if this exact instance is already in the manager, otherwise adds it; a
     * null fragmentManager means the support manager.
     */
    public final boolean showOrAddFragment(@IdRes int containerViewId, Fragment fragment, boolean hideOtherFragments, FragmentManager fragmentManager) {
        return showOrAddFragment(containerViewId, fragment, hideOtherFragments, true, fragmentManager);
    }

    public final boolean showOrAddFragment(@IdRes int containerViewId, Fragment fragment, boolean hideOtherFragments, boolean addToStack, FragmentManager fragmentManager) {
        synchronized (this) {
            // Null is the only case that returns false; the commit itself runs later.
            if (fragment == null) return false;
            String key = getFragmentTag(fragment);
            fragmentManager = resolveFragmentManager(fragmentManager);
            // Tags come from identity hashes, so only this same instance is found; an equal new
            // instance is added again.
            Fragment existingFragment = fragmentManager.findFragmentByTag(key);
            FragmentTransaction transaction = FragmentTransactionUtil.beginAnimatedTransaction(fragmentManager, fragment);
            if (hideOtherFragments)
                Logger.debug(tag, "topFragment is hidden: " + hideAllFragments(fragmentManager, transaction));
            if (existingFragment != null) {
                transaction.show(existingFragment);
            } else {
                // A newly added fragment asked to be stacked gets its own back stack entry named by its tag.
                transaction.add(containerViewId, fragment, key);
                if (addToStack) transaction.addToBackStack(key);
            }
            // Allows committing after state is saved; such a transaction is lost if the activity
            // is later restored.
            transaction.commitAllowingStateLoss();
        }
        return true;
    }

    /**
     * Finish activity without specifying result or intent.
     *
     * @see #finishWithRequestCode(int, Intent)
     */
    public final void finishSelf() {
        // Goes through finishWithRequestCode with -1, so no result is set and this activity
        // finishes.
        finishWithIntent(null);
    }

    /**
     * Finish with OK result.
     *
     * @param requestCode if not -1, the activity started with this request code is finished instead of this one
     * @param intent      result data, set only when not {@code null}
     */
    public final void finishWithRequestCode(int requestCode, Intent intent) {
        finishWithResultCode(requestCode, intent, RESULT_OK);
    }

    /**
     * Finish with result intent, request identifier and result code.
     *
     * @param requestCode if not -1, the activity started with this request code is finished instead of this one
     * @param intent      result data, set only when not {@code null}
     * @param resultCode  is the result code to propagate back to the originating
     *                    activity, often RESULT_CANCELED or RESULT_OK
     */
    public final void finishWithResultCode(int requestCode, Intent intent, int resultCode) {
        // Repeated calls while finishing do nothing, so the result set by the first call is kept.
        if (!isFinishing()) {
            // A null intent leaves any result set earlier unchanged.
            if (intent != null) {
                setResult(resultCode, intent);
            }
            // -1 finishes this activity; any other value finishes the activity this one started
            // with that request code, and this one stays open.
            if (requestCode != -1) {
                finishActivity(requestCode);
            } else {
                finish();
            }
        }
    }

    /**
     * Finish activity with OK result and the passed intent as result data.
     *
     * @param intent result data, set only when not {@code null}
     * @see #finishWithRequestCode(int, Intent)
     */
    public final void finishWithIntent(Intent intent) {
        finishWithRequestCode(-1, intent);
    }

    @Override
    public void showMessage(String message) {
        Toast.makeText(this, message, Toast.LENGTH_LONG).show();
    }

    /**
     * @see MultiStateFrameLayout#getViewState()
     */
    public int getViewState() {
        // Returns -1 when no state layout was created.
        return stateLayout != null ? stateLayout.getViewState() : -1;
    }

    protected void restoreVariables(@NonNull Bundle outState) {
        getVariablesFromBundle(outState, createVariableHolders());
    }

    @Override
    public void showErrorState() {
        setViewState(3);
    }

    protected abstract BaseViewType createView();

    protected void onPostInit() {

    }

    protected DialogManager createDialogManager() {
        return FrameApp.getInstance().getDialogManager();
    }

    protected void initExtras(@NonNull Bundle extras) {
        Logger.debug(tag, "initExtras() called with: extras = [" + extras + "]");
        // Intent extras are read with the same holder keys as saved state; an extra under such a
        // key that is not a VariableHolder is ignored.
        restoreVariables(extras);
    }

    @Override
    public void hideLoading() {
        setViewState(0);
    }

    protected void onPreInit() {

    }

    @LayoutRes
    protected abstract int getLayoutResId();

    /**
     * Override this method to define custom view state layout logic
     */
    protected MultiStateFrameLayout createStateLayout() {
        // Null by default: the state methods then only log, and no retry actions are wired.
        return null;
    }

    /**
     * Override this method to define activity presenter
     *
     * @return instantiated presenter that belongs to the activity
     */
    protected abstract BasePresenterType createPresenter();

    public final boolean isActivityResumed() {
        return resumed;
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Every resource lookup of this activity goes through the context LocaleManager returns;
        // onCreate and onConfigurationChanged call wrapContext on the activity again.
        super.attachBaseContext(LocaleManager.wrapContext(newBase));
        Logger.debug(tag, "attachBaseContext() called with: newBase = [" + newBase + "]");
    }

    /**
     * Override this method to define if activity screen orientation should be locked.
     */
    protected boolean shouldLockOrientation() {
        return true;
    }

    /**
     * Shows toast message to user
     *
     * @param messageRes resource id of string model
     */
    @Override
    public void showMessageRes(@StringRes int messageRes) {
        showMessage(ResourceHelper.getString(messageRes));
    }

    /**
     * Override this method to define if error snackbar should has retry button.
     */
    protected boolean isSnackbarRetryEnabled() {
        return ResourceHelper.getBoolean(R.bool.snackbar_retry_enabled);
    }

    @Override
    public void showDialog(@StringRes int titleRes, @StringRes int messageRes, OnAsyncSetter<Integer> listener) {
        // Nothing is shown until onCreate has created dialogManager. With a listener the dialog
        // cannot be cancelled, so it closes only through OK, which passes flags to the listener.
        if (dialogManager != null)
            dialogManager.showDialog(new AlertDialogBuilder()
                    .setTitle(titleRes)
                    .setMessage(messageRes)
                    .setCancelable(listener == null)
                    .setPositiveButton(R.string.ok)
                    .setPositiveClickListener((dialog, flags) -> {
                        Logger.debug(tag, "onPositiveClickListener() called with: dialog = [" + dialog + "], which = [" + flags + "]");
                        if (listener != null)
                            listener.onInt(flags);
                    }));
    }

    /**
     * Override this method to define if error state has support action (retry button below the message).
     */
    protected boolean isErrorActionEnabled() {
        return ResourceHelper.getBoolean(R.bool.error_action_enabled);
    }

    /**
     * Shows error message to user
     */
    @Override
    public void showErrorMessage(String message) {
        showSnackbar(message, isSnackbarRetryEnabled());
    }

    /**
     * Override this method to define if no data state has support action.
     */
    protected boolean isNoDataActionEnabled() {
        return ResourceHelper.getBoolean(R.bool.no_data_action_enabled);
    }

    /**
     * Sets no data view state of multi-state layout.
     */
    @Override
    public void showEmptyState() {
        showNoData("");
    }

    protected void saveVariables(@NonNull Bundle outState) {
        putVariablesToBundle(outState, createVariableHolders());
    }

    @Override
    public void dismissDialog() {
    }

    protected void onBundleReady(@Nullable Bundle savedInstanceState) {

    }

    protected void initViews() {
        unbinder = ButterKnife.bind(this);
        stateLayout = createStateLayout();
        if (stateLayout != null) {
            stateLayout.setRetryListener(this);
            if (isErrorActionEnabled())
                stateLayout.setSupportActionListenerOnError(view -> dialogManager.retry());
            if (isNoDataActionEnabled())
                stateLayout.setSupportActionListenerOnNoData(view -> dialogManager.retry());
        }
    }

    public void showNoData(String message) {
        // An empty message keeps the layout's current text but still switches state.
        if (stateLayout != null && !TextUtils.isEmpty(message))
            stateLayout.setNoDataText(message);
        setViewState(4);
    }

    /**
     * Safe back stack pop, to avoid host activity crashing on back action.
     */
    protected synchronized boolean popBackStackSafely() {
        // popBackStackImmediate runs pending transactions now and returns false when the back
        // stack is empty.
        FragmentManager fragmentManager = getSupportFragmentManager();
        return fragmentManager != null && fragmentManager.popBackStackImmediate();
    }

    /**
     * @see #replaceFragmentIn(int, Fragment, FragmentManager)
     * @see #replaceFragmentWithBackStack(int, Fragment, boolean)
     */
    public synchronized final void replaceFragment(@IdRes int containerViewId, Fragment f) {
        replaceFragmentIn(containerViewId, f, null);
    }

    /**
     * Replace fragment in animated transaction and launch it
     * If there are no fragmentManager provided, the support fragment manager is used
     *
     * @param containerViewId TAKES CONTAINER ID
     * @param f               FRAGMENT TO BE ADDED
     */
    public synchronized final void replaceFragmentIn(@IdRes int containerViewId, Fragment f, FragmentManager fragmentManager) {
        replaceFragmentInternal(containerViewId, f, false, fragmentManager);
    }

    /**
     * Replace fragment in animated transaction and launch it
     *
     * @param containerViewId TAKES CONTAINER ID
     * @param f               FRAGMENT TO BE ADDED
     */
    public synchronized final void replaceFragmentWithBackStack(@IdRes int containerViewId, Fragment f, boolean addBackStack) {
        replaceFragmentInternal(containerViewId, f, addBackStack, null);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //Redirecting onActivityResult to all fragments in FragmentManager
        FragmentManager fragmentManager = getSupportFragmentManager();
        if (fragmentManager != null) {
            // Only fragments of this manager get the result; their child fragments are not reached
            // from here.
            List<Fragment> fragments = fragmentManager.getFragments();
            if (ListUtils.isNotEmpty(fragments)) {
                for (int i = 0, s = fragments.size(); i < s; i++)
                    fragments.get(i).onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        LocaleManager.wrapContext(this);
        Logger.debug(tag, "onConfigurationChanged() called with: newConfig = [" + newConfig + "]");
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.debug(tag, "onCreate() called with: savedInstanceState = [" + (savedInstanceState != null ? savedInstanceState.keySet() : null) + "]");
        LocaleManager.wrapContext(this);
        // The layout must be set before initViews so ButterKnife finds the views it binds.
        setContentView(getLayoutResId());
        initViews();

        Intent intent = getIntent();
        if (intent != null) {
            Bundle extras = intent.getExtras();
            if (extras != null)
                initExtras(extras);
        }

        // Tablets are held in portrait, other devices in landscape; return false from
        // shouldLockOrientation to leave orientation untouched.
        if (shouldLockOrientation())
            setRequestedOrientation(AppInfoHelper.isTablet() ? ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT : ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);

        // Both hooks run before dialogManager and presenter are created, so overrides cannot use
        // either.
        onPreInit();
        onPostInit();
        dialogManager = createDialogManager();
        presenter = createPresenter();
        if (presenter != null) {
            // createView is called only when a presenter exists.
            presenter.attachView(createView(), disposables);
        } else Logger.warn(tag, "presenter is null");
        if (savedInstanceState != null)
            restoreVariables(savedInstanceState);
        // Runs after the presenter is attached; savedInstanceState is null on a fresh start.
        BaseActivity.this.onBundleReady(savedInstanceState);

        // Every back press goes to handleBackPress, which by default finishes the activity without
        // popping fragments; override it and use popBackStackSafely to step back through
        // fragments.
        getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                handleBackPress();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Logger.debug(tag, "onDestroy() called");
        // Clear, then dispose: later addDisposable calls dispose their argument at once instead of
        // holding it.
        disposables.clear();
        disposables.dispose();
        if (unbinder != null)
            unbinder.unbind();
        if (presenter != null) {
            try {
                // presenter is cleared only when detaching succeeds; a failure is logged, not
                // rethrown.
                presenter.detachView(false);
                presenter = null;
            } catch (Exception e) {
                BreadcrumbHelper.logException(tag, "onDestroy: ", e);
            }
        } else Logger.warn(tag, "presenter is null");
    }

    @Override
    protected void onPause() {
        super.onPause();
        Logger.debug(tag, "onPause() called");
        setResumed(false);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        FragmentManager fragmentManager = getSupportFragmentManager();
        if (fragmentManager != null && ListUtils.isNotEmpty(fragmentManager.getFragments())) {
            for (Fragment fragment : getSupportFragmentManager().getFragments()) {
                // Only added, non-null fragments receive the result.
                if (fragment != null && fragment.isAdded())
                    fragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        Logger.debug(tag, "onResume() called");
        // firstResume stays true until the first onResume and is saved and restored with the
        // holders.
        if (firstResume) {
            firstResume = false;
        }
        setResumed(true);
    }

    @Override
    protected void onSaveInstanceState(@NonNull Bundle outState) {
        boolean saved;
        try {
            // A failing super save is logged and then repeated into a fresh Bundle that is copied
            // into outState; a failure in the second call is logged too, and saveVariables still runs.
            super.onSaveInstanceState(outState);
            saved = true;
        } catch (Exception e) {
            BreadcrumbHelper.logWarning(tag, "onSaveInstanceState: ", e);
            saved = false;
        }
        if (!saved) {
            try {
                Bundle retryState = new Bundle();
                super.onSaveInstanceState(retryState);
                outState.putAll(retryState);
            } catch (Exception e) {
                BreadcrumbHelper.logWarning(tag, "onSaveInstanceState: ", e);
            }
        }
        try {
            saveVariables(outState);
        } catch (Exception e) {
            BreadcrumbHelper.logWarning(tag, "onSaveInstanceState: loadVariablesOnSaveInstance: ", e);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every start, including return from another activity.
        KeyboardUtils.hideKeyboard(this);
    }

    /**
     * Replace fragment in animated transaction and launch it
     *
     * @param containerViewId TAKES CONTAINER ID
     * @param f               FRAGMENT TO BE ADDED
     */
    public synchronized final void replaceFragmentInternal(@IdRes int containerViewId, Fragment f, boolean backStack, FragmentManager fragmentManager) {
        // Always commits asynchronously; use doReplaceFragment for an immediate commit.
        doReplaceFragment(containerViewId, f, backStack, fragmentManager, false);
    }

    public synchronized final void doReplaceFragment(@IdRes int containerViewId, Fragment f, boolean backStack, FragmentManager fragmentManager, boolean commitNow) {
        fragmentManager = resolveFragmentManager(fragmentManager);
        FragmentTransaction fragmentTransaction;

        // Only back-stack replacements get a tag; untagged ones cannot be found by
        // findFragmentByTag later.
        if (backStack) {
            String key = getFragmentTag(f);
            fragmentTransaction = FragmentTransactionUtil.beginAnimatedTransaction(fragmentManager, f)
                    .replace(containerViewId, f, key)
                    .addToBackStack(key);

        } else {
            fragmentTransaction = FragmentTransactionUtil.beginAnimatedTransaction(fragmentManager, f)
                    .replace(containerViewId, f);
        }
        // commitNow must stay false when backStack is true, because the library rejects immediate
        // commits of transactions added to the back stack.
        if (commitNow) {
            fragmentTransaction.commitNowAllowingStateLoss();
        } else
            fragmentTransaction.commitAllowingStateLoss();
    }

    /**
     * Sets view state of multi-state layout.
     */
    public void setViewState(int viewState) {
        if (stateLayout != null) {
            stateLayout.setViewState(viewState);
        } else {
            Logger.info(tag, "multiStateFrameLayout is null");
        }
    }

    @Override
    public void showSnackbar(String message) {
        // Both snackbar methods need dialogManager, so call them only after onCreate.
        dialogManager.showMessage(message);
    }

    /**
     * Shows bottom snackbar with message (with retry button if hasRetry is set).
     */
    public void showSnackbar(String message, boolean hasRetry) {
        SnackbarBuilder snackbarBuilder = new SnackbarBuilder()
                .setMessage(message)
                .setTextColor(R.color.snackbar_text)
                .setBackgroundColor(R.color.snackbar_background);
        if (hasRetry)
            snackbarBuilder.setActionText(ResourceHelper.getString(R.string.retry))
                    .setActionColor(R.color.snackbar_action)
                    .setActionListener(v -> {
                        Logger.debug(tag, "onClick() called with: v = [" + v + "]");
                        dialogManager.onSnackbarAction(message);
                    });
        // Each snackbar shown also logs a breadcrumb with the manager's last error.
        BreadcrumbHelper.logException(tag, message, dialogManager.getLastError());
        dialogManager.showSnackbar(snackbarBuilder);
    }

    /**
     * Shows error message to user
     *
     * @param messageRes resource id of string model
     */
    @Override
    public void showToastRes(@StringRes int messageRes) {
        showErrorMessage(ResourceHelper.getString(messageRes));
    }

    /**
     * Order is part of the saved format. Keyless holders are stored under their list index, so
     * overrides should call super and append, keeping save and restore indexes aligned.
     */
    protected List<VariableHolder> createVariableHolders() {
        List<VariableHolder> holders = new ArrayList<>();
        holders.add(new VariableHolder(resumed, new OnAsyncSetter<Object>() {
            @Override
            public void onResult(Object value) {
                // A non-Boolean value throws ClassCastException here, which getVariablesFromBundle
                // catches and logs.
                resumed = (boolean) value;
            }
        }));
        holders.add(new VariableHolder(firstResume, new OnAsyncSetter<Object>() {
            @Override
            public void onResult(Object value) {
                firstResume = (boolean) value;
            }
        }));
        return holders;
    }

    @Override
    public void showLoading() {
        setViewState(2);
    }

    @Override
    public BaseActivity asBaseActivity() {
        return this;
    }

    /**
     * Abstract core builder for each {@link BaseActivity} implementation.
     *
     * @param <BuilderType>      implementation type of builder
     * @param <BaseActivityType> implementation type of activity
     */
    public static abstract class CoreBuilder<BuilderType extends CoreBuilder, BaseActivityType extends BaseActivity> {

        private final String tag = getClass().getSimpleName();
        private boolean clearTaskFlag;
        private boolean reorderToFrontFlag = false;

        /**
         * @return specific activity class of builder
         */
        protected abstract Class<BaseActivityType> getActivityClass();

        /**
         * Configure specific intent
         *
         * @param intent to be configured
         * @return configured intent
         */
        protected Intent configureIntent(Intent intent) {
            return intent;
        }

        /**
         * Setup flag. Clears up all other activities.
         */
        public BuilderType setClearTask(boolean clearTask) {
            clearTaskFlag = clearTask;
            // Unchecked cast: subclasses must declare themselves as BuilderType.
            return (BuilderType) this;
        }

        public Intent getStarterIntent(Context context) {
            Logger.debug(tag, "getStarterIntent() called with: context = [" + context + "]");
            // configureIntent runs before the flags are added, so it cannot remove them.
            Intent intent = configureIntent(new Intent(context, getActivityClass()));
            if (clearTaskFlag)
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            if (reorderToFrontFlag)
                intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            return intent;
        }

        public void start(Context context) {
            Logger.debug(tag, "start() called with: context = [" + context + "]");

            Preconditions.checkFields("Builder fields are not fully loaded.",
                    context,
                    getActivityClass());
            context.startActivity(getStarterIntent(context));
        }
    }
}
