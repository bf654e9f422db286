/*
 * Base fragment for screens that list event sessions. It keeps the timezone, event id, session
 * group and nesting flags that a Builder copies in, and registers them through createVariables.
 * Tapping a row either joins the session, first asking for a reminder when that applies, or opens
 * a meeting or agenda detail screen. Joining marks the row at once, and the presenter then sends
 * the request. The timezone used for detail screens and dialogs comes from the builder, then the
 * current event, then the device.
 */
package com.zalviren.carbon.view.home.pages.events.session.base

import android.view.View
import android.widget.TextView
import butterknife.BindView
import com.zalviren.carbon.R
import com.zalviren.carbon.dagger.controller.home.connectiondetail.ConnectionDetailModule
import com.zalviren.carbon.dagger.controller.home.connections.ConnectionsModule
import com.zalviren.carbon.dagger.controller.home.connections.ConnectionsSubComponent
import com.zalviren.carbon.dagger.controller.home.events.agenda.AgendaModule
import com.zalviren.carbon.dagger.controller.home.events.agenda.AgendaSubComponent
import com.zalviren.carbon.dagger.controller.home.events.customdetail.CustomItemDetailModule
import com.zalviren.carbon.dagger.controller.home.events.customdetail.CustomItemDetailSubComponent
import com.zalviren.carbon.dagger.controller.home.events.customlist.CustomListModule
import com.zalviren.carbon.model.entity.ConflictedSession
import com.zalviren.carbon.model.entity.Session
import com.zalviren.carbon.provider.enums.ReminderOption
import com.zalviren.carbon.provider.helper.EventHelper
import com.zalviren.carbon.provider.helper.MeetingHelper
import com.zalviren.carbon.provider.helper.ReminderHelper
import com.zalviren.carbon.provider.helper.SessionHelper
import com.zalviren.carbon.provider.manager.realm.RealmInteractorImpl
import com.zalviren.carbon.provider.manager.telemetry.CarbonTelemetryListener
import com.zalviren.carbon.view.home.HomeActivity
import com.zalviren.carbon.view.home.pages.connections.detail.meeting.detail.MeetingDetailFragment
import com.zalviren.carbon.view.home.pages.events.agendadetail.AgendaDetailToolbarFragment
import com.zalviren.carbon.view.home.pages.events.conflict.dialog.SessionConflictDialogFragment
import com.zalviren.carbon.view.home.pages.events.landing.EventLandingFragment
import com.zalviren.carbon.view.home.pages.events.reminder.dialog.SessionReminderDialogFragment
import com.zalviren.carbon.view.home.pages.events.session.adapter.SessionAdapter
import com.drarerex.frame.extension.addVariable
import com.drarerex.frame.model.VariableHolder
import com.drarerex.frame.provider.adapter.BaseRecyclerAdapter
import com.drarerex.frame.provider.builder.AlertDialogBuilder
import com.drarerex.frame.provider.helper.Logger
import com.drarerex.frame.provider.helper.ResourceHelper
import com.drarerex.frame.provider.utils.DateHelper
import com.drarerex.frame.provider.utils.ListUtils
import com.drarerex.frame.provider.utils.TextUtilsFrame
import com.drarerex.frame.view.fragment.BaseFragment
import com.drarerex.frame.view.fragment.list.BaseListFragment
import javax.inject.Inject
import kotlin.jvm.JvmField

abstract class BaseSessionListFragment<SessionAdapterType : SessionAdapter, BaseSessionListViewType : BaseSessionListView, BaseSessionListPresenterType : BaseSessionListPresenter<BaseSessionListViewType>> :
        BaseListFragment<Session, androidx.recyclerview.widget.RecyclerView, SessionAdapterType, BaseSessionListViewType, BaseSessionListPresenterType>(),
        BaseSessionListView {
    /**
     * Must be injected before a non-meeting session is opened, because the agenda listener reports
     * through it.
     */
    @Inject
    protected lateinit var telemetry: CarbonTelemetryListener
    /**
     * Nullable because the layout in use may have no title view. decorateView writes to it with a
     * safe call.
     */
    @BindView(R.id.text_title) @JvmField
    protected var textTitle: TextView? = null
    @BindView(R.id.recycler_view_session_list)
    lateinit var recyclerViewSessionList: androidx.recyclerview.widget.RecyclerView
    /**
     * Empty means unknown. resolveTimezone fills it from the event timezone when one exists.
     */
    private var timezone: String = ""

    protected var isRefreshPending: Boolean = false
    protected var sessionList = arrayListOf<Session>()
    /**
     * The builder always overwrites this, so a fragment created through it gets 0 unless
     * withEventId was called.
     */
    protected var eventId = -1L
    /**
     * 0 means no session group. Opening a session then reports reportSessionExit instead of
     * reportSession.
     */
    private var sessionGroupId: Long = 0
    /**
     * Set by the builder when a component was supplied, otherwise built lazily by
     * getCustomItemDetailComponent.
     */
    private var customItemDetailComponent: CustomItemDetailSubComponent? = null
    /**
     * A nested list sits inside another scrolling screen (a lobby block) and leaves scrolling to
     * it; a list with refresh disabled is not reloaded by itself when the user comes back to it.
     */
    protected var isNested: Boolean = false
    protected var isRefreshEnabled: Boolean = true


    override fun getLayoutResId(): Int {
        return R.layout.fragment_session_list
    }

    /**
     * Requests a subcomponent with a new ConnectionsModule on every read and never caches it.
     */
    private val connectionsComponent: ConnectionsSubComponent
        get() = HomeActivity.getHomeControllerComponent().connectionsSubComponent(ConnectionsModule())

    protected val agendaComponent: AgendaSubComponent
        get() = EventLandingFragment.getSharedSubComponent().agendaSubComponent(AgendaModule())

    /**
     * A component supplied through the builder wins. Otherwise the nested chain from the shared
     * event subcomponent is built on the first call and reused afterwards.
     */
    protected fun getCustomItemDetailComponent(): CustomItemDetailSubComponent {
        if (customItemDetailComponent == null) {
            customItemDetailComponent = EventLandingFragment.getSharedSubComponent()
                    .customListSubComponent(CustomListModule())
                    .customItemDetailSubComponent(CustomItemDetailModule())
        }

        return customItemDetailComponent!!
    }


    /*
        Callbacks
     */
    private val joinSessionClickListener: BaseRecyclerAdapter.ItemClickListener<Session> =
        object : BaseRecyclerAdapter.ItemClickListener<Session> {
            override fun onItemClicked(item: Session) {
                Logger.debug(logTag, "onItemClicked() called join session with: item = [$item]")
                // Only a session that is not yet in the user's agenda and allows reminders gets
                // the reminder dialog first. Its options come from the session start time, and the
                // join waits until an option is picked. Any other session joins at once with no
                // reminder.
                if (!SessionHelper.isInMyAgenda(item) && SessionHelper.isReminderAvailable(item)) {
                    val reminderList = ReminderHelper.getReminderOptions(item.startTime)
                    ReminderHelper.showReminderDialog(reminderList, null,
                            object : SessionReminderDialogFragment.ReminderSelectionListener {
                                override fun onReminderSelected(reminderOption: ReminderOption) {
                                    joinSession(item, reminderOption)
                                }
                            })
                } else {
                    joinSession(item, null)
                }
            }
        }


    /**
     * Gives subclasses the join listener so they can attach it to their adapter.
     */
    protected val sessionClickListener: BaseRecyclerAdapter.ItemClickListener<Session>
        get() = joinSessionClickListener


    protected val agendaClickListener: BaseRecyclerAdapter.ItemClickListener<Session> =
        object : BaseRecyclerAdapter.ItemClickListener<Session> {
            override fun onItemClicked(item: Session) {
                Logger.debug(logTag, "onItemClicked() called open session with: item = [$item]")
                // Meetings open the meeting detail screen, with the session id converted to a
                // meeting id. Meeting rows keep their updated flag.
                if (item.isMeeting) {
                    addFragmentToParent(viewType,
                            MeetingDetailFragment.Builder()
                                    .setComponent(connectionsComponent.connectionDetailSubComponent(ConnectionDetailModule()))
                                    .setMeetingId(MeetingHelper.toMeetingId(item.id))
                                    .setTimezone(timezone)
                                    .build())
                } else {
                    // Clearing the flag in memory alone would not last, so the session is also
                    // written back to Realm.
                    if (item.isUpdated) {
                        item.isUpdated = false
                        RealmInteractorImpl.copyOrUpdate(item)
                    }
                    if (sessionGroupId != 0L) {
                        telemetry.reportSession(null, sessionGroupId, item)
                    } else {
                        telemetry.reportSessionExit(item)
                    }
                    addFragmentToParent(viewType,
                            AgendaDetailToolbarFragment.Builder()
                                    .withAgendaComponent(agendaComponent)
                                    .withSession(item)
                                    .withTimezone(timezone)
                                    .withEventId(eventId)
                                    .build())
                    // The opened session's row is then redrawn without its updated mark.
                    updateItem(item, false)
                }
            }
        }


    /*
        Lifecycle
     */
    override fun decorateView(rootView: View): View {
        val view = super.decorateView(rootView)
        val title = getTitle()
        textTitle?.setText(if (!TextUtilsFrame.isNotEmpty(title)) ResourceHelper.getString(R.string.sessions_title) else title)
        return view
    }

    /*
        Logic
     */
    private fun joinSession(session: Session, reminderOption: ReminderOption?) {
        // The row is marked as joining and only its position is redrawn, so the state shows before
        // the presenter answers. A session missing from the adapter gives -1 and no redraw.
        try {
            session.isJoining = true
            val currentAdapter = adapter
            if (currentAdapter != null) {
                val position = ListUtils.indexOf(currentAdapter.itemList, session)
                if (position != -1) {
                    currentAdapter.refreshItem(position)
                }
            }
        } catch (e: Exception) {
            // A failure while redrawing is only logged. The join request below is still sent.
            Logger.error(logTag, "updateJoinStatus: ", e)
        }

        presenter.joinSession(eventId, session, reminderOption)
    }

    /**
     * Shows the empty state only when the caller asks for it and the update left no sessions. For
     * example, a list of one session that the update removes drops sessionCount to 0. The adapter
     * must exist here, because it is dereferenced with !!.
     */
    @Synchronized override fun updateItem(session: Session, showEmpty: Boolean): Boolean {
        val result = super.updateItem(session, showEmpty)
        if (result && showEmpty && adapter!!.sessionCount < 1) {
            showEmptyState()
        }
        return result
    }

    /**
     * Subclasses override this. An empty result makes decorateView fall back to the generic
     * sessions title.
     */
    protected open fun getTitle(): String {
        return ""
    }

    /**
     * Each call hands addVariable a field's current value and a lambda that writes a value back
     * into that same field.
     */
    override fun createVariables(): MutableList<VariableHolder> {
        val list: MutableList<VariableHolder> = super.createVariables()!!
        addVariable(list, timezone) { value -> this.timezone = value }
        addVariable(list, eventId) { value -> eventId = value }
        addVariable(list, isRefreshPending) { value -> isRefreshPending = value }
        addVariable(list, sessionGroupId) { value -> sessionGroupId = value }
        addVariable(list, isNested) { value -> isNested = value }
        addVariable(list, isRefreshEnabled) { value -> isRefreshEnabled = value }
        return list
    }

    override fun showErrorMessage(title: String, subtitle: String) {
        // A blank title is replaced by the generic error title. The OK button only logs the click.
        val t = if (!TextUtilsFrame.isNotEmpty(title)) ResourceHelper.getString(R.string.error_title) else title
        dialogManager.showDialog(AlertDialogBuilder()
                .setTitle(t)
                .setMessage(subtitle)
                .setPositiveButton(R.string.ok)
                .setPositiveClickListener { dialogInterface, which ->
                    Logger.debug(logTag,
                            "onClick() called with: dialog = [$dialogInterface], which = [$which]")
                })
    }

    override fun showConflictDialog(
        title: String,
        description: String,
        conflictedSessions: ArrayList<ConflictedSession>,
    ) {

        SessionConflictDialogFragment.Builder()
                .setTitle(title)
                .setDescription(description)
                .setConflictedSessions(conflictedSessions)
                .setTimeZone(timezone)
                .showInActivity()
    }

    override fun createRecyclerView(): androidx.recyclerview.widget.RecyclerView? {
        // With no item animator, single-row refreshes such as the joining mark redraw in place
        // without change animations.
        recyclerViewSessionList.itemAnimator = null
        // A nested list turns off nested scrolling so that the enclosing scroller handles the
        // gestures.
        recyclerViewSessionList.isNestedScrollingEnabled = !isNested
        return recyclerViewSessionList
    }

    /**
     * Precedence is builder timezone, then the event timezone, then the device zone. For example,
     * with no builder value and an event timezone present, that zone is returned and stored for
     * later calls. Only the device fallback is read again on every call.
     */
    protected fun resolveTimezone(): String {
        if (TextUtilsFrame.isNotEmpty(timezone)) {
            return timezone
        }

        val timezone = EventHelper.getEventTimezone()
        if (TextUtilsFrame.isNotEmpty(timezone)) {
            this.timezone = timezone
            return timezone
        }

        return DateHelper.getCurrentTimeZoneId()
    }


    /*
        Builder
     */
    abstract class Builder<BuilderType : Builder<BuilderType, *>, FragmentType : BaseSessionListFragment<*, *, *>> : BaseFragment.CoreBuilder<BuilderType, FragmentType>() {

        /**
         * Left null, the fragment builds its own component on first use.
         */
        private var component: CustomItemDetailSubComponent? = null
        private var eventId: Long = 0
        private var sessions = ArrayList<Session>()
        private var timezone: String = ""
        private var refreshPending: Boolean = false
        private var sessionGroupId: Long = 0
        private var nested: Boolean = false
        private var refreshEnabled: Boolean = true

        fun setNested(nested: Boolean): BuilderType {
            this.nested = nested
            // The unchecked cast requires each concrete builder to pass itself as BuilderType, so
            // chained calls keep the subclass type.
            return this as BuilderType
        }

        fun setRefreshEnabled(refreshEnabled: Boolean): BuilderType {
            this.refreshEnabled = refreshEnabled
            return this as BuilderType
        }

        fun withComponent(component: CustomItemDetailSubComponent?): BuilderType {
            this.component = component
            return this as BuilderType
        }

        fun withEventId(eventId: Long): BuilderType {
            this.eventId = eventId
            return this as BuilderType
        }

        fun withSessions(sessionList: ArrayList<Session>): BuilderType {
            this.sessions = sessionList
            return this as BuilderType
        }

        fun withTimezone(timezone: String): BuilderType {
            this.timezone = timezone
            return this as BuilderType
        }

        fun withRefreshPending(refreshPending: Boolean): BuilderType {
            this.refreshPending = refreshPending
            return this as BuilderType
        }

        fun withSessionGroupId(sessionGroupId: Long): BuilderType {
            this.sessionGroupId = sessionGroupId
            return this as BuilderType
        }

        override fun build(): FragmentType {
            // Marked as loaded before the base builder creates the fragment.
            setLoaded(true)
            val fragment = super.build()
            // Every field is copied, so defaults such as eventId 0 and refreshEnabled true replace
            // the fragment's own initial values. The session list is handed over as the same
            // ArrayList instance.
            fragment.customItemDetailComponent = component
            fragment.sessionList = sessions
            fragment.timezone = timezone
            fragment.eventId = eventId
            fragment.isRefreshPending = refreshPending
            fragment.sessionGroupId = sessionGroupId
            fragment.isNested = nested
            fragment.isRefreshEnabled = refreshEnabled
            return fragment
        }
    }


}
