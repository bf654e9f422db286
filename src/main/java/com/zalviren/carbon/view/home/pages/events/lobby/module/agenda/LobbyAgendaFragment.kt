/*
 * Shows an event's agenda sessions as a lobby module, in either a compact layout or a full layout,
 * and sends row clicks either to the injected presenter or to detail fragments added to the
 * parent. Dagger injects the presenter and telemetry in initVariables through the cached landing
 * component. The timezone and event id come from Builder.build or from the saved variables, and
 * the adapter receives the timezone value when it is created. The presenter calls back through
 * showSessions, showDay, showConflicts and showMessage. Joining a session first marks it as
 * joining and redraws its row, then asks the presenter to join.
 */
package com.zalviren.carbon.view.home.pages.events.lobby.module.agenda

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import butterknife.BindView
import com.zalviren.carbon.R
import com.zalviren.carbon.dagger.controller.home.connectiondetail.ConnectionDetailModule
import com.zalviren.carbon.dagger.controller.home.connections.ConnectionsModule
import com.zalviren.carbon.dagger.controller.home.connections.ConnectionsSubComponent
import com.zalviren.carbon.dagger.controller.home.events.agenda.AgendaModule
import com.zalviren.carbon.dagger.controller.home.events.agenda.AgendaSubComponent
import com.zalviren.carbon.dagger.controller.home.events.landing.EventLandingSubComponent
import com.zalviren.carbon.dagger.controller.home.events.lobby.LobbyModule
import com.zalviren.carbon.model.entity.Component
import com.zalviren.carbon.model.entity.ConflictedSession
import com.zalviren.carbon.model.entity.Session
import com.zalviren.carbon.provider.enums.ReminderOption
import com.zalviren.carbon.provider.helper.MeetingHelper
import com.zalviren.carbon.provider.helper.ReminderHelper
import com.zalviren.carbon.provider.helper.SessionHelper
import com.zalviren.carbon.provider.manager.realm.RealmInteractorImpl
import com.zalviren.carbon.provider.manager.telemetry.CarbonTelemetryListener
import com.zalviren.carbon.provider.manager.telemetry.TelemetryEventReferrer
import com.zalviren.carbon.view.home.HomeActivity
import com.zalviren.carbon.view.home.pages.connections.detail.meeting.detail.MeetingDetailFragment
import com.zalviren.carbon.view.home.pages.events.agenda.AgendaToolbarFragment
import com.zalviren.carbon.view.home.pages.events.agendadetail.AgendaDetailToolbarFragment
import com.zalviren.carbon.view.home.pages.events.conflict.dialog.SessionConflictDialogFragment
import com.zalviren.carbon.view.home.pages.events.landing.EventLandingFragment
import com.zalviren.carbon.view.home.pages.events.lobby.module.agenda.adapter.LobbyAgendaSessionAdapter
import com.zalviren.carbon.view.home.pages.events.lobby.module.base.childlist.BaseLobbyChildListAdapter
import com.zalviren.carbon.view.home.pages.events.lobby.module.base.childlist.BaseLobbyChildListFragment
import com.drarerex.frame.model.Day
import com.drarerex.frame.model.VariableHolder
import com.drarerex.frame.provider.adapter.BaseRecyclerAdapter
import com.drarerex.frame.provider.builder.AlertDialogBuilder
import com.drarerex.frame.provider.helper.Logger
import com.drarerex.frame.provider.helper.ResourceHelper
import com.drarerex.frame.provider.utils.DateHelper
import com.drarerex.frame.provider.utils.ListUtils
import com.drarerex.frame.provider.utils.TextUtilsFrame
import com.drarerex.frame.view.fragment.nest.NestFragment
import com.drarerex.frame.view.helper.MultiStateFrameLayout
import java.util.Locale
import javax.inject.Inject

class LobbyAgendaFragment :
    BaseLobbyChildListFragment<Session, LobbyAgendaView>(),
    LobbyAgendaView {

    /**
     * Never null and empty by default; passed to the adapter, to date formatting and to every
     * detail fragment this class opens.
     */
    private var timezone: String = ""
    /**
     * While null, the join, live stream, recording and agenda detail actions only log a warning
     * and do nothing else.
     */
    var eventId: Long? = null

    /**
     * Backing cache for landingComponent, filled on its first read.
     */
    private var eventLandingComponent: EventLandingSubComponent? = null

    @Inject
    lateinit var presenterLobbyAgenda: LobbyAgendaPresenter

    @BindView(R.id.frame_agenda_parent)
    lateinit var frameAgendaParent: FrameLayout

    @BindView(R.id.recycler_session_list)
    lateinit var recyclerSessionList: RecyclerView

    @BindView(R.id.msfl_session_list)
    lateinit var msflSessionList: MultiStateFrameLayout

    @BindView(R.id.linear_see_full_agenda)
    lateinit var linearSeeFullAgenda: LinearLayout

    @BindView(R.id.text_see_full_agenda)
    lateinit var textSeeFullAgenda: TextView

    @BindView(R.id.text_title)
    lateinit var textTitle: TextView

    @BindView(R.id.text_date)
    lateinit var textDate: TextView

    @BindView(R.id.text_day)
    lateinit var textDay: TextView

    @BindView(R.id.text_show_more)
    lateinit var textShowMore: TextView

    @BindView(R.id.constraint_agenda_parent)
    lateinit var constraintAgendaParent: ConstraintLayout

    @Inject
    lateinit var telemetry: CarbonTelemetryListener

    /**
     * If the session allows a reminder, the join waits for the user to pick a reminder option in
     * the dialog; otherwise it joins at once with no reminder.
     */
    @Suppress("NAME_SHADOWING")
    private val joinSessionClickListener = object : BaseRecyclerAdapter.ItemClickListener<Session> {
        override fun onItemClicked(session: Session) {
            Logger.debug(logTag,
                "onItemClicked() called join session with: item = [$session]")
            if (SessionHelper.isReminderAvailable(session)) {
                // The reminder options offered are derived from the session's start time.
                ReminderHelper.showReminderDialog(ReminderHelper.getReminderOptions(
                    session.startTime),
                    null) { reminderOption -> updateJoinStatus(session, reminderOption) }
            } else {
                updateJoinStatus(session, null)
            }
        }
    }

    /**
     * Reports the live stream join to telemetry before asking the presenter, and skips both when
     * eventId is null.
     */
    @Suppress("NAME_SHADOWING")
    private var joinLiveStreamClickListener = object : BaseRecyclerAdapter.ItemClickListener<Session> {
        override fun onItemClicked(session: Session) {
            Logger.debug(logTag, "onItemClicked: live stream session: $session")
            eventId?.let { eventId ->
                telemetry.reportLiveStreamJoin(session)
                presenterLobbyAgenda.joinLiveStream(eventId, session)
            } ?: Logger.warn(logTag, "joinLiveStreamClickListener.onItemClicked() called with null eventId")
        }
    }

    /**
     * Reports a session leave to telemetry before asking the presenter to show the recording, and
     * skips both when eventId is null.
     */
    @Suppress("NAME_SHADOWING")
    private var viewRecordingClickListener = object : BaseRecyclerAdapter.ItemClickListener<Session> {
        override fun onItemClicked(session: Session) {
            Logger.debug(logTag, "onItemClicked: live stream session: $session")
            eventId?.let { eventId ->
                telemetry.reportSessionLeave(session)
                presenterLobbyAgenda.viewRecording(eventId, session)
            } ?: Logger.warn(logTag, "viewRecordingClickListener.onItemClicked() called with null eventId")
        }
    }

    /**
     * A null item is ignored. Meetings open a meeting detail keyed by the meeting id converted
     * from the session id, and all other sessions open the agenda detail.
     */
    @Suppress("NAME_SHADOWING")
    private val openSessionDetailClickListener =
        object : BaseRecyclerAdapter.ItemClickListener<Session> {
    override fun onItemClicked(item: Session?) {
            Logger.debug(logTag,
                "onItemClicked() called open session with: session = [$item]")
            item?.let { session ->
                if (session.isMeeting) {
                    addFragmentToParent(viewType,
                        MeetingDetailFragment.Builder()
                            .setComponent(connectionsComponent?.connectionDetailSubComponent(ConnectionDetailModule()))
                            .setMeetingId(MeetingHelper.toMeetingId(session.id))
                            .setTimezone(timezone)
                            .build())
                } else {
                    // The updated flag is cleared and written back through Realm before the detail
                    // opens, and the row is redrawn at the end so the change shows in the list.
                    if (session.isUpdated) {
                        session.isUpdated = false
                        RealmInteractorImpl.copyOrUpdate(session)
                    }
                    telemetry.reportSessionFrom(session, TelemetryEventReferrer(parentId, "LOBBY"))
                    eventId?.let { eventId ->
                        addFragmentToParent(
                            viewType,
                            AgendaDetailToolbarFragment.Builder()
                                .withAgendaComponent(agendaComponent)
                                .withSession(session)
                                .withTimezone(timezone)
                                .withEventId(eventId)
                                .build()
                        )
                    } ?: Logger.warn(logTag, "openSessionDetailClickListener.onItemClicked(): eventId is null")
                    updateItem(session, false)
                }
            }
        }
    }

    /**
     * Builds a new connections subcomponent on every read; nothing is cached.
     */
    private val connectionsComponent: ConnectionsSubComponent?
        get() {
            return HomeActivity.getHomeControllerComponent()
                    .connectionsSubComponent(ConnectionsModule())
        }

    /**
     * Also built anew on every read from the shared event landing subcomponent.
     */
    private val agendaComponent: AgendaSubComponent
        get() = EventLandingFragment.getSharedSubComponent().agendaSubComponent(AgendaModule())

    // Cached on first use
    private val landingComponent: EventLandingSubComponent
        get() {
            // Reads the shared subcomponent once, then reuses the stored copy.
            return eventLandingComponent ?: EventLandingFragment.getSharedSubComponent().also {
                eventLandingComponent = it
            }
        }

    /**
     * Finds the session's row by list index and redraws it; an index of -1 skips the redraw.
     * Exceptions from the cast or the lookup are only logged, so the presenter join below still
     * runs.
     */
    private fun updateJoinStatus(session: Session, reminderOption: ReminderOption?) {
        try {
            session.isJoining = true
            adapter?.let {
                val index = ListUtils.indexOf((it as BaseLobbyChildListAdapter<*>).items, session)
                if (index != -1) {
                    it.refreshItem(index)
                }
            }
        } catch (e: Exception) {
            Logger.error(logTag, "updateJoinStatus: ", e)
        }
        eventId?.let { eventId ->
            presenterLobbyAgenda.joinSession(eventId, session, reminderOption)
        } ?: Logger.warn(logTag, "updateJoinStatus called with null eventId")
    }

    /**
     * Endless scroll is off, so no further pages are requested while scrolling.
     */
    override fun isEndlessScrollEnabled(): Boolean {
        return false
    }

    /**
     * Opens the agenda toolbar page, using the component's id as the event id.
     */
    override fun showComponent(component: Component) {
        val timezone = timezone
        if (timezone != null) {
            addFragmentToParent(
                viewType, AgendaToolbarFragment.Builder()
                    .setLandingComponent(landingComponent)
                    .setEventId(component.id)
                    .setTimezone(timezone)
                    .build()
            )
        } else {
            showSnackbarRes(R.string.error_missing_timezone)
            Logger.warn(logTag, "openAgendaComponentFragment() called with null timezone")
        }
    }


    override fun createContainerView(): ViewGroup {
        return frameAgendaParent
    }

    override fun createActionView(): TextView {
        return textShowMore
    }

    override fun createNameView(): TextView {
        return textTitle
    }

    /**
     * Opens a non-compact copy of this fragment inside a NestFragment, with the same title, event
     * id, timezone, block id and view type.
     */
    override fun onActionClicked() {
        addFragmentToParent(viewType, NestFragment.Builder()
            .withTitle(title)
            .withFragment(Builder()
                .setEventId(eventId)
                .setTimezone(timezone)
                .withCompact(false)
                .withBlockId(blockId)
                .setViewType(viewType)
                .build())
            .build())
    }

    fun setTimezone(timezone: String) {
        this.timezone = timezone
    }

    override fun showSessions(sessionAndHeaderList: ArrayList<Session>, hasItems: Boolean) {
        // The show-more action takes emptyVisibility only in the compact layout when there are
        // items; in every other case it is hidden.
        if (isCompactLayout() && hasItems) {
            actionView?.visibility = emptyVisibility
        } else {
            actionView?.visibility = View.GONE
        }
        setItems(sessionAndHeaderList)
    }

    override fun showConflicts(title: String, description: String,
                               conflictedSessions: ArrayList<ConflictedSession>) {
        timezone?.let {
            SessionConflictDialogFragment.Builder()
                .setTitle(title)
                .setDescription(description)
                .setConflictedSessions(conflictedSessions)
                .setTimeZone(it)
                .showInActivity()
        } ?: Logger.warn(logTag, "updateJoinStatus called with null timezone")
    }

    override fun showDay(day: Day) {
        textDay.text = formatDayName(day)
        // The date's millis are divided by 1000 before formatting, so 1,700,000,000,000 becomes
        // 1,700,000,000, and the result is formatted in the fragment's timezone.
        textDate.text = DateHelper.formatDate(day.date.millis / 1000, "MMMM d, yyyy", timezone)
    }

    /**
     * An empty title falls back to the default dialog title, and the positive button only logs the
     * click.
     */
    override fun showMessage(title: String?, message: String?) {
        dialogManager.showDialog(AlertDialogBuilder()
            .setTitle(if (TextUtilsFrame.isNotEmpty(title)) title else ResourceHelper.getString(
                R.string.dialog_default_title))
            .setMessage(message)
            .setPositiveButton(R.string.dialog_positive_button)
            .setPositiveClickListener { dialog, which -> onDialogButtonClick(dialog, which) })
    }

    override fun getTimezone(): String? = timezone

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        val view = super.onCreateView(inflater, container, savedInstanceState)
        // The compact layout hides the see-full-agenda row. The full layout sets the state
        // layout's height to 0, makes the root fill its parent and shows a see-full-agenda link.
        if (isCompactLayout()) {
            linearSeeFullAgenda.visibility = View.GONE
        } else {
            multiStateLayout.layoutParams?.let {
                it.height = 0
                multiStateLayout.layoutParams = it
            }
            constraintAgendaParent.layoutParams?.let {
                // Changed in place on the existing params object, without assigning them back to
                // the view.
                it.height = ViewGroup.LayoutParams.MATCH_PARENT
            }
            linearSeeFullAgenda.visibility = View.VISIBLE
            textSeeFullAgenda.setOnClickListener { view -> onSeeFullAgendaClick(view) }
        }

        return view
    }

    /**
     * Registers eventId and timezone so that the base class can save and restore them; the
     * timezone is restored through setTimezone.
     */
    override fun createVariables(): MutableList<VariableHolder> {
        val variables = super.createVariables()
        variables.add(VariableHolder(eventId) { value -> eventId = value as Long? })
        variables.add(VariableHolder(timezone) { value -> setTimezone(value as String) })
        return variables
    }

    /**
     * Click handlers
     */

    private fun onSeeFullAgendaClick(view: View?) {
        // The event id is passed on even when it is null.
        presenterLobbyAgenda.openFullAgenda(eventId)
    }

    private fun onDialogButtonClick(dialog: DialogInterface, which: Int) {
        Logger.debug(logTag,
            "onClick() called with: dialog = [" + dialog + "], which = [" + which + "]")
    }

    /**
     * Base Methods
     */

    override fun getMvpView(): LobbyAgendaView {
        return this
    }

    override fun createPresenter(): LobbyAgendaPresenter {
        return presenterLobbyAgenda
    }

    /**
     * Connects the four click listeners and the timezone value current at creation time; a later
     * setTimezone does not reach an adapter that already exists.
     */
    override fun createAdapter(): BaseLobbyChildListAdapter<Session> {
        return LobbyAgendaSessionAdapter(
            timezone,
            openSessionDetailClickListener, joinLiveStreamClickListener,
            viewRecordingClickListener, joinSessionClickListener)
    }

    override fun createRecyclerView(): RecyclerView {
        return recyclerSessionList
    }

    override fun createMultiStateLayout(): MultiStateFrameLayout {
        return msflSessionList
    }

    override fun getLayoutResId(): Int {
        return R.layout.fragment_lobby_agenda
    }


    /**
     * Lowercases the name and uppercases its first character, so "MONDAY" becomes "Monday".
     * Locale.ROOT keeps the result independent of the device language.
     */
    private fun formatDayName(day: Day): String {
        val dayName = day.dayName
        return if (TextUtilsFrame.isNotEmpty(dayName)) {
            val lowerCase = dayName!!.lowercase(Locale.ROOT)
            lowerCase.replaceFirstChar { it.uppercase(Locale.ROOT) }
        } else {
            // An empty name is returned unchanged, and a missing one shows as empty.
            dayName.orEmpty()
        }
    }

    /**
     * Stores the event id and timezone and applies them to the fragment once the base build has
     * created it.
     */
    class Builder : BaseLobbyChildListFragment.Builder<Session, LobbyAgendaView, LobbyAgendaFragment>() {
        private var eventId: Long? = null
        private var timezone: String = ""

        override fun getFragmentClass(): Class<LobbyAgendaFragment> {
            return LobbyAgendaFragment::class.java
        }

        override fun build(): LobbyAgendaFragment {
            val fragment = super.build()
            fragment.setTimezone(timezone)
            fragment.eventId = eventId
            return fragment
        }

        fun setEventId(eventId: Long?): Builder {
            this.eventId = eventId
            return this
        }

        fun setTimezone(timezone: String): Builder {
            this.timezone = timezone
            return this
        }
    }

    /**
     * Dagger
     */

    override fun initVariables() {
        super.initVariables()
        // The presenter and telemetry fields can be used only after this injection, which runs
        // after the base initialization.
        landingComponent.lobbySubComponent(LobbyModule()).injectLobbyAgendaFragment(this)
    }

}
