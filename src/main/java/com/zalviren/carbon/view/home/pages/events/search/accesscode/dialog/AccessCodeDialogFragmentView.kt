package com.zalviren.carbon.view.home.pages.events.search.accesscode.dialog

import com.drarerex.frame.view.fragment.dialog.BaseDialogFragmentView

/**
 * The "enter access code" dialog of the event search.
 */
interface AccessCodeDialogFragmentView : BaseDialogFragmentView {

    /**
     * The code was rejected; message is shown under the input.
     */
    fun showCodeError(message: String)

    /**
     * The code unlocked its events and they have been synced.
     */
    fun onAccessCodeAccepted()
}
