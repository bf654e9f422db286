/*
 * Declares the presenter contract the QR screen uses to request its code image.
 */
package com.zalviren.carbon.view.home.pages.events.qr.fragment

import com.drarerex.frame.view.fragment.toolbar.BaseToolbarFragmentPresenter

interface QrPresenter : BaseToolbarFragmentPresenter<QrView> {
    fun loadQr(eventId: Long, componentId: Long)
}
