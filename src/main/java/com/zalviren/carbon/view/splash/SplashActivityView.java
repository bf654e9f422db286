/*
 * Declares the splash screen's destinations, plus openStoreUrl, whose Completable the presenter
 * waits on before continuing.
 */
package com.zalviren.carbon.view.splash;

import com.drarerex.frame.view.activity.BaseActivityView;

import io.reactivex.rxjava3.core.Completable;

public interface SplashActivityView extends BaseActivityView {

	void showLoginScreen();

	void navigateToHome();

	Completable openStoreUrl(String androidStoreUrl);

	void showMigrationRequired();
}
