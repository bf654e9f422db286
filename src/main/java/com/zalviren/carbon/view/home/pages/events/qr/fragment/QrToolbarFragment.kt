/*
 * Shows the current profile next to a QR image for one event component and lets the user share
 * that image. The Builder sets eventId and componentId on the new instance, and createVariables
 * exposes both fields through setters. onViewCreated needs both ids before it asks the presenter
 * to load the QR, which comes back through fillQr2. A load error or a missing id ends in
 * onMeetingProposed, which leaves the screen. The download menu action requests storage
 * permissions, and once they are all granted it reports telemetry and shares a picture of the QR
 * view.
 */
package com.zalviren.carbon.view.home.pages.events.qr.fragment

import android.Manifest
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.util.Log
import android.view.MenuItem
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import butterknife.BindView

import com.zalviren.carbon.R
import com.zalviren.carbon.provider.helper.EventHelper
import com.zalviren.carbon.provider.manager.session.SessionManager
import com.zalviren.carbon.provider.manager.telemetry.CarbonTelemetryListener
import com.zalviren.carbon.view.home.pages.events.landing.EventLandingFragment
import com.bumptech.glide.request.RequestOptions
import com.karumi.dexter.Dexter
import com.karumi.dexter.MultiplePermissionsReport
import com.karumi.dexter.PermissionToken
import com.karumi.dexter.listener.DexterError
import com.karumi.dexter.listener.PermissionRequest
import com.karumi.dexter.listener.multi.MultiplePermissionsListener
import com.drarerex.frame.model.VariableHolder
import com.drarerex.frame.provider.helper.Logger
import com.drarerex.frame.provider.helper.PermissionHelper
import com.drarerex.frame.provider.helper.ResourceHelper
import com.drarerex.frame.provider.helper.ShareHelper
import com.drarerex.frame.provider.manager.GlideProvider
import com.drarerex.frame.provider.utils.TextUtilsFrame
import com.drarerex.frame.provider.widget.OnAsyncSetter
import com.drarerex.frame.view.fragment.BaseFragment
import com.drarerex.frame.view.fragment.toolbar.BaseToolbarFragment
import com.drarerex.frame.view.helper.MultiStateFrameLayout

import javax.inject.Inject

open class QrToolbarFragment : BaseToolbarFragment<QrView, QrPresenter>(), QrView {

    /**
     * Both ids stay null until the Builder or a createVariables setter assigns them, and a null id
     * sends onViewCreated down its error path.
     */
    private var eventId: Long? = null
    private var componentId: Long? = null

    @Inject
    protected lateinit var telemetry: CarbonTelemetryListener

    @BindView(R.id.imageQr)
    protected lateinit var imageQr: ImageView

    @BindView(R.id.imageAvatar)
    protected lateinit var imageAvatar: ImageView

    @BindView(R.id.textFullName)
    protected lateinit var textFullName: TextView

    @BindView(R.id.textTitle)
    protected lateinit var textTitle: TextView

    @BindView(R.id.textCompany)
    protected lateinit var textCompany: TextView

    @BindView(R.id.msflQr)
    protected lateinit var msflQr: MultiStateFrameLayout

    override fun getLayoutResId(): Int = R.layout.fragment_qr

    override fun getTitle(): String = ResourceHelper.getStringById(R.string.qr_title)

    /**
     * This getter also sets the toolbar's navigation content description, so the toolbar must
     * already exist when the base class calls it.
     */
    override fun getNavigationIconRes(): Int {
        toolbar.setNavigationContentDescription(R.string.back)
        return R.drawable.ic_back
    }

    override fun getMenuRes(): Int = R.menu.menu_qr

    override fun getMvpView(): QrView {
        return this
    }

    override fun createMultiStateLayout(): MultiStateFrameLayout = msflQr

    /**
     * Called both for a failed QR load and for missing ids, and in either case it pops the screen
     * after the base handling.
     */
    override fun onMeetingProposed() {
        super<BaseToolbarFragment>.onMeetingProposed()
        goBack()
    }

    override fun createPresenter(): QrPresenter = QrPresenterImpl()

    override fun initVariables() {
        super.initVariables()
        EventLandingFragment.getSharedSubComponent()
                .injectQrToolbarFragment(this)
    }

    /**
     * Each holder pairs a field's current value with a setter that writes a result back into that
     * field, cast to Long?; a non-Long input would throw ClassCastException.
     */
    override fun createVariables(): List<VariableHolder> {
        val variableHolders = super.createVariables()
        variableHolders.add(VariableHolder(eventId, object : OnAsyncSetter<Any> {
            override fun onResult(input: Any) { eventId = input as Long? }
        }))
        variableHolders.add(VariableHolder(componentId, object : OnAsyncSetter<Any> {
            override fun onResult(input: Any) { componentId = input as Long? }
        }))
        return variableHolders
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Both ids are required. For example, a Builder given only eventId(5) leaves componentId
        // null, so the screen logs and closes instead of loading.
        if (eventId != null && componentId != null) {
            presenter.loadQr(eventId!!, componentId!!)
            bindProfile()
        } else {
            // The NullPointerException is only attached to the log entry and is never thrown.
            Log.e(logTag, "onViewCreated: ", NullPointerException(
                "eventId -> " + eventId +
                        " or componentId -> " + componentId + " is null"))
            onMeetingProposed()
        }
    }

    /**
     * The avatar loads through Glide with a placeholder and a circle crop. Title and company go
     * through setTextOrHide, while the full name is always set.
     */
    private fun bindProfile() {
        val currentProfile = SessionManager.getCurrentProfile()
        GlideProvider.loadImage(baseActivity,
                currentProfile.pictureUrl,
                imageAvatar,
                RequestOptions.placeholderOf(R.drawable.ic_avatar_placeholder),
                RequestOptions.circleCropTransform())
        textFullName.text = currentProfile.fullName
        TextUtilsFrame.setTextOrHide(currentProfile.title, textTitle)
        TextUtilsFrame.setTextOrHide(currentProfile.company, textCompany)
    }

    override fun fillQr2(qrDrawable: Drawable) {
        Logger.debug(logTag, "fillQr() called with: qrDrawable = [$qrDrawable]")
        // The QR image is set as the view's background rather than its image content, and this is
        // what getImageFromView later captures for sharing.
        imageQr.background = qrDrawable
    }

    override fun onMenuItemClick(item: MenuItem): Boolean {
        if (item.itemId == R.id.action_download) {
            Logger.debug(logTag, "onMenuItemClick: action_download has been clicked")
            downloadQr()
            // Returning true consumes the download action, and every other item goes to the base
            // handler.
            return true
        }

        return super.onMenuItemClick(item)
    }

    private fun downloadQr() {
        // The share only happens inside the permission callback, so nothing is shared until the
        // user answers the storage permission prompt.
        Dexter.withContext(baseActivity)
                .withPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_EXTERNAL_STORAGE)
                .withListener(object : MultiplePermissionsListener {
                    override fun onPermissionsChecked(report: MultiplePermissionsReport) {
                        // Permanent denial is checked first, so it opens the settings dialog. A
                        // partial denial that is not permanent does nothing at all.
                        if (report.isAnyPermissionPermanentlyDenied) {
                            PermissionHelper.showPermissionSettingsDialog(baseActivity)
                        } else if (report.areAllPermissionsGranted()) {
                            // all permissions are granted
                            Logger.debug(logTag, "onPermissionsChecked: All permissions are granted!")

                            // Both ids are passed as nullable fields; they were non-null when the
                            // load started.
                            telemetry.reportPair(eventId, componentId)
                            ShareHelper.shareImage(baseActivity, "", EventHelper.getImageFromView(imageQr))
                        }
                    }

                    // Continuing without showing any rationale returns the user directly to the
                    // system prompt, and the outcome still arrives in onPermissionsChecked.
                    override fun onPermissionRationaleShouldBeShown(
                            permissions: List<PermissionRequest> /*permission canceled once*/,
                            token: PermissionToken) {
                        // this method is called only when one of the permission is canceled ones
                        // and allows us to detect the event and react to it prior to PermissionsChecked
                        token.continuePermissionRequest()
                    }
                })
                .withErrorListener { error -> onPermissionError(error) }
                .onSameThread()
                .check()
    }

    /**
     * Every DexterError leads to the same generic snackbar.
     */
    private fun onPermissionError(dexterError: DexterError) {
        showSnackbarRes(R.string.error_general)
    }

    /**
     * Holds the ids until build, then copies them onto the created fragment. Any id that was not
     * set stays null on the fragment.
     */
    class Builder : BaseFragment.CoreBuilder<Builder, QrToolbarFragment>() {

        private var eventId: Long? = null
        private var componentId: Long? = null

        override fun getFragmentClass(): Class<QrToolbarFragment> {
            return QrToolbarFragment::class.java
        }

        override fun build(): QrToolbarFragment {
            // The ids are assigned after the base build returns the instance, which overwrites
            // whatever the instance held for them.
            val qrToolbarFragment = super.build()!!
            qrToolbarFragment.eventId = eventId
            qrToolbarFragment.componentId = componentId
            return qrToolbarFragment
        }

        fun eventId(eventId: Long): Builder {
            this.eventId = eventId
            return this
        }

        fun componentId(componentId: Long): Builder {
            this.componentId = componentId
            return this
        }
    }
}
