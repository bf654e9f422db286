/*
 * Full-screen splash activity that acts as the view for its presenter, which picks the next step
 * by calling showLoginScreen, navigateToHome, showMigrationRequired or openStoreUrl. Dagger
 * injects the presenter in onPostInit, and createPresenter hands that same field to the base
 * class, so injection must have run before the presenter is requested. Extras from the launching
 * intent, or the newest one after onNewIntent, are kept in extrasBundle and passed on to the home
 * screen. Screens are opened through builders with setClearTask(true).
 */
package com.zalviren.carbon.view.splash;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import butterknife.BindView;

import com.zalviren.carbon.R;
import com.zalviren.carbon.core.CarbonApp;
import com.zalviren.carbon.view.home.HomeActivity;
import com.zalviren.carbon.view.welcome.WelcomeActivity;
import com.bumptech.glide.request.RequestOptions;
import com.drarerex.frame.provider.builder.AlertDialogBuilder;
import com.drarerex.frame.provider.helper.Logger;
import com.drarerex.frame.provider.helper.ResourceHelper;
import com.drarerex.frame.provider.manager.GlideProvider;
import com.drarerex.frame.provider.manager.OpenUriProvider;
import com.drarerex.frame.provider.utils.WindowHelper;
import com.drarerex.frame.view.activity.BaseActivity;
import com.drarerex.frame.view.helper.MultiStateFrameLayout;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Completable;
import io.reactivex.rxjava3.observers.DisposableCompletableObserver;

import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

public class SplashScreenActivity extends BaseActivity<SplashActivityView, SplashActivityPresenter> implements SplashActivityView {

    /**
     * Filled by SplashScreenActivity_ViewBinding from the layout, and set back to null by its
     * unbind.
     */
    @BindView(R.id.Z5)
    protected MultiStateFrameLayout multiStateFrameLayout;
    @BindView(R.id.C3)
    protected AppCompatImageView imageSplash;
    @Inject
    protected SplashActivityPresenter presenter;

    /**
     * Extras of the latest intent, set in initExtras and replaced in onNewIntent; when null,
     * navigateToHome starts home without extras.
     */
    @Nullable
    private Bundle extrasBundle;

    /**
     * Gives SplashScreenActivity as its class to the base builder, which lets goToHome start this
     * activity again.
     */
    public static class Builder extends BaseActivity.CoreBuilder<Builder, SplashScreenActivity> {

        @Override
        protected Class<SplashScreenActivity> getActivityClass() {
            return SplashScreenActivity.class;
        }
    }

    @Override
    protected SplashActivityView createView() { return this; }

    @Override
    protected SplashActivityPresenter createPresenter() { return presenter; }

    @Override
    protected void onPostInit() {
        super.onPostInit();

        // Sets presenter; createPresenter returns this field, so it is null if asked for before
        // this call.
        CarbonApp.getInstance().getAppComponent().inject(this);
    }

    @Override
    protected void initExtras(@NonNull Bundle extrasBundle) {
        super.initExtras(extrasBundle);

        this.extrasBundle = extrasBundle;
    }

    @Override
    protected void onPreInit() {
        super.onPreInit();

        WindowHelper.setFullScreen(getWindow(), true);
    }

    @Override
    protected int getLayoutResId() { return R.layout.n; }

    @Override
    protected MultiStateFrameLayout createStateLayout() {
        return multiStateFrameLayout;
    }

    @Override
    protected void initViews() {
        super.initViews();

        // Center-crop scales the drawable to fill imageSplash and trims any overflow instead of
        // leaving empty bands.
        GlideProvider.loadImage(this, R.drawable.r, imageSplash, RequestOptions.centerCropTransform());
    }

    // Restarts the splash screen with a cleared task.
    public void goToHome() {
        new Builder()
                .setClearTask(true)
                .start(this);
    }

    @Override
    public void showLoginScreen() {
        // Waits the number of seconds in R.integer.c on the main thread before opening the welcome
        // screen; for example, a value of 2 opens it two seconds after this call. The subscription
        // goes to addDisposable rather than being left loose.
        addDisposable(Completable.timer(ResourceHelper.getInteger(R.integer.c), TimeUnit.SECONDS, AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableCompletableObserver() {
                    @Override
                    public void onComplete() {
                        Logger.d(tag, "onComplete() called");

                        new WelcomeActivity.Builder()
                                .setClearTask(true)
                                .start(SplashScreenActivity.this);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The error is only logged, so the welcome screen does not open and the
                        // splash stays.
                        Logger.e(tag, "onError: ", e);
                    }
                }));
    }

    @Override
    public void navigateToHome() {
        // When extras were saved, the starter intent is built by hand so they can be copied onto
        // it; otherwise the builder starts home directly.
        final HomeActivity.Builder homeActivityStarter = new HomeActivity.Builder().setClearTask(true);
        if (null != extrasBundle) {
            Intent homeIntent = homeActivityStarter.getStarterIntent(this);
            homeIntent.putExtras(extrasBundle);
            startActivity(homeIntent);
        } else {
            homeActivityStarter.start(this);
        }
    }

    @Override
    public void showMigrationRequired() {
        // The dialog cannot be cancelled, so the user must choose: the positive button runs
        // goToHome and the negative button asks the presenter to retry.
        dialogManager.showDialog(new AlertDialogBuilder()
                .setTitle(R.string.u1)
                .setMessage(R.string.v1)
                .setCancelable(false)
                .setPositiveButton(R.string.s4)
                .setPositiveClickListener(this::onHomeDialogClick)
                .setNegativeButton(R.string.W4)
                .setNegativeClickListener(this::onRetryDialogClick));
    }

    @Override
    public Completable openStoreUrl(String storeUrl) {
        // Nothing is shown until the returned Completable is subscribed, and each subscription
        // shows the dialog once.
        return Completable.create(emitter -> showOpenUriDialog(storeUrl));
    }

    private void onRetryDialogClick(DialogInterface dialog, int which) {
        presenter.retry();
    }

    private void onHomeDialogClick(DialogInterface dialog, int which) {
        goToHome();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        Logger.d(tag, "onNewIntent() called with: intent = [" + intent + "]");
        // getExtras can return null, which clears the saved bundle so later home navigation
        // carries no extras.
        this.extrasBundle = intent.getExtras();
    }

    private void showOpenUriDialog(String storeUrl) {
        // The dialog cannot be cancelled and has only one button, so the user can leave it only by
        // opening the store link.
        dialogManager.showDialog(new AlertDialogBuilder()
                .setTitle(R.string.w0)
                .setMessage(R.string.v0)
                .setCancelable(false)
                .setPositiveButton(R.string.D2)
                .setPositiveClickListener((dialog, which) -> {
                    // Shows the dialog again so it stays up after the link is opened.
                    showOpenUriDialog(storeUrl);
                    // Runs after the dialog is shown again, so returning from the link finds the
                    // dialog still up.
                    OpenUriProvider.openUri(this, storeUrl);
                })
        );
    }
}
