/*
 * Runs the settings screen's account actions: sending an app rating, logging out and deleting the
 * account. Deletion is a chain. checkDelete signs the user in again with the provider they first
 * used. It checks that the email returned matches the session email, then signs out of Firebase.
 * deleteAccount then deletes the user on the backend and clears the session. The Google path is
 * split across two calls: checkDelete parks a SingleEmitter in a field, and handleIntent completes
 * it when the sign-in activity returns. attachView must run first, because it creates the Firebase
 * interactor that every flow uses.
 */
package com.zalviren.carbon.view.home.pages.me.settings

import android.content.Intent

import com.zalviren.carbon.R
import com.zalviren.carbon.model.entity.LinkedInUser
import com.zalviren.carbon.model.entity.SSOUser
import com.zalviren.carbon.model.entity.User
import com.zalviren.carbon.provider.manager.firebase.FirebaseAuthInteractor
import com.zalviren.carbon.provider.manager.firebase.FirebaseAuthInteractorImpl
import com.zalviren.carbon.provider.manager.linkedin.LinkedInAuthInteractor
import com.zalviren.carbon.provider.manager.review.CarbonReviewManager
import com.zalviren.carbon.provider.manager.session.SessionManager
import com.zalviren.carbon.provider.manager.sso.SingleSignOnInteractor
import com.zalviren.carbon.provider.manager.telemetry.CarbonTelemetryListener
import com.zalviren.carbon.provider.manager.webex.WebexAuthInteractor
import com.zalviren.carbon.provider.network.interactor.event.EventInteractor
import com.zalviren.carbon.provider.network.interactor.user.UserInteractor
import com.google.android.gms.common.api.ApiException
import com.google.firebase.auth.FirebaseAuthInvalidCredentialsException
import com.google.firebase.auth.FirebaseUser
import com.drarerex.frame.provider.helper.Logger
import com.drarerex.frame.provider.helper.ResourceHelper
import com.drarerex.frame.provider.utils.DateHelper
import com.drarerex.frame.provider.utils.exception.OnPurposeException
import com.drarerex.frame.provider.widget.WorkerDisposableCompletableObserver
import com.drarerex.frame.provider.widget.WorkerDisposableSingleObserver
import com.drarerex.frame.view.fragment.toolbar.BaseToolbarFragmentPresenterImpl

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.core.SingleEmitter
import io.reactivex.rxjava3.disposables.CompositeDisposable

/**
 * Presenter whose dependencies all come through the constructor, except the Firebase interactor,
 * which needs the view's context and so is built in attachView.
 */
class SettingsPresenterImpl(
    private val sessionManager: SessionManager,
    private val userInteractor: UserInteractor,
    private val linkedInAuthInteractor: LinkedInAuthInteractor,
    private val singleSignOnInteractor: SingleSignOnInteractor,
    private val webexAuthInteractor: WebexAuthInteractor,
    private val eventInteractor: EventInteractor,
    private val reviewManager: CarbonReviewManager,
    private val telemetry: CarbonTelemetryListener
) : BaseToolbarFragmentPresenterImpl<SettingsView>(), SettingsPresenter {

    /**
     * Assigned only in initFirebaseAuthInteractor; any use before attachView throws
     * UninitializedPropertyAccessException, as Kotlin does for an unset lateinit.
     */
    private lateinit var firebaseAuthInteractor: FirebaseAuthInteractor
    /**
     * Links the Google branch of checkDelete to handleIntent: checkDelete stores the emitter of
     * the pending Single here and handleIntent resolves it.
     */
    private var emitter: SingleEmitter<String>? = null

    override fun attachView(view: SettingsView, compositeDisposable: CompositeDisposable) {
        super.attachView(view, compositeDisposable)
        // Runs after super.attachView because the interactor is built from the attached view's
        // context.
        initFirebaseAuthInteractor()
    }

    override fun sendAppReview(checked: Boolean, feedback: String) {
        val now = DateHelper.getCurrentTime()
        // Records the rating choice and feedback under the "rate-us" key, stamped with the current
        // time from DateHelper.
        val completable = eventInteractor.updateEventDetails(checked, feedback, "rate-us", now)
        addDisposable(completable.subscribeWith(object : WorkerDisposableCompletableObserver(view, false) {}))
    }

    /**
     * Synchronized on the presenter, so two overlapping calls cannot build delete chains at the
     * same time.
     */
    @Synchronized
    override fun checkDelete() {
        val loggedInUser: User? = sessionManager.user
        // With no session user there is nothing to re-authenticate, so the screen falls back to a
        // plain logout.
        if (loggedInUser == null) {
            logout()
            return
        }

        val loggedInEmail: String? = loggedInUser.email
        // When the session user has no email, no match can be checked, so nothing is started and
        // no message is shown.
        if (loggedInEmail != null) {
            // Sends the auth-state event with false before any re-authentication starts; the error
            // path further down sends it again with true.
            val completable: Completable = SessionManager.fireUpdateFirebaseAuthStateListenerEvent(
                eventBusManager, false
            )
                .andThen(userInteractor.getSignInProvider())
                .flatMap { provider: String ->
                    Logger.d(tag, "provider: $provider")
                    // Every branch resolves to a Single of the email that the provider just
                    // authenticated, which the flatMapCompletable below compares with the session
                    // email.
                    when {
                        provider == "password" -> {
                            // The password comes from the value the user entered on the view and
                            // is checked by signing in to Firebase again with the session email.
                            view.settingValue
                                .flatMap { password: String -> firebaseAuthInteractor.signInWithEmail(loggedInEmail, password) }
                                .map { loggedInEmail }
                        }

                        // "google.com".replace(".com", "") gives "google", so this branch handles
                        // providers reported as "google".
                        provider == "google.com".replace(".com", "") -> {
                            // The Single stays pending until handleIntent delivers the Google
                            // sign-in result through the stored emitter. The Firebase account is
                            // deleted only when the returned email matches the session user.
                            Single.create<String> { emitter: SingleEmitter<String> ->
                                this@SettingsPresenterImpl.emitter = emitter
                                // Starts the Google sign-in activity; its result comes back
                                // through handleIntent.
                                view.startIntent(firebaseAuthInteractor.googleSignInClient.signInIntent)
                            }.flatMap { email: String ->
                                if (email == loggedInEmail) {
                                    // In this branch the Firebase account is deleted before the
                                    // email is passed on.
                                    val deleteTask: Completable = firebaseAuthInteractor.deleteAccount()
                                    deleteTask.andThen(Single.just(email))
                                } else {
                                    // On a mismatch the foreign email is passed on unchanged, so
                                    // the comparison below fails the chain.
                                    Single.just(email)
                                }
                            }
                        }

                        // "linkedin.com".replace(".com", "") gives "linkedin".
                        provider == "linkedin.com".replace(".com", "") -> {
                            view.showProgressDialog()
                            // Authenticates with LinkedIn and loads the LinkedIn user.
                            linkedInAuthInteractor.authenticate()
                                .andThen(linkedInAuthInteractor.getLinkedInUser())
                                .flatMap { linkedInUser: LinkedInUser ->
                                    val email = linkedInUser.email
                                    // The backend turns the LinkedIn uid, email and access token
                                    // into a custom token. Firebase signs in with that token, and
                                    // the LinkedIn email is emitted.
                                    userInteractor.createLinkedInCustomToken(
                                        linkedInUser.uid,
                                        email,
                                        "linkedin",
                                        linkedInAuthInteractor.getAccessToken()
                                    ).flatMap { idToken: String ->
                                        firebaseAuthInteractor.signInWithIdToken(idToken)
                                    }
                                        .flatMap { Single.just(email) }
                                }
                        }

                        // The Webex user is looked up by the session email; its customToken signs
                        // in to Firebase, and the Webex email is emitted for comparison.
                        provider == "webex" -> {
                            view.showProgressDialog()
                            webexAuthInteractor.getWebexUser(loggedInEmail)
                                .flatMap { webexUser ->
                                    firebaseAuthInteractor.signInWithIdToken(webexUser.customToken)
                                        .flatMap { Single.just(webexUser.email) }
                                }
                        }

                        else -> {
                            // provider is sso
                            view.showProgressDialog()
                            // Any provider not matched above falls through to the SSO path: the
                            // SSO user's uid, email and idToken are exchanged for a custom token
                            // before the Firebase sign-in.
                            singleSignOnInteractor.getSSOUser()
                                .flatMap { ssoUser: SSOUser ->
                                    userInteractor.createSsoCustomToken(
                                        ssoUser.uid, ssoUser.email, ssoUser.idToken
                                    )
                                        .flatMap { idToken: String ->
                                            firebaseAuthInteractor.signInWithIdToken(idToken)
                                        }
                                        .flatMap { Single.just(ssoUser.email) }
                                }
                        }
                    }
                }
                .flatMapCompletable { email: String ->
                    Completable.create {
                        // The progress dialog is hidden here, whether or not the emails match.
                        Logger.d(tag, "loggedInEmail: $email")
                        view.hideProgressDialog()
                        // Example: the session has a@x and re-auth returns a@x, so the chain
                        // completes; if it returns b@x instead, the chain fails.
                        if (loggedInEmail == email) {
                            it.onComplete()
                            return@create
                        }
                        // This error marks a mismatch; buildErrorMessage turns a
                        // NullPointerException into the T4 string formatted with the session
                        // email.
                        it.onError(NullPointerException())
                    }
                }

            // On success the chain goes on to Firebase signOut. Any error, including one from
            // signOut, first sends the auth-state event with true and then re-emits the original
            // error.
            val clearSessionTask: Completable =
                completable.andThen(firebaseAuthInteractor.signOut())
                    .onErrorResumeNext { throwable: Throwable ->
                        val clearSessionTask1 =
                            SessionManager.fireUpdateFirebaseAuthStateListenerEvent(
                                eventBusManager,
                                true
                            )
                        clearSessionTask1.andThen(Completable.error(throwable))
                    }

            // Results are delivered on the Android main thread, because both callbacks touch the
            // view.
            addDisposable(clearSessionTask.observeOn(AndroidSchedulers.mainThread()).subscribeWith(object :
                WorkerDisposableCompletableObserver(view, true, false) {
                override fun onComplete() {
                    super.onComplete()
                    // Only after re-auth and Firebase sign-out succeed is the backend user deleted
                    // and the session cleared.
                    deleteAccount()
                }

                override fun onError(e: Throwable) {
                    super.onError(e)
                    view.hideProgressDialog()
                    // The error message is chosen by the type of the failure; see
                    // buildErrorMessage.
                    view.showErrorMessage(buildErrorMessage(e, loggedInEmail))
                }
            }))
        }
    }

    override fun logout() {
        Logger.d(tag, "logout() called")
        val clearSessionTask: Completable = buildClearSessionTask()
        // Detaches the device through the backend before clearing local state; andThen means the
        // session is not cleared if that call fails.
        val detachDeviceTask = userInteractor.logout().andThen(clearSessionTask)
        val task: Completable = detachDeviceTask.observeOn(AndroidSchedulers.mainThread())
        addDisposable(task.subscribeWith(object : WorkerDisposableCompletableObserver(view, true) {
            override fun onComplete() {
                super.onComplete()
                try {
                    // Exceptions thrown by the view here are logged and not passed on, so a
                    // completed logout is never reported as an error.
                    view.showLoading()
                } catch (e: Exception) {
                    Logger.e(this.tag, "logout: onComplete: ", e)
                }
            }
        }))
    }

    override fun handleIntent(intent: Intent) {
        // Turns the Google sign-in activity result into a FirebaseUser.
        val single = firebaseAuthInteractor.handleSignInResult(intent)
        addDisposable(single.subscribeWith(object :
            WorkerDisposableSingleObserver<FirebaseUser>(view, false, false) {
            override fun onSuccess(firebaseUser: FirebaseUser) {
                super.onSuccess(firebaseUser)
                // Resolves the pending Google Single only while its subscriber is still attached.
                // A FirebaseUser without an email sends nothing, so that Single stays pending.
                if (emitter != null && !emitter!!.isDisposed) {
                    firebaseUser.email?.let { emitter?.onSuccess(it) }
                }
            }

            override fun onError(e: Throwable) {
                super.onError(e)
                if (emitter != null && !emitter!!.isDisposed) {
                    // Sign-in failures reach the checkDelete chain, whose error path sends the
                    // auth-state event with true and shows a message.
                    emitter?.onError(e)
                }
            }
        }))
    }

    // region helper methods

    private fun buildClearSessionTask(): Completable {
        // Builds the shared session-clearing Completable from the Firebase, event bus, review,
        // session and telemetry managers; logout and deleteAccount both use it.
        return SessionManager.clearSessionTask(
            firebaseAuthInteractor,
            eventBusManager,
            reviewManager,
            sessionManager,
            telemetry
        )
    }

    /**
     * Synchronized like checkDelete; it is called from that chain's onComplete.
     */
    @Synchronized
    private fun deleteAccount() {
        Logger.d(tag, "deleteAccount() called")
        // Reads the session user asynchronously and deletes it on the backend by id; the session
        // is cleared only if that deletion succeeds.
        val deleteTask = sessionManager.getUserAsync()
            .flatMapCompletable { loggedInUser: User ->
                userInteractor.deleteUser(
                    loggedInUser.id
                )
            }
        val clearSessionTask: Completable = deleteTask.andThen(buildClearSessionTask())

        val task: Completable = clearSessionTask.observeOn(AndroidSchedulers.mainThread())
        addDisposable(task.subscribeWith(object : WorkerDisposableCompletableObserver(view, true) {
            override fun onComplete() {
                super.onComplete()
                try {
                    // As in logout, view exceptions at this point are only logged.
                    view.showLoading()
                } catch (e: Exception) {
                    Logger.e(this.tag, "deleteAccount: onComplete: ", e)
                }
            }
        }))
    }

    /**
     * Maps a failure to a user-facing text. OnPurposeException and
     * FirebaseAuthInvalidCredentialsException show their own messages. NullPointerException (the
     * email mismatch) and ApiException get T4 formatted with the session email, and anything else
     * gets K3.
     */
    private fun buildErrorMessage(e: Throwable, loggedInEmail: String?): String? {
        return when (e) {
            is OnPurposeException -> {
                e.message
            }
            is FirebaseAuthInvalidCredentialsException -> {
                e.localizedMessage
            }
            is NullPointerException -> {
                ResourceHelper.getFormattedString(R.string.T4, loggedInEmail)
            }
            is ApiException -> {
                ResourceHelper.getFormattedString(R.string.T4, loggedInEmail)
            }
            else -> {
                ResourceHelper.getString(R.string.K3)
            }
        }
    }

    private fun initFirebaseAuthInteractor() {
        // A new interactor is created on every attachView, bound to the context of the view now
        // attached.
        firebaseAuthInteractor =
            FirebaseAuthInteractorImpl(view.getViewContext())
    }

    // endregion
}
