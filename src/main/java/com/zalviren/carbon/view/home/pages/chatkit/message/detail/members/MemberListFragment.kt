/*
 * Shows a conversation's member connections in the shared attendee list, with an optional title
 * row above it. The Builder passes the attendees, title, toolbar flag and chat component into the
 * fragment, and also writes the title and flag into the arguments, where onViewCreated reads them
 * back. initVariables injects the presenter from the chat component, which comes from the Builder
 * or from ConversationListToolbarFragment, and adds the telemetry listener from the app component.
 * onViewCreated gives the attendees to the presenter, and a pull to refresh makes it read them
 * again.
 */
package com.zalviren.carbon.view.home.pages.chatkit.message.detail.members

import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.zalviren.carbon.R
import com.zalviren.carbon.core.CarbonApp
import com.zalviren.carbon.dagger.controller.home.chat.ChatSubComponent
import com.zalviren.carbon.model.entity.Connection
import com.zalviren.carbon.view.home.pages.chatkit.conversation.ConversationListToolbarFragment
import com.zalviren.carbon.view.home.pages.events.attendeelist.base.BaseAttendeeListFragment
import com.zalviren.carbon.view.home.pages.events.attendeelist.base.BaseAttendeeListFragment_MembersInjector
import com.zalviren.carbon.view.home.pages.events.attendeelist.base.adapter.BaseAttendeeAdapter
import com.drarerex.frame.provider.utils.TextUtilsFrame
import javax.inject.Inject

/**
 * The members of a conversation who are the user's connections, as attendee rows; a tap opens
 * the connection.
 */
class MemberListFragment :
    BaseAttendeeListFragment<Connection, BaseAttendeeAdapter<Connection>, MemberListView, MemberListPresenter>(),
    MemberListView {

    lateinit var textTitle: TextView

    @Inject
    lateinit var presenterMemberList: MemberListPresenter

    /**
     * Set only on the instance by the Builder, not in the arguments, so a fragment the system
     * recreates has null here and uses the component from ConversationListToolbarFragment.
     */
    private var chatSubComponent: ChatSubComponent? = null
    private var title: String = ""
    private var toolbarEnabled = true

    private companion object {
        const val ARG_TITLE = "member_list_title"
        const val ARG_TOOLBAR_ENABLED = "member_list_toolbar_enabled"
    }

    override fun getLayoutResId(): Int = R.layout.fragment_member_list

    override fun getMvpView(): MemberListView = this

    /**
     * lateinit, so this throws if called before initVariables has injected it.
     */
    override fun createPresenter(): MemberListPresenter = presenterMemberList

    override fun createAdapter(): BaseAttendeeAdapter<Connection> =
        BaseAttendeeAdapter(null, attendees, itemClickListener, addClickListener)

    override fun initVariables() {
        super.initVariables()
        // The component is cached, so later calls reuse the one the fragment received first.
        val component = chatSubComponent ?: ConversationListToolbarFragment.getChatComponent().also { chatSubComponent = it }
        component.injectMemberListFragment(this)
        // The row taps of the attendee base report through telemetry, which the chat component
        // does not supply.
        BaseAttendeeListFragment_MembersInjector.injectTelemetryListener(this, CarbonApp.getInstance().getAppComponent().telemetryListener())
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        arguments?.let {
            // Arguments win over the fields; each missing key keeps the field's current value as
            // the default.
            title = it.getString(ARG_TITLE, title)
            toolbarEnabled = it.getBoolean(ARG_TOOLBAR_ENABLED, toolbarEnabled)
        }
        textTitle.text = title
        // Hidden when the toolbar is disabled or the title is empty: a blank title with the
        // toolbar enabled gives GONE.
        textTitle.visibility = if (toolbarEnabled && TextUtilsFrame.isNotEmpty(title)) View.VISIBLE else View.GONE
        // A copy is passed because the presenter clears and refills its own list from this
        // argument.
        presenterMemberList.setMembers(ArrayList(attendees))
    }

    override fun onRefresh() {
        super.onRefresh()
        // The base refresh runs first, then the presenter reads the members again from storage.
        presenterMemberList.refresh()
    }

    class Builder : BaseAttendeeListFragment.Builder<Connection, Builder, MemberListFragment>() {

        private var chatSubComponent: ChatSubComponent? = null
        private var title: String = ""
        private var toolbarEnabled = true

        override fun getFragmentClass(): Class<MemberListFragment> = MemberListFragment::class.java

        /**
         * The container that screens opened from the list (a connection's details) go into.
         */
        fun setLayoutId(layoutId: Int): Builder = setViewType(layoutId)

        /**
         * A list shown inside another screen appears at once, without animation.
         */
        fun setChildFragment(childFragment: Boolean): Builder {
            setUseAnimation(!childFragment)
            return setLoaded(childFragment)
        }

        /**
         * Whether the title row shows.
         */
        fun setToolbarEnabled(toolbarEnabled: Boolean): Builder {
            this.toolbarEnabled = toolbarEnabled
            return this
        }

        fun setChatSubComponent(chatSubComponent: ChatSubComponent?): Builder {
            this.chatSubComponent = chatSubComponent
            return this
        }

        fun setConnectionList(connectionList: ArrayList<Connection>): Builder = setAttendees(connectionList)

        fun setTitle(title: String): Builder {
            this.title = title
            return this
        }

        override fun build(): MemberListFragment {
            val fragment = super.build()
            fragment.chatSubComponent = chatSubComponent
            fragment.title = title
            fragment.toolbarEnabled = toolbarEnabled
            // Extends the bundle that super.build may already have filled, rather than replacing
            // it, so its entries survive.
            val args = fragment.arguments ?: Bundle()
            args.putString(ARG_TITLE, title)
            args.putBoolean(ARG_TOOLBAR_ENABLED, toolbarEnabled)
            fragment.arguments = args
            return fragment
        }
    }
}
