/*
 * Runs the start-up checks behind the splash screen and tells the view where to go next: home,
 * login, a store URL or a migration screen. On attach it reads a persisted migration flag and
 * builds one reactive chain. The chain flushes telemetry events, opens a store URL or checks the
 * local user, takes Firebase auth out of offline mode, initialises crypto and preloads events, the
 * user and connections. Server and offline failures are forgiven, while other failures reach the
 * view's error branch. The migrationNeeded field steers every branch and is cleared, both on disk
 * and in memory, only once the chain yields a result or on logout.
 */
package com.zalviren.carbon.view.splash;

import com.zalviren.carbon.R;
import com.zalviren.carbon.core.CarbonApp;
import com.zalviren.carbon.model.entity.Profile;
import com.zalviren.carbon.model.entity.User;
import com.zalviren.carbon.model.event.RemoveChangeListenerEvent;
import com.zalviren.carbon.provider.helper.CarbonAppInfoHelper;
import com.zalviren.carbon.provider.helper.RealmMigrationHelper;
import com.zalviren.carbon.provider.manager.error.InternalServerErrorManager;
import com.zalviren.carbon.provider.manager.firebase.FirebaseAuthInteractor;
import com.zalviren.carbon.provider.manager.firestore.crypto.CryptoInteractor;
import com.zalviren.carbon.provider.manager.review.CarbonReviewManager;
import com.zalviren.carbon.provider.manager.session.SessionManager;
import com.zalviren.carbon.provider.manager.telemetry.CarbonTelemetryListener;
import com.zalviren.carbon.provider.network.interactor.connection.ConnectionInteractor;
import com.zalviren.carbon.provider.network.interactor.event.EventInteractor;
import com.zalviren.carbon.provider.network.interactor.user.UserInteractor;
import com.bugsnag.android.Bugsnag;
import com.drarerex.frame.provider.helper.Logger;
import com.drarerex.frame.provider.helper.ResourceHelper;
import com.drarerex.frame.provider.manager.OfflineErrorManager;
import com.drarerex.frame.provider.utils.TextUtilsFrame;
import com.drarerex.frame.provider.utils.exception.AuthException;
import com.drarerex.frame.provider.utils.exception.OnPurposeException;
import com.drarerex.frame.provider.widget.WorkerDisposableCompletableObserver;
import com.drarerex.frame.provider.widget.WorkerDisposableSingleObserver;
import com.drarerex.frame.view.activity.BaseActivityPresenterImpl;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Completable;
import io.reactivex.rxjava3.core.CompletableEmitter;
import io.reactivex.rxjava3.core.CompletableSource;
import io.reactivex.rxjava3.core.Single;
import io.reactivex.rxjava3.core.SingleEmitter;
import io.reactivex.rxjava3.core.SingleSource;
import io.reactivex.rxjava3.disposables.CompositeDisposable;

import java.util.List;

public class SplashActivityPresenterImpl extends BaseActivityPresenterImpl<SplashActivityView> implements SplashActivityPresenter {

	private final SessionManager sessionManager;
	private final UserInteractor userInteractor;
	private final EventInteractor eventInteractor;
	private final ConnectionInteractor connectionInteractor;
	private final CryptoInteractor cryptoInteractor;
	private final CarbonReviewManager carbonReviewManager;
	private final CarbonTelemetryListener carbonTelemetryListener;
	private final FirebaseAuthInteractor firebaseAuthInteractor;
	/**
	 * Mirrors the persisted migration flag. The intro check and both error handlers read it, so it
	 * must be loaded before executeCheck and is cleared only through finishMigration.
	 */
	private boolean migrationNeeded = false;

	public SplashActivityPresenterImpl(SessionManager sessionManager, UserInteractor userInteractor,
									   EventInteractor eventInteractor, ConnectionInteractor connectionInteractor,
									   CryptoInteractor cryptoInteractor, CarbonReviewManager carbonReviewManager,
									   CarbonTelemetryListener carbonTelemetryListener,
									   FirebaseAuthInteractor firebaseAuthInteractor) {
		this.sessionManager = sessionManager;
		this.userInteractor = userInteractor;
		this.eventInteractor = eventInteractor;
		this.connectionInteractor = connectionInteractor;
		this.cryptoInteractor = cryptoInteractor;
		this.carbonReviewManager = carbonReviewManager;
		this.carbonTelemetryListener = carbonTelemetryListener;
		this.firebaseAuthInteractor = firebaseAuthInteractor;
	}

	@Override
	public void attachView(SplashActivityView view, CompositeDisposable compositeDisposable) {
		super.attachView(view, compositeDisposable);

		// Posted before the checks start, ahead of any session clearing the chain may do.
		eventBus.post(new RemoveChangeListenerEvent());

		// Must be read before executeCheck, because the chain's handlers branch on this field.
		migrationNeeded = RealmMigrationHelper.isMigrationNeeded(CarbonApp.getInstance());
		executeCheck();
	}

	@Override
	public void retry() {
		// The failed chain has already ended, so the checks simply start again from the top.
		Logger.d(tag, "retry() called");
		executeCheck();
	}

	@Override
	public void logout() {
		// Clears the session, then resets the migration flag so a later start is not sent to the
		// migration screen, and only then shows login.
		addDisposable(clearSession()
				.andThen(completeMigration())
				.subscribeWith(new WorkerDisposableCompletableObserver(view, true, false) {
					@Override
					public void onComplete() {
						super.onComplete();
						SplashActivityPresenterImpl.this.view.showLoginScreen();
					}
				}));
	}

	private Completable firebaseLogin() {
		// Any failure here becomes a session reset plus a dialog, and the chain then fails with an
		// OnPurposeException carrying the session_not_valid text.
		return firebaseAuthInteractor.setOfflineMode(false)
				.onErrorResumeNext(this::checkFirebaseLoggedIn);
	}

	private CompletableSource checkFirebaseLoggedIn(Throwable e) throws Throwable {
		Logger.e(tag, "checkFirebaseLoggedIn: apply: ", e);
		// The session is cleared before the dialog is shown, and the error is raised only after
		// the dialog completes.
		return clearSession()
				.andThen(SessionManager.showSessionNotValidDialog(view))
				.andThen(Completable.error(new OnPurposeException(ResourceHelper.getString(R.string.session_not_valid))));
	}

	private Completable checkGoingIntro2() {
		Logger.d(tag, "checkGoingIntro() called");
		// Resolves the local user, falls back on a backend fetch only during a migration, then
		// passes the profile to the telemetry listener and updates app info.
		return Single.create(this::loadLocalUser)
				.onErrorResumeNext(this::handleIntroError)
				.flatMapCompletable(this::syncProfile)
				.andThen(CarbonAppInfoHelper.updateAppInfo());
	}

	private void loadLocalUser(SingleEmitter<User> emitter) throws Throwable {
		// There are three outcomes. A token with a stored user emits the user. A token without a
		// stored user fails with OnPurposeException, which handleIntroError may recover from. No
		// session manager or an empty token fails with a plain RuntimeException, which
		// handleIntroError never recovers from.
		if (sessionManager != null && TextUtilsFrame.isNotEmpty(sessionManager.getToken())) {
			User user = sessionManager.getUser();
			if (user != null) {

				// Crash report with UserId.
				Profile profile = user.getProfile();
				// Tags later crash reports with this user's id, email and name before the user is
				// emitted.
				Bugsnag.setUser(String.valueOf(profile.getUserId()), profile.getUserEmail(), profile.getFullName());

				emitter.onSuccess(user);
				return;
			} else {
				emitter.onError(new OnPurposeException("User needs to be fetched"));
				return;
			}
		}
		emitter.onError(new RuntimeException("There is no user"));
	}

	private SingleSource<User> handleIntroError(Throwable error) throws Throwable {
		Logger.e(tag, "checkGoingIntro: apply: ", error);

		// Example: a token is present, there is no stored user and migrationNeeded is true, so an
		// OnPurposeException arrives, the check yields true and the user is fetched with
		// getMyself. With migrationNeeded false, the session is cleared and the same error goes
		// on.
		return Single.<Boolean>create(emitter -> resolveIntroCheck(error, emitter))
				.flatMap(showMigrationRequired -> resolveIntroFallback(error, showMigrationRequired));
	}

	private void resolveIntroCheck(Throwable error, SingleEmitter<? super Boolean> emitter) throws Throwable {
		emitter.onSuccess((error instanceof OnPurposeException) && migrationNeeded);
	}

	private SingleSource resolveIntroFallback(Throwable error, Boolean showMigrationRequired) throws Throwable {
		if (showMigrationRequired) {
			return userInteractor.getMyself();
		}
		// Clearing runs before the original error is re-emitted, so the session is already gone
		// when later handlers see it.
		return clearSession().andThen(Single.error(error));
	}

	private Completable clearSession() {
		// Shared by the intro fallback, the Firebase fallback and logout.
		return SessionManager.clearSessionTask(eventBus, carbonReviewManager, sessionManager, carbonTelemetryListener);
	}

	private Completable completeMigration() {
		return Completable.create(this::finishMigration);
	}

	private CompletableSource syncProfile(User user) throws Throwable {
		return carbonTelemetryListener.completeProfile(user.getProfile());
	}

	private void finishMigration(CompletableEmitter emitter) throws Throwable {
		// Both the stored flag and the in-memory copy are reset; leaving the field true would send
		// a later error to the migration screen instead of login.
		RealmMigrationHelper.setMigrationNeeded(CarbonApp.getInstance(), false);
		migrationNeeded = false;
		emitter.onComplete();
	}


	private void executeCheck() {
		// Steps run strictly in sequence, because each andThen subscribes to the next source only
		// after the previous one completes, so a failure at any step skips straight to
		// handleExecuteError. The result is observed on the main thread because the view is
		// updated there.
		addDisposable(carbonTelemetryListener.completeAllEvents()
				.andThen(eventInteractor.fetchEventUrl())
				.flatMapCompletable(this::checkAppVersion)
				.andThen(firebaseLogin())
				.andThen(cryptoInteractor.initialize(CarbonApp.getInstance()))
				.andThen(loadLastData())
				.onErrorResumeNext(this::handleExecuteError)
				.flatMap(this::completeExecuteCheck)
				.observeOn(AndroidSchedulers.mainThread())
				.subscribeWith(new WorkerDisposableSingleObserver<Boolean>(view, true, false) {
					@Override
					public void onSuccess(Boolean result) {
						super.onSuccess(result);
						Logger.d(tag, "onSuccess() executeCheck called with: result = [" + result + "]");

						// Reached with true after full success, and also after a server or offline
						// error was forgiven.
						SplashActivityPresenterImpl.this.view.navigateToHome();
					}

					@Override
					public void onError(Throwable error) {
						super.onError(error);

						Logger.e(tag, "onError: ", error);

						// This repeats the test in handleExecuteError. With migrationNeeded true,
						// that handler already turned the error into an OnPurposeException and
						// completeMigration never ran, so the flag is still set and the migration
						// screen shows. An AuthException reaching here leads to login.
						if (migrationNeeded && !(error instanceof AuthException)) {
							SplashActivityPresenterImpl.this.view.showMigrationRequired();
						} else {
							SplashActivityPresenterImpl.this.view.showLoginScreen();
						}
					}
				})
		);
	}

	private CompletableSource checkAppVersion(String storeUrl) throws Throwable {
		Logger.d(tag, "executeCheck: checkAppVersion: storeUrl: " + storeUrl);
		// A non-empty URL hands control to the view and skips the local-user check entirely;
		// otherwise the intro check runs.
		if (TextUtilsFrame.isNotEmpty(storeUrl)) {
			return view.openStoreUrl(storeUrl);
		}
		return checkGoingIntro2();
	}

	private Single<Boolean> loadLastData() {
		// Preloads events, featured events, the current user and the three connection lists; the
		// values are only logged, and the Single yields true whenever it succeeds.
		return eventInteractor.fetchAllEvents()
				.flatMap(this::loadEventsAndUser)
				.flatMap(this::loadConnections)
				.onErrorResumeNext(this::handleLastDataError);
	}

	private Single<Boolean> loadEventsAndUser(List eventList) throws Throwable {
		Logger.d(tag, "getLastDataFromBackend: getMyEvents: " + eventList);
		// The two results are combined once both succeed, and either failing fails the zip; the
		// event list passed in is only logged.
		return Single.zip(eventInteractor.fetchFeaturedEvents(),
				userInteractor.getMyself(),
				this::combineEventsAndUser);
	}

	private Single<Boolean> loadConnections(Boolean flag) throws Throwable {
		// The same false argument goes to all three calls, and all three must succeed or the whole
		// preload fails.
		return Single.zip(connectionInteractor.getConnections(false),
				connectionInteractor.getIncomingConnections(false),
				connectionInteractor.getOutgoingConnections(false),
				this::combineConnections);
	}

	private Boolean combineEventsAndUser(List eventList, User myself) throws Throwable {
		Logger.d(tag, "getLastDataFromBackend() called eventList: " + eventList);
		Logger.d(tag, "getLastDataFromBackend() called myself: " + myself);
		return true;
	}

	private Boolean combineConnections(List connectionList,
									   List incomingConnectionList,
									   List outgoingConnectionList) throws Throwable {
		Logger.d(tag, "getLastDataFromBackend() called connectionList: " + connectionList);
		Logger.d(tag, "getLastDataFromBackend() called incomingConnectionList: " + incomingConnectionList);
		Logger.d(tag, "getLastDataFromBackend() called outgoingConnectionList: " + outgoingConnectionList);
		return true;
	}

	private SingleSource handleLastDataError(Throwable error) throws Throwable {
		Logger.e(tag, "getLastDataFromBackend: apply: ", error);

		// A server-side error does not block start-up, and the preload counts as done with true;
		// any other error goes on to handleExecuteError.
		if (InternalServerErrorManager.isInternalServerError(error)) {
			return Single.just(true);
		}
		return Single.error(error);
	}

	private SingleSource<Boolean> handleExecuteError(Throwable error) throws Throwable {
		Logger.e(tag, "executeCheck: apply: ", error);

		// Checked before the server/offline leniency, so during a pending migration even an
		// offline error ends on the migration screen rather than home.
		if (migrationNeeded && !(error instanceof AuthException)) {
			return Single.error(new OnPurposeException("V6 user migration is needed"));
		}
		// Outside a migration, a server or offline failure still lets the user reach home: the
		// chain resumes with true and completeMigration runs.
		if (InternalServerErrorManager.isInternalServerError(error) || OfflineErrorManager.isOfflineError(error)) {
			return Single.just(true);
		}
		return Single.error(error);
	}

	private Single<Boolean> completeExecuteCheck(Boolean flag) throws Throwable {
		// Runs only when a Boolean reached this point, so the migration flag is cleared after
		// success or a forgiven error, never after a failure.
		return completeMigration()
				.andThen(Single.just(flag));
	}
}
