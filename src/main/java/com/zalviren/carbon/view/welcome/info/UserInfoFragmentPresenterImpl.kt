/*
 * Drives a welcome-flow profile form: on attach it shows the stored profile, it supplies a new
 * photo by picker upload or from LinkedIn, and it saves the form either as a plain profile update
 * or as a provider-based sign-up. Both save paths merge the form's fields into the session's
 * stored object, send it through userInteractor, store the result via sessionManager and reload
 * the session. Every Rx chain is registered with addDisposable, tying it to the disposable given
 * in attachView. firebaseAuthInteractor is created in attachView, so saveProfileWithProvider needs
 * the view attached first.
 */
package com.zalviren.carbon.view.welcome.info

import android.content.Intent
import android.net.Uri
import android.util.Log
import com.zalviren.carbon.R
import com.zalviren.carbon.model.entity.AccessToken
import com.zalviren.carbon.model.entity.FileUploadMetaDataHolder
import com.zalviren.carbon.model.entity.Profile
import com.zalviren.carbon.model.entity.ProviderInfo
import com.zalviren.carbon.model.entity.User
import com.zalviren.carbon.provider.helper.CarbonAppInfoHelper
import com.zalviren.carbon.provider.manager.firebase.FirebaseAuthInteractor
import com.zalviren.carbon.provider.manager.firebase.FirebaseAuthInteractorImpl
import com.zalviren.carbon.provider.manager.linkedin.LinkedInAuthInteractor
import com.zalviren.carbon.provider.manager.session.SessionManager
import com.zalviren.carbon.provider.manager.telemetry.CarbonTelemetryListener
import com.zalviren.carbon.provider.network.interactor.upload.UploadDisposableObserver
import com.zalviren.carbon.provider.network.interactor.upload.UploadInteractor
import com.zalviren.carbon.provider.network.interactor.user.UserInteractor
import com.google.firebase.auth.FirebaseUser
import com.drarerex.frame.provider.helper.Logger
import com.drarerex.frame.provider.helper.PermissionHelper
import com.drarerex.frame.provider.helper.ResourceHelper
import com.drarerex.frame.provider.utils.TextUtilsFrame
import com.drarerex.frame.provider.widget.OnAsyncSetter
import com.drarerex.frame.provider.widget.WorkerDisposableCompletableObserver
import com.drarerex.frame.provider.widget.WorkerDisposableSingleObserver
import com.drarerex.frame.view.fragment.toolbar.BaseToolbarFragmentPresenterImpl
import com.drarerex.imagepicker.PickerBuilder
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.disposables.CompositeDisposable

class UserInfoFragmentPresenterImpl(val sessionManager: SessionManager,
                                    val userInteractor: UserInteractor,
                                    private val linkedInAuthInteractor: LinkedInAuthInteractor,
                                    val telemetry: CarbonTelemetryListener,
                                    private var uploadInteractor: UploadInteractor
) : BaseToolbarFragmentPresenterImpl<UserInfoFragmentView>(), UserInfoFragmentPresenter {

    /**
     * Assigned only in initFirebaseAuth from attachView; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var firebaseAuthInteractor: FirebaseAuthInteractor

    /**
     * Hands each image the picker returns straight to the upload chain.
     */
    private val imageReceivedListener = PickerBuilder.OnImageReceivedListener { uri -> uploadFileToS3(uri) }


    /**
     * Uses the attached view's activity, so it relies on the view still being attached when the
     * picker reports a refusal.
     */
    private val permissionRefusedListener = PickerBuilder.OnPermissionRefusedListener {
        PermissionHelper.openAppSettings(view.baseActivity)
    }

    /**
     * Mutates target in place and returns that same instance; its other fields are kept, while
     * null values in source still overwrite these eight.
     */
    private fun copyProfileFields(target: Profile, source: Profile): Profile {
        target.pictureUrl = source.pictureUrl
        target.firstName = source.firstName
        target.lastName = source.lastName
        target.title = source.title
        target.company = source.company
        target.bio = source.bio
        target.placeId = source.placeId
        target.placeAddress = source.placeAddress
        return target
    }

    /**
     * Returns the profile from new profile combined with current profile
     */
    private fun initProfile(newProfile: Profile): Single<Profile> {
        // The first flatMap only re-wraps the value; the result is the session's own Profile
        // instance with the form's fields written onto it.
        return sessionManager.getProfileAsync()
                .flatMap { profile -> Single.just(profile) }
                .flatMap { profile -> Single.just(copyProfileFields(profile, newProfile)) }
    }

    /**
     * Same merge as initProfile, but it writes into user.profile and emits the whole user, so
     * sign-up sends the merged profile with the stored account data.
     */
    private fun initUser(newProfile: Profile): Single<User> {
        return sessionManager.getUserAsync()
                .flatMap { user -> Single.just(user) }
                .flatMap { user ->
                    copyProfileFields(user.profile, newProfile)
                    Single.just(user)
                }
    }

    private fun updateProfile(profile: Profile?) {
        view.showProfile(profile)
        view.refreshViews()
    }

    private fun initFirebaseAuth() {
        // Built from the attached activity, which is why it runs from attachView.
        firebaseAuthInteractor = FirebaseAuthInteractorImpl(view.baseActivity)
    }

    private fun signInToFirebase(user: User, info: ProviderInfo): Single<AccessToken> {
        // Email sign-up returns its token Single directly, skipping the custom-token and refresh
        // steps below.
        return if ("password" == info.providerType) {
            firebaseAuthInteractor.signUpWithEmail(user.email, info.commonProviderInfo)
        } else {
            // The three id-token providers share one call; an unknown type fails the chain, so the
            // sign-up observer's onError runs and onSignUpComplete never fires.
            when (info.providerType) {
                "linkedin.com", "sso", "webex" -> firebaseAuthInteractor.signInWithIdToken(info.commonProviderInfo)
                "google.com" -> firebaseAuthInteractor.firebaseAuthWithGoogle(info.googleSignInAccount)
                else -> Single.error<FirebaseUser>(RuntimeException("Unknown Provider Type"))
            }
                    .flatMap { firebaseUser ->
                        if (TextUtilsFrame.isNotEmpty(user.email)) {
                            // With a non-empty email a second sign-in by custom token follows;
                            // otherwise the first result passes on, and both cases end in
                            // refreshAccessToken for the token.
                            firebaseAuthInteractor.signInWithCustomToken(user.email)
                        } else Single.just(firebaseUser)
                    }
                    .flatMap { firebaseAuthInteractor.refreshAccessToken() }
        }
    }

    /**
     * pickerType is 1 for the first action and 0 for the second; both share the same listeners.
     */
    private fun openPicker(pickerType: Int) {
        PickerBuilder(view.baseActivity, pickerType)
                .setOnImageReceivedListener(imageReceivedListener)
                .setColor(R.color.picker_color)
                .setOnPermissionRefusedListener(permissionRefusedListener)
                .start()
    }

    private fun uploadFileToS3(uri: Uri) {
        val holder = FileUploadMetaDataHolder(34, "app", CarbonAppInfoHelper.getAppId(), null, null, "profile")

        val activity = view.baseActivity

        // The URL reaches the view twice: onString forwards it to onUploadComplete, and the
        // Single's success calls showPhoto; only the latter is moved to the main thread.
        val single = uploadInteractor.uploadFile(activity, uri, holder, object : OnAsyncSetter<String> {
            override fun onString(s: String) {
                super.onString(s)
                view.onUploadComplete(s)
            }
        }).observeOn(AndroidSchedulers.mainThread())

        addDisposable(single.subscribeWith(object : UploadDisposableObserver(view) {
            public override fun onSuccess(photoUrl: String) {
                super.onSuccess(photoUrl)
                // A failure while showing the photo is logged here instead of reaching the
                // observer's error path.
                try {
                    view.showPhoto(photoUrl)
                } catch (e: Exception) {
                    Log.e(tag, "uploadFileToS3: onSuccess: exception: ", e)
                }
            }
        }))
    }

    /**
     * Steps run strictly in order: merge, server update, local save of the returned profile,
     * telemetry, then session reload; any failure skips onProfileSaved.
     */
    override fun saveProfile(newProfile: Profile) {
        val completable = initProfile(newProfile)
                .flatMap { profile -> userInteractor.updateProfile(profile) }
                .flatMap { profile -> sessionManager.setProfileAsync(profile) }
                .flatMapCompletable { profile -> telemetry.completeProfile(profile) }
                .andThen(sessionManager.loadSession())

        addDisposable(completable.subscribeWith(object : WorkerDisposableCompletableObserver(view, true) {
            override fun onComplete() {
                super.onComplete()
                view.onProfileSaved()
            }
        }))
    }

    override fun attachView(view: UserInfoFragmentView, disposable: CompositeDisposable) {
        // Must come first so view and the disposable exist before addDisposable and
        // initFirebaseAuth use them.
        super.attachView(view, disposable)

        addDisposable(sessionManager.getProfileAsync().subscribeWith(object : WorkerDisposableSingleObserver<Profile>(view, false, false) {
            override fun onSuccess(profile: Profile) {
                super.onSuccess(profile)
                updateProfile(profile)
            }

            override fun onError(e: Throwable) {
                super.onError(e)
                // A failed load still refreshes the form, just with no profile to show.
                updateProfile(null)
            }
        }))

        initFirebaseAuth()
    }

    override fun handleActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Results are only logged; nothing is acted on here.
        Logger.log(tag, "onActivityResult() called with: requestCode = $requestCode, resultCode = $resultCode, data = $data")
    }

    override fun onThirdAction() {
        // andThen subscribes to the picture request only after authorization completes.
        val single = linkedInAuthInteractor.authorize().andThen(linkedInAuthInteractor.getProfilePictureUrl())

        addDisposable(single.subscribeWith(object : WorkerDisposableSingleObserver<String>(view, true, false) {
            override fun onSuccess(photoUrl: String) {
                super.onSuccess(photoUrl)
                view.showPhoto(photoUrl)
            }

            override fun onError(e: Throwable) {
                super.onError(e)
                // Either step failing shows the same LinkedIn error message.
                view.showError(ResourceHelper.getString(R.string.provider_error, "LinkedIn"))
            }
        }))
    }

    override fun onFirstAction() {
        openPicker(1)
    }

    override fun onSecondAction() {
        openPicker(0)
    }

    override fun saveProfileWithProvider(newProfile: Profile, providerInfo: ProviderInfo) {
        val completable = initUser(newProfile)
                .flatMap { user ->
                    signInToFirebase(user, providerInfo)
                            .flatMap { accessToken ->
                                user.token = accessToken.token
                                // The token is set on user before signUp so the request carries
                                // it; the user signUp returns is what gets stored next.
                                userInteractor.signUp(user, providerInfo)
                            }
                }
                .flatMap { user -> sessionManager.setUserAsyncV2(user) }
                .flatMapCompletable { sessionManager.loadSession() }
                .andThen(telemetry.sendString(providerInfo.providerType))

        addDisposable(completable.subscribeWith(object : WorkerDisposableCompletableObserver(view, true) {
            override fun onComplete() {
                super.onComplete()
                view.onSignUpComplete()
            }
        }))
    }
}
