/*
 * Produces the QR image for one component off the main thread and hands it to the view. loadQr
 * wraps createQrDrawable in a Single. createQrDrawable reads the QrItem from the default Realm and
 * either decodes its stored base64 image or renders a new one from its code and saves it. A
 * success fills the view. Any failure shows a generic toast and calls onMeetingProposed.
 */
package com.zalviren.carbon.view.home.pages.events.qr.fragment

import android.graphics.Bitmap
import android.graphics.drawable.Drawable

import com.zalviren.carbon.R
import com.zalviren.carbon.model.entity.QrItem
import com.zalviren.carbon.provider.helper.EventHelper
import com.zalviren.carbon.provider.manager.realm.RealmInteractorImpl
import com.drarerex.frame.provider.utils.TextUtilsFrame
import com.drarerex.frame.provider.widget.WorkerDisposableSingleObserver
import com.drarerex.frame.view.fragment.toolbar.BaseToolbarFragmentPresenterImpl

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.core.SingleEmitter
import io.reactivex.rxjava3.schedulers.Schedulers
import io.realm.Realm

class QrPresenterImpl : BaseToolbarFragmentPresenterImpl<QrView>(), QrPresenter {

    private fun createQrDrawable(componentId: Long, emitter: SingleEmitter<Drawable>) {
        // use closes the Realm on every exit, including the early return and any exception thrown
        // inside the block.
        Realm.getDefaultInstance().use { realm ->
            val qrItem = realm.where(QrItem::class.java)
                    .equalTo("componentId", componentId)
                    .findFirst()
            val copyFromRealm = RealmInteractorImpl.copyFromRealm(realm, qrItem)
            // A componentId with no stored QrItem gives null here and falls through to the onError
            // below.
            if (copyFromRealm != null) {
                val bitmap: Bitmap
                val qrImageBase64String = copyFromRealm.qrImage
                if (TextUtilsFrame.isNotEmpty(qrImageBase64String)) {
                    bitmap = EventHelper.decodeBase64ToBitmap(qrImageBase64String)
                } else {
                    // An empty stored image is rendered from the code and written back as base64,
                    // so later loads decode it instead of generating it again.
                    bitmap = EventHelper.generateQrBitmap(copyFromRealm.code)
                    // save
                    copyFromRealm.qrImage = EventHelper.encodeBitmapToBase64(bitmap)
                    RealmInteractorImpl.copyOrUpdate(copyFromRealm)
                }
                // If the conversion yields null, !! throws, and Single.create passes that
                // exception to the observer's onError.
                val qrImage = EventHelper.bitmapToDrawable(bitmap)!!
                emitter.onSuccess(qrImage)
                // This non-local return from the inline use block still closes the Realm, and it
                // stops onError below from firing after onSuccess.
                return
            }
        }
        // the realm is closed before the error is reported
        emitter.onError(RuntimeException("Qr Data couldn't get created"))
    }

    override fun loadQr(eventId: Long, componentId: Long) {
        // Creation runs on the io scheduler and results arrive on the main thread. The
        // subscription is handed to addDisposable.
        addDisposable(Single
                .create<Drawable> { emitter -> createQrDrawable(componentId, emitter) }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object : WorkerDisposableSingleObserver<Drawable>(view, true) {
                    override fun onSuccess(qrDrawable: Drawable) {
                        super.onSuccess(qrDrawable)
                        view.fillQr2(qrDrawable)
                    }

                    override fun onError(e: Throwable) {
                        super.onError(e)
                        view.showToastRes(R.string.error_general)
                        view.onMeetingProposed()
                    }
                }))
    }
}
