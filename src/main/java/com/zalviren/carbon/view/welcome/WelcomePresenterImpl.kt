/*
 * Drives the welcome screen's sign-in for email, Google, Webex, SSO and LinkedIn. Each entry point
 * first gets the provider's user and asks the backend whether the account is new, through
 * checkContinueFlow or continueWithWebex, then hands the result to dispatchSignIn. A new account
 * goes through a provider-specific sign-up call and the view shows the user info. An existing
 * account signs into Firebase, exchanges the Firebase token for a backend login, stores and loads
 * the session, and opens the splash screen. attachView must run before any of these, because it
 * creates firebaseAuthInteractor; every subscription is handed to addDisposable.
 */
package com.zalviren.carbon.view.welcome

import android.content.Intent
import com.zalviren.carbon.R
import com.zalviren.carbon.model.entity.ContinueResultHolder
import com.zalviren.carbon.model.entity.LinkedInUser
import com.zalviren.carbon.model.entity.ProviderInfo
import com.zalviren.carbon.model.entity.SSOUser
import com.zalviren.carbon.model.entity.User
import com.zalviren.carbon.model.entity.WebexUser
import com.zalviren.carbon.model.event.FirebaseEmailEvent
import com.zalviren.carbon.provider.manager.firebase.FirebaseAuthInteractor
import com.zalviren.carbon.provider.manager.firebase.FirebaseAuthInteractorImpl
import com.zalviren.carbon.provider.manager.linkedin.LinkedInAuthInteractor
import com.zalviren.carbon.provider.manager.session.SessionManager
import com.zalviren.carbon.provider.manager.sso.SingleSignOnInteractor
import com.zalviren.carbon.provider.manager.telemetry.CarbonTelemetryListener
import com.zalviren.carbon.provider.manager.webex.WebexAuthInteractor
import com.zalviren.carbon.provider.network.interactor.user.UserInteractor
import com.google.common.eventbus.Subscribe
import com.drarerex.frame.provider.helper.Logger
import com.drarerex.frame.provider.helper.ResourceHelper
import com.drarerex.frame.provider.manager.OfflineErrorManager
import com.drarerex.frame.provider.utils.exception.OnPurposeException
import com.drarerex.frame.provider.widget.FrameCompletableObserver
import com.drarerex.frame.provider.widget.WorkerDisposableCompletableObserver
import com.drarerex.frame.provider.widget.WorkerDisposableSingleObserver
import com.drarerex.frame.view.activity.BaseActivityPresenterImpl
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.disposables.CompositeDisposable

class WelcomePresenterImpl(
    val sessionManager: SessionManager,
    val userInteractor: UserInteractor,
    val linkedInAuthInteractor: LinkedInAuthInteractor,
    private val singleSignOnInteractor: SingleSignOnInteractor,
    private val webexAuthInteractor: WebexAuthInteractor,
    private val telemetry: CarbonTelemetryListener
) : BaseActivityPresenterImpl<WelcomeView>(), WelcomePresenter {

    /**
     * Assigned only in initFirebase, so reading it before attachView (for example through
     * getSignInIntent2) throws UninitializedPropertyAccessException.
     */
    private lateinit var firebaseAuthInteractor: FirebaseAuthInteractor

    /**
     * Shared end point of both Firebase sign-in paths: the splash screen opens only when the whole
     * completable chain succeeds, and errors are left to the base observer. The observer is
     * returned so the caller can register it with addDisposable.
     */
    private fun subscribeCompletable(completable: Completable) =
        completable.subscribeWith(object : WorkerDisposableCompletableObserver(view, true) {
            override fun onComplete() {
                super.onComplete()
                view.openSplashScreen()
            }
        })

    /**
     * A new user goes on to sign-up, an existing one signs in through Firebase.
     */
    private fun dispatchSignIn(
        isSignUp: Boolean, providerInfo: ProviderInfo,
        linkedInUser: LinkedInUser? = null, ssoUser: SSOUser? = null, webexUser: WebexUser? = null
    ) {
        if (isSignUp) {
            completeProviderSignIn(providerInfo, linkedInUser, ssoUser, webexUser)
        } else {
            signInWithFirebase(providerInfo)
        }
    }

    private fun signInWithFirebase(providerInfo: ProviderInfo) {
        view.showLoading()
        // The Webex, SSO and LinkedIn flows all put a backend-issued custom token into
        // ProviderInfo, so one signInWithIdToken call serves all three. An unknown type becomes an
        // error Single, so the failure reaches the observer instead of being thrown here.
        val singleFirebaseUser = when (providerInfo.providerType) {
            "google.com" ->
                firebaseAuthInteractor.firebaseAuthWithGoogle(providerInfo.googleSignInAccount)
            "webex", "sso", "linkedin.com" ->
                firebaseAuthInteractor.signInWithIdToken(providerInfo.commonProviderInfo)
            else ->
                Single.error(RuntimeException("Unknown Provider Type"))
        }
        // The order is Firebase sign-in, then a token refresh, then the backend login with that
        // token. For example, an existing Google user runs firebaseAuthWithGoogle, then
        // refreshAccessToken, then loginWithToken(token, "google.com").
        singleFirebaseUser
            .flatMap {
                firebaseAuthInteractor.refreshAccessToken()
            }.flatMapCompletable {
                loginAndLoadSession(it.token, providerInfo.providerType)
            }.let {
                addDisposable(subscribeCompletable(it))
            }
    }

    private fun completeProviderSignIn(
        providerInfo: ProviderInfo,
        linkedInUser: LinkedInUser?,
        ssoUser: SSOUser?,
        webexUser: WebexUser?
    ) {
        // Each caller fills in only the user object for its own provider, so only the matching
        // branch gets a non-null argument. For instance, signInWithSso passes ssoUser, and the
        // webex and linkedin arguments stay null. Google instead reads the account stored in
        // providerInfo.
        val singleSignUp = when (providerInfo.providerType) {
            "google.com" ->
                userInteractor.signUpWithGoogle(providerInfo.googleSignInAccount)
            "webex" ->
                userInteractor.signUpWithWebex(webexUser)
            "sso" ->
                userInteractor.signUpWithSso(ssoUser)
            "linkedin.com" ->
                userInteractor.signUpWithLinkedIn(linkedInUser)
            else ->
                Single.error(RuntimeException("Unknown Provider Type"))
        }
        addDisposable(singleSignUp.subscribeWith(object : WorkerDisposableSingleObserver<User>(view, true) {
            override fun onSuccess(user: User) {
                super.onSuccess(user)
                // Sign-up ends by showing the user info for this provider. No session is loaded
                // and the splash screen is not opened on this path.
                view.showUserInfo(providerInfo)
            }
        }))
    }

    /**
     * setUserAsyncV2 must finish before loadSession runs, and the telemetry completable is
     * concatenated, so it runs only after the session has loaded. completeString is called when
     * the chain is built, not when it is subscribed, and a null result is replaced by an empty
     * complete.
     */
    private fun loginAndLoadSession(token: String, providerType: String): Completable {
        return userInteractor.loginWithToken(token, providerType)
            .flatMap {
                sessionManager.setUserAsyncV2(it)
            }.flatMapCompletable {
                sessionManager.loadSession()
            }.concatWith(telemetry.completeString(providerType) ?: Completable.complete())
    }

    /**
     * Wraps a provider failure in OnPurposeException with a user-facing message. An offline error
     * gives the no-internet text. Any other error gives provider_sign_in_failed, e.g. "sso" is
     * formatted with "SSO".
     */
    private fun toProviderException(e: Throwable, providerType: String): Throwable {
        return OnPurposeException(
            if (OfflineErrorManager.isOfflineError(e))
                ResourceHelper.getString(R.string.no_internet_connection)
            else
                getProviderName(providerType)
        )
    }

    /**
     * Throws for any type other than the four listed, "password" included. In this code it is only
     * reached with those four literals.
     */
    private fun getProviderName(providerType: String) = when (providerType) {
        "webex" -> ResourceHelper.getFormattedString(R.string.provider_sign_in_failed, "Webex")
        "sso" -> ResourceHelper.getFormattedString(R.string.provider_sign_in_failed, "SSO")
        "google.com" -> ResourceHelper.getFormattedString(R.string.provider_sign_in_failed, "Google")
        "linkedin.com" -> ResourceHelper.getFormattedString(R.string.provider_sign_in_failed, "LinkedIn")
        else -> throw RuntimeException("Unknown Provider Type")
    }

    private fun initFirebase() {
        // The implementation needs the activity from the view, which is why it can only be built
        // once the view is attached.
        firebaseAuthInteractor = FirebaseAuthInteractorImpl(view.asBaseActivity())
        observeFirebaseState()
    }

    private fun initLinkedIn() {
        addDisposable(
            linkedInAuthInteractor.initialize()
                .subscribeWith(FrameCompletableObserver())
        )
    }

    /**
     * Brings Firebase online and checks its session state, as the splash does; an account that is
     * still signed in stays as it is.
     */
    private fun observeFirebaseState() {
        addDisposable(
            firebaseAuthInteractor.setOfflineMode(false)
                .subscribeWith(FrameCompletableObserver())
        )
    }

    override fun attachView(view: WelcomeView, disposable: CompositeDisposable) {
        // The base class attaches the view first, because initFirebase reads
        // view.asBaseActivity().
        super.attachView(view, disposable)

        initFirebase()
        initLinkedIn()
    }

    override fun getSignInIntent2(): Intent = firebaseAuthInteractor.googleSignInClient.signInIntent

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        Logger.debug(tag, "onActivityResult() called with: requestCode = $requestCode, resultCode = $resultCode, data = $data")
    }

    override fun signInWithEmail(email: String) {
        // Email sign-in is checked as provider "password" with no provider id. If the backend
        // reports that the address belongs to Webex, the Webex flow takes over with the same
        // email. Otherwise the password screen opens and is told whether this is a sign-up.
        addDisposable(userInteractor.checkContinueFlow(email, "password", null)
            .subscribeWith(object : WorkerDisposableSingleObserver<ContinueResultHolder>(view, true) {
                override fun onSuccess(result: ContinueResultHolder) {
                    super.onSuccess(result)
                    if ("webex" == result.providerType) {
                        signInWithWebex(email)
                    } else {
                        view.openPasswordScreen(result.isSignup)
                    }
                }
            }))
    }

    @Subscribe
    @Synchronized
    internal fun handleFirebaseEmailEvent(firebaseEmailEvent: FirebaseEmailEvent) {
        // A new email user is shown the info screen with a password ProviderInfo. An existing one
        // signs into Firebase and logs in with that token directly, with no refreshAccessToken
        // step, unlike signInWithFirebase.
        if (firebaseEmailEvent.isSignUp) {
            view.showUserInfo(
                ProviderInfo(
                    "password",
                    firebaseEmailEvent.password, null
                )
            )
        } else {
            firebaseAuthInteractor.signInWithEmail(firebaseEmailEvent.email, firebaseEmailEvent.password)
                .flatMapCompletable {
                    loginAndLoadSession(it.token, "password")
                }.let {
                    addDisposable(subscribeCompletable(it))
                }
        }
    }

    override fun signInWithGoogle(intent: Intent) {
        // Only errors from getting the Google account are turned into provider messages; backend
        // errors pass through unchanged. The account id is sent to checkContinueFlow and kept in
        // ProviderInfo for the Firebase step.
        addDisposable(firebaseAuthInteractor.getSignInResult(intent)
            .onErrorResumeNext { Single.error(toProviderException(it, "google.com")) }
            .flatMap { googleSignInAccount ->
                userInteractor.checkContinueFlow(googleSignInAccount.email, "google.com", googleSignInAccount.id)
                    .flatMap {
                        // The continue result is paired with the provider info so the observer has
                        // both for dispatchSignIn.
                        Single.just(
                            Pair(it, ProviderInfo(googleSignInAccount, googleSignInAccount.id))
                        )
                    }
            }.subscribeWith(object : WorkerDisposableSingleObserver<Pair<ContinueResultHolder, ProviderInfo>>(view, false) {
                override fun onSuccess(result: Pair<ContinueResultHolder, ProviderInfo>) {
                    super.onSuccess(result)
                    dispatchSignIn(result.first.isSignup, result.second)
                }
            }))
    }

    override fun signInWithWebex(email: String?) {
        // continueWithWebex returns the Webex user with its continueFlow and customToken set. A
        // value of "sign-up" routes to sign-up; any other value, e.g. "sign-in", leads to Firebase
        // sign-in with customToken.
        addDisposable(webexAuthInteractor.getWebexUser(email)
            .onErrorResumeNext { Single.error(toProviderException(it, "webex")) }
            .flatMap { webexUser -> userInteractor.continueWithWebex(webexUser) }
            .subscribeWith(object : WorkerDisposableSingleObserver<WebexUser>(view, false) {
                override fun onSuccess(webexUser: WebexUser) {
                    super.onSuccess(webexUser)
                    dispatchSignIn(
                        isSignUp = webexUser.continueFlow == "sign-up",
                        providerInfo = ProviderInfo(
                            "webex",
                            webexUser.customToken,
                            webexUser.id
                        ), webexUser = webexUser
                    )
                }
            }))
    }

    override fun signInWithSso() {
        // Here the custom token is fetched before checkContinueFlow, and both use the SSO uid and
        // email.
        addDisposable(singleSignOnInteractor.getSSOUser()
            .onErrorResumeNext { Single.error(toProviderException(it, "sso")) }
            .flatMap { ssoUser ->
                userInteractor.getSsoCustomToken(ssoUser.uid, ssoUser.email, ssoUser.idToken)
                    .flatMap { customToken ->
                        userInteractor.checkContinueFlow(ssoUser.email, "sso", ssoUser.uid)
                            .flatMap {
                                // The Triple keeps ssoUser so that the sign-up branch can pass it
                                // to signUpWithSso.
                                Single.just(
                                    Triple(
                                        it, ProviderInfo(
                                            "sso",
                                            customToken, ssoUser.uid
                                        ), ssoUser
                                    )
                                )
                            }
                    }
            }.subscribeWith(object : WorkerDisposableSingleObserver<Triple<ContinueResultHolder, ProviderInfo, SSOUser>>(view, false) {
                override fun onSuccess(result: Triple<ContinueResultHolder, ProviderInfo, SSOUser>) {
                    super.onSuccess(result)
                    dispatchSignIn(result.first.isSignup, result.second, ssoUser = result.third)
                }
            }))
    }

    override fun signInWithLinkedIn() {
        addDisposable(linkedInAuthInteractor.signIn()
            .onErrorResumeNext { Single.error(toProviderException(it, "linkedin.com")) }
            .flatMap { linkedInUser ->
                userInteractor.checkContinueFlow(linkedInUser.email, "linkedin.com", linkedInUser.uid)
                    .flatMap {
                        // The custom token is requested after checkContinueFlow, with the access
                        // token read from the interactor at that moment. The backend receives
                        // "linkedin" here, while ProviderInfo uses "linkedin.com", which is the
                        // value that the when branches match.
                        userInteractor.getLinkedInCustomToken(linkedInUser.uid, linkedInUser.email, "linkedin", linkedInAuthInteractor.getAccessToken())
                            .flatMap { token ->
                                Single.just(
                                    Triple(
                                        it, ProviderInfo(
                                            "linkedin.com",
                                            token, linkedInUser.uid
                                        ), linkedInUser
                                    )
                                )
                            }
                    }
            }.subscribeWith(object : WorkerDisposableSingleObserver<Triple<ContinueResultHolder, ProviderInfo, LinkedInUser>>(view, false) {
                override fun onSuccess(result: Triple<ContinueResultHolder, ProviderInfo, LinkedInUser>) {
                    super.onSuccess(result)
                    // Only linkedInUser is passed, so the sign-up branch for "linkedin.com"
                    // receives it and the other user arguments stay null.
                    dispatchSignIn(result.first.isSignup, result.second, linkedInUser = result.third)
                }
            }))
    }
}
