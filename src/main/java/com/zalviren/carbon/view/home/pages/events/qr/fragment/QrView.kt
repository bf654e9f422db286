/*
 * Callbacks the QR presenter uses to deliver the image or leave the screen.
 */
package com.zalviren.carbon.view.home.pages.events.qr.fragment

import android.graphics.drawable.Drawable

import com.drarerex.frame.view.fragment.toolbar.BaseToolbarFragmentView

interface QrView : BaseToolbarFragmentView {
    fun fillQr2(qrDrawable: Drawable)

    fun onMeetingProposed()
}
