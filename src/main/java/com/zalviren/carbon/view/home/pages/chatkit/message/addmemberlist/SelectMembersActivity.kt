/*
 * Hosts AddMemberListFragment under a toolbar. initExtras reads the request code, form mode and
 * already-added participant ids, and onBundleReady builds the fragment from them with the chat
 * sub-component taken from MessageListToolbarFragment. Form mode 1 shows the new-conversation
 * title; any other value shows the add-members title.
 */
package com.zalviren.carbon.view.home.pages.chatkit.message.addmemberlist

import android.content.Intent
import android.os.Bundle
import com.zalviren.carbon.R
import com.zalviren.carbon.view.home.pages.chatkit.message.MessageListToolbarFragment
import com.zalviren.carbon.view.home.pages.chatkit.message.addmemberlist.list.AddMemberListFragment
import com.drarerex.frame.provider.helper.ResourceHelper
import com.drarerex.frame.view.activity.BaseActivity
import com.drarerex.frame.view.activity.SimpleToolbarActivity

class SelectMembersActivity : SimpleToolbarActivity() {

    /**
     * Ids already in the conversation; the fragment leaves them out of the list and adds them to
     * its count.
     */
    private var addedParticipantIds = ArrayList<String>()
    /**
     * 1 means new conversation; any other value means adding members. The fragment's limit check
     * and count text also depend on it.
     */
    private var formMode: Int = 1
    /**
     * Stays -1 when the extra is missing; the fragment puts it back into its result intent.
     */
    private var requestCode = -1


    /**
     * Reads the fields filled by initExtras, so those must already hold the extras when this runs.
     */
    private fun showMemberListFragment() {
        replaceFragment(
            R.id.item_add_member_list, AddMemberListFragment.Builder()
                .setLoaded(true)
                .setAddedParticipantIds(addedParticipantIds)
                .setChatComponent(MessageListToolbarFragment.getChatSubComponent())
                .setFormMode(formMode)
                .setRequestCode(requestCode)
                .build()
        )
    }

    override fun getLayoutResId(): Int {
        return R.layout.activity_select_members
    }

    override fun getTitleText(): String {
        return ResourceHelper.getStringById(if (formMode == 1) R.string.title_new_conversation else R.string.title_add_members)
    }

    override fun onHomeClicked() {
        super.onHomeClicked()
        // Closes the screen without setting a result, which Android reports to the caller as
        // cancelled.
        finish()
    }

    override fun initExtras(extras: Bundle) {
        super.initExtras(extras)
        requestCode = extras.getInt("requestCode", -1)
        formMode = extras.getInt(
            "formMode", 1
        )
        // A missing extra becomes an empty list, so the fragment never receives null.
        addedParticipantIds = extras.getStringArrayList(
            "addedParticipantList"
        ) ?: ArrayList()
    }

    override fun onBundleReady(bundle: Bundle?) {
        super.onBundleReady(bundle)
        showMemberListFragment()
    }

    override fun getHomeAsUpIndicator(): Int {
        toolbar.setNavigationContentDescription(R.string.content_description_navigate_up) // a11y label for the navigation icon
        return R.drawable.ic_navigation_back
    }

    class Builder : BaseActivity.CoreBuilder<Builder, SelectMembersActivity>() {
        private var addedParticipantIds = ArrayList<String>()
        private var formMode: Int = 1

        override fun getActivityClass(): Class<SelectMembersActivity> {
            return SelectMembersActivity::class.java
        }

        /**
         * These keys must match the ones initExtras reads, or the activity falls back to its
         * defaults.
         */
        override fun configureIntent(extras: Intent): Intent {
            val intent = super.configureIntent(extras)
            intent.putExtra("formMode", formMode)
            intent.putStringArrayListExtra("addedParticipantList", addedParticipantIds)
            return intent
        }

        fun setAddedParticipantIds(addedParticipantIds: ArrayList<String>): Builder {
            this.addedParticipantIds = addedParticipantIds
            return this
        }

        fun setFormMode(formMode: Int): Builder {
            this.formMode = formMode
            return this
        }
    }
}
