package com.zalviren.carbon.view.home.pages.events.overview

import com.zalviren.carbon.model.entity.Event
import com.drarerex.frame.view.fragment.toolbar.BaseToolbarFragmentView

/**
 * Overview of one event with its registration actions.
 */
interface EventOverviewView : BaseToolbarFragmentView {

    /**
     * A null event shows the error state.
     */
    fun showEvent(event: Event?)

    /**
     * True while the user has not joined the event, so the Join button stays.
     */
    fun updateButtonJoinVisibility(isNotAttended: Boolean)

    /**
     * Asks for the event code, which goes to EventOverviewPresenter.submitJoinCode.
     */
    fun showJoinCodeDialog()

    /**
     * Offers to update the profile or to request access by e-mail.
     */
    fun showInviteOnlyDialog(titleMessage: String?, description: String?, isInviteOnly: Boolean)

    fun showConfirmDialog(titleMessage: String?, content: String?)

    fun navigateBack()
}
