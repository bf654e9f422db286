package com.zalviren.carbon.view.home.pages.events.search.accesscode.dialog

import com.drarerex.frame.view.fragment.dialog.BaseDialogFragmentPresenter

/**
 * Checks an access code and, when it is accepted, syncs the events it unlocks.
 */
interface AccessCodeDialogFragmentPresenter : BaseDialogFragmentPresenter<AccessCodeDialogFragmentView> {

    fun submitAccessCode(code: String)
}
