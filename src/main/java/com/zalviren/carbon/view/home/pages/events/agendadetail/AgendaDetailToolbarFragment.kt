/*
 * Shows one agenda session as a toolbar screen with a pager of tabs: a details tab always, plus a
 * participants tab unless SessionHelper reports the tabs hidden. The session arrives through the
 * Builder or, when only sessionId is known, from presenter.loadSession, which answers through
 * showSession. showSession builds the stream buttons, pager and tab layout, and a null session
 * leaves the screen through onMeetingProposed. Later presenter results go to updateSession, which
 * rebuilds the details tab, adds or removes the participants tab and refreshes the reminder and
 * note menu icons. Menu actions and stream buttons forward to the presenter, and the Dagger detail
 * subcomponent is built lazily in initVariables.
 */
package com.zalviren.carbon.view.home.pages.events.agendadetail

import android.content.DialogInterface
import android.os.Bundle
import android.text.method.ScrollingMovementMethod
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.TextView

import androidx.viewpager.widget.ViewPager

import butterknife.BindView

import com.zalviren.carbon.R
import com.zalviren.carbon.dagger.controller.home.events.agenda.AgendaModule
import com.zalviren.carbon.dagger.controller.home.events.agenda.AgendaSubComponent
import com.zalviren.carbon.dagger.controller.home.events.agendadetail.AgendaDetailModule
import com.zalviren.carbon.dagger.controller.home.events.agendadetail.AgendaDetailSubComponent
import com.zalviren.carbon.model.entity.ConflictedSession
import com.zalviren.carbon.model.entity.Session
import com.zalviren.carbon.model.entity.SessionExchange
import com.zalviren.carbon.provider.enums.ReminderOption
import com.zalviren.carbon.provider.helper.ReminderHelper
import com.zalviren.carbon.provider.helper.SessionHelper
import com.zalviren.carbon.provider.manager.session.SessionManager
import com.zalviren.carbon.provider.manager.telemetry.CarbonTelemetryListener
import com.zalviren.carbon.view.home.pages.events.agendadetail.detail.SessionDetailFragment
import com.zalviren.carbon.view.home.pages.events.agendadetail.people.SessionParticipantsFragment
import com.zalviren.carbon.view.home.pages.events.conflict.dialog.SessionConflictDialogFragment
import com.zalviren.carbon.view.home.pages.events.landing.EventLandingFragment
import com.zalviren.carbon.view.home.pages.events.reminder.dialog.SessionReminderDialogFragment
import com.google.android.material.tabs.TabLayout
import com.drarerex.frame.extension.addVariable
import com.drarerex.frame.model.VariableHolder
import com.drarerex.frame.provider.adapter.BaseFragmentPagerTitleAdapter
import com.drarerex.frame.provider.builder.AlertDialogBuilder
import com.drarerex.frame.provider.helper.Logger
import com.drarerex.frame.provider.helper.ResourceHelper
import com.drarerex.frame.provider.helper.ShareHelper
import com.drarerex.frame.provider.utils.EmailChecker
import com.drarerex.frame.provider.utils.TextUtilsFrame
import com.drarerex.frame.provider.widget.DynamicViewPager
import com.drarerex.frame.provider.widget.dialog.ActionItem
import com.drarerex.frame.view.fragment.BaseFragment
import com.drarerex.frame.view.fragment.toolbar.BaseToolbarFragment
import com.drarerex.frame.view.helper.MultiStateFrameLayout

import javax.inject.Inject

/**
 * Acts as both the fragment and its MVP view: getMvpView returns this, and createPresenter hands
 * back the injected presenter instead of constructing one.
 */
class AgendaDetailToolbarFragment : BaseToolbarFragment<AgendaDetailToolbarView, AgendaDetailToolbarPresenter>(), AgendaDetailToolbarView {
    
    /**
     * Views are bound by numeric resource ids; this layout is handed to the base class through
     * createMultiStateLayout.
     */
    @BindView(7622)
    lateinit var multiStateFrameLayoutAgendaDetail: MultiStateFrameLayout
    
    @BindView(8046)
    lateinit var tabLayout: TabLayout
    
    @BindView(8177)
    lateinit var textJoinLiveStream: TextView
    
    @BindView(8235)
    lateinit var textTitle: TextView
    
    @BindView(8253)
    lateinit var textViewRecording: TextView
    
    @BindView(8257)
    lateinit var textWatchOnDesktop: TextView
    
    @BindView(8339)
    lateinit var viewPagerTabs: DynamicViewPager
    
    @BindView(8348)
    lateinit var viewStreamNest: View
    
    @BindView(7077)
    lateinit var viewTabContainer: View
    
    /**
     * Being lateinit, reading it before initVariables has run the injection throws, and
     * createPresenter returns it directly.
     */
    @Inject
    lateinit var presenterAgendaDetail: AgendaDetailToolbarPresenter
    
    @Inject
    lateinit var telemetry: CarbonTelemetryListener
    
    /**
     * Empty until the Builder or a written-back variable sets it; both tab fragments and the
     * conflict dialog receive this value.
     */
    private var timezone: String = ""
    
    /**
     * -1 means no known session; the Builder derives it from the session, and onViewCreated loads
     * by it when no session object is held.
     */
    private var sessionId: Long = -1
    
    /**
     * -1 until set; it is passed with every presenter call and to both tab fragments.
     */
    private var eventId: Long = -1
    
    /**
     * Dagger subcomponents, built on first access by currentAgendaComponent and
     * currentDetailComponent and then kept; the Builder may supply agendaComponent up front.
     */
    private var agendaComponent: AgendaSubComponent? = null
    private var detailComponent: AgendaDetailSubComponent? = null
    /**
     * Stays null until setupViewPager runs, which is why updateSession and getDefaultViewState
     * guard against it.
     */
    private var pagerAdapter: BaseFragmentPagerTitleAdapter? = null
    /**
     * Null before loading finishes or after a null result; menu clicks with no session exit the
     * screen.
     */
    private var session: Session? = null
    
    /**
     * A convenience method to refresh the fragment
     */
    @Synchronized
    override fun updateSession(session: Session, isJoined: Boolean) {
        Logger.debug(logTag, "updateSession() called with: session = [$session], isJoined = [$isJoined]")
        // The session is stored first so that updateReminderItem and updateNoteItem at the end
        // read the new data.
        this.session = session
        textTitle.setText(session.name)
        val isTabsHidden = SessionHelper.isTabsHidden(session)
        // Page 0 is always replaced with a fresh details fragment, then page 1 is reconciled. For
        // example, with 2 pages and tabs now hidden, page 1 is removed, leaving only details; with
        // 1 page and tabs now shown, a participants page is added, giving 2.
        pagerAdapter?.let { adapter ->
            adapter.replaceFragment(createDetailFragment(session), ResourceHelper.getString(R.string.tab_details), 0)
            val count = adapter.count
            if (isTabsHidden) {
                if (count > 1) {
                    adapter.removeFragment(1)
                }
            } else {
                if (count < 2) {
                    adapter.addFragmentAndNotify(createParticipantsFragment(session), ResourceHelper.getString(R.string.tab_participants))
                }
            }
        }
        // The tab strip follows the same flag, so a single remaining page shows no tabs.
        updateTabVisibility(isTabsHidden)
        // Menu icons are refreshed directly from the toolbar here; tintMenuIcons repeats the same
        // two updates whenever the base class tints the menu.
        val menu = toolbar.menu
        updateReminderItem(menu)
        updateNoteItem(menu)
    }
    
    override fun getMenuRes(): Int =
        R.menu.menu_agenda_detail
    
    /**
     * Sets the back button's content description as a side effect each time the icon resource is
     * requested.
     */
    override fun getNavigationIconRes(): Int {
            toolbar.setNavigationContentDescription(R.string.cd_back)
            return R.drawable.ic_back
        }
    
    /**
     * Uses the number of pager pages as the view state, falling back to 2 before setupViewPager
     * has created the adapter.
     */
    override fun getDefaultViewState(): Int {
        return pagerAdapter?.count ?: 2
    }
    
    /**
     * Reports only when a session is held; called from onResume and onNetworkConnected, so each
     * resume or reconnect reports again.
     */
    private fun trackSessionView() {
        session?.let { telemetry.reportSessionView(it) }
    }
    
    override fun onResume() {
        super.onResume()
        trackSessionView()
    }
    
    /**
     * Also the exit path of this screen: showSession with null and menu clicks without a session
     * both call it, and it leaves through goBack after the base handling.
     */
    override fun onMeetingProposed() {
        super.onMeetingProposed()
        goBack()
    }
    
    override fun getCurrentSession(): Session? {
        return session
    }
    
    /**
     * A session given to the Builder is shown at once; otherwise the presenter loads by sessionId
     * and answers through showSession.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        session?.let {
            showSession(it)
        } ?: run {
            presenter.loadSession(sessionId)
        }
    }
    
    /**
     * Recomputed from the held session on every read, whereas updateSession passes in a value it
     * computed once.
     */
    private val isTabsHidden: Boolean
        get() = SessionHelper.isTabsHidden(session)
    
    /**
     * Order matters: setupViewPager must create and attach the adapter before setupTabLayout binds
     * the tab layout to that pager, and showContent runs last.
     */
    override fun showSession(session: Session?) {
        this.session = session
        // Lets a long session name scroll inside the title view instead of being cut off.
        textTitle.setMovementMethod(ScrollingMovementMethod.getInstance())
        this.session?.let {
            textTitle.setText(it.name)
            updateStreamButtons(it)
            setupViewPager()
            setupTabLayout()
            showContent()
        } ?: run {
            // A null result means the session cannot be shown, so the screen closes.
            onMeetingProposed()
        }
    }
    
    override fun getLayoutResId(): Int {
        return R.layout.fragment_agenda_detail_toolbar
    }
    
    override fun createMultiStateLayout(): MultiStateFrameLayout {
        return multiStateFrameLayoutAgendaDetail
    }
    
    /**
     * Returns the agenda component, creating it from the event landing component when missing
     */
    private val currentAgendaComponent: AgendaSubComponent
        get() {
            var component = agendaComponent
            if (component == null) {
                // Used only when the Builder supplied no agenda component; the new one comes from
                // EventLandingFragment's shared subcomponent.
                component = EventLandingFragment.getSharedSubComponent().agendaSubComponent(AgendaModule())
                agendaComponent = component
            }
            return component!!
        }
    
    /**
     * Built as a child of the agenda component and cached. The tab factories read the
     * detailComponent field directly, so they depend on initVariables having built it first.
     */
    private val currentDetailComponent: AgendaDetailSubComponent
        get() {
            var component = detailComponent
            if (component == null) {
                component = currentAgendaComponent.agendaDetailSubComponent(AgendaDetailModule())
                detailComponent = component
            }
            return component!!
        }
    
    /**
     * Built as a tab view without animation and marked loaded; its participants are fetched only
     * when page 1 is selected in the pager listener.
     */
    private fun createParticipantsFragment(session: Session): SessionParticipantsFragment {
        return SessionParticipantsFragment.Builder()
            .setEventId(eventId)
            .setTimezone(timezone)
            .setComponentId(session.componentId)
            .setSessionId(session.id)
            .setViewType(R.id.view_type_tab)
            .setAgendaDetailComponent(detailComponent)
            .setUseAnimation(false)
            .setLoaded(true)
            .build()
    }
    
    /**
     * The reminder flag is set only when the session has a component; otherwise the builder keeps
     * its own default.
     */
    private fun createDetailFragment(session: Session): SessionDetailFragment {
        val builder = SessionDetailFragment.Builder()
            .setViewType(R.id.view_type_tab)
            .subComponent(detailComponent)
            .setUseAnimation(false)
            .setLoaded(true)
            .session(session)
            .timezone(timezone)
            .eventId(eventId)
        
        session.component?.let {
            builder.reminderEnabled(it.isSessionReminderEnabled)
        }
        
        return builder.build()
    }
    
    /**
     * setupWithViewPager takes its tabs and titles from the pager's adapter, so setupViewPager has
     * to run first.
     */
    private fun setupTabLayout() {
        tabLayout.isSmoothScrollingEnabled = false
        tabLayout.setupWithViewPager(viewPagerTabs)
        updateTabVisibility(isTabsHidden)
    }
    
    /**
     * GONE also removes the container from layout, so the pager takes its space.
     */
    private fun updateTabVisibility(isHidden: Boolean) {
        Logger.debug(logTag, "updateTabVisibility() called with: isHidden = [$isHidden]")
        viewTabContainer.setVisibility(if (isHidden) View.GONE else View.VISIBLE)
    }
    
    /**
     * Creates a new adapter on every call. The off-screen limit equals the page count, so with two
     * pages both are kept alive instead of being rebuilt on swipe. A page-change listener is added
     * each time this runs.
     */
    private fun setupViewPager() {
        pagerAdapter = BaseFragmentPagerTitleAdapter(childFragmentManager).also { adapter ->
            session?.let {
                adapter.addFragment(createDetailFragment(it), ResourceHelper.getString(R.string.tab_details))
            }
            if (!isTabsHidden) {
                session?.let {
                    adapter.addFragment(createParticipantsFragment(it), ResourceHelper.getString(R.string.tab_participants))
                }
            }
            viewPagerTabs.setOffscreenPageLimit(adapter.count)
            viewPagerTabs.setAdapter(adapter)
            viewPagerTabs.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
                override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                
                }
                
                @Synchronized
                override fun onPageSelected(position: Int) {
                    Logger.debug(logTag, "onPageSelected() called with: position = [$position]")
                    pagerAdapter?.let { adapter ->
                        when (position) {
                            1 -> {
                                // participants are loaded once their tab is shown
                                adapter.getFragment(position)?.let { fragment ->
                                    if (fragment is SessionParticipantsFragment) {
                                        fragment.loadParticipants()
                                    }
                                }
                            }
                            else -> Logger.debug(logTag, "onPageSelected: nothing to load on page $position")
                        }
                    }
                }
                
                override fun onPageScrollStateChanged(state: Int) {
                
                }
            })
        }
    }
    
    /**
     * Leaves the toolbar's own title empty; the session name appears in textTitle instead.
     */
    override fun getTitle(): String {
        return ""
    }
    
    /**
     * A single OK button whose click only logs; the dialog carries the given message.
     */
    override fun showMessageDialog(message: String) {
        dialogManager.showDialog(AlertDialogBuilder().setTitle(R.string.message_dialog_title).setMessage(message).setPositiveButton(R.string.ok).setPositiveClickListener(DialogInterface.OnClickListener { dialog, which ->
            Logger.debug(logTag, "onClick() called with: dialog = [$dialog], which = [$which]")
        }))
    }
    
    /**
     * With a session held, every known item returns true and unknown ids go to the base class;
     * without one, any click exits through onMeetingProposed and still returns true.
     */
    override fun onMenuItemClick(item: MenuItem): Boolean {
        val session: Session? = this.session
        if (session != null) {
            val sessionExchange: SessionExchange? = session.getSessionExchange()
            when (item.getItemId()) {
                R.id.action_add -> {
                    Logger.debug(logTag, "onMenuItemClick: action_add has been clicked")
                    // When reminders are available, the add happens in the dialog callback after
                    // the user picks an option; otherwise the session is added with no reminder.
                    if (SessionHelper.isReminderAvailable(session)) {
                        ReminderHelper.showReminderDialog(
                            ReminderHelper.getReminderOptions(session.startTime), null,
                            object : SessionReminderDialogFragment.ReminderSelectionListener {
                                override fun onReminderSelected(reminderOption: ReminderOption) {
                                    addSessionWithReminder(reminderOption)
                                }
                        })
                    } else {
                        addSessionWithReminder(null)
                    }
                }
                R.id.action_note -> {
                    Logger.debug(logTag, "onMenuItemClick: action_note has been clicked")
                    // A one-element array lets the dialog listeners share one note: typing updates
                    // it, Share sends its current value, and posting saves the posted input. It
                    // starts from the existing note, or null when there is none.
                    val textArr = arrayOfNulls<String>(1)
                    sessionExchange?.getNote()?.let {
                        textArr[0] = it
                    }
                    dialogManager.showDialog(AlertDialogBuilder()
                        .setTitle(ResourceHelper.getFormattedString(R.string.note_dialog_title, session.name))
                        .setPositiveButton(R.string.save_note).setHasEditText(true)
                        .setEditTextValue(textArr[0])
                        .setEditTextHint(ResourceHelper.getString(R.string.note_hint))
                        .setCancelable(false)
                        .setOnEditTextInputPostListener(object : ActionItem.OnEditTextInputPostListener {
                            override fun onInputChanged(changedInput: String) {
                                textArr[0] = changedInput
                            }
                    
                            override fun onInputPost(input: String) {
                                Logger.debug(logTag, "OnEditTextInputPost() called with: input = [$input]")
                                // Input that TextUtilsFrame does not count as non-empty is stored
                                // as an empty string.
                                val note = if (!TextUtilsFrame.isNotEmpty(input)) "" else input
                                textArr[0] = note
                                // The note is saved against the event, the session's component and
                                // the session id.
                                presenter.saveNote(eventId, session.componentId, session.id, textArr[0])
                            }
                        })
                        .setNegativeButton(R.string.share_note)
                        .setNegativeClickListener(DialogInterface.OnClickListener { dialog, i ->
                            Logger.debug(logTag, "onClick() called with: dialog = [$dialog], which = [$i]")
                            // Shares whatever text was last typed, even if it was never saved.
                            ShareHelper.shareText(baseActivity, textArr[0])
                        }).setNeutralButtonText(R.string.cancel)
                        .setNeutralListener(DialogInterface.OnClickListener { dialog, i ->
                            Logger.debug(logTag, "onClick() called with: dialog = [$dialog], which = [$i]")
                        }))
                }
                R.id.action_share -> {
                    Logger.debug(logTag, "onMenuItemClick: action_share has been clicked")
                    // Sharing is left entirely to the presenter, given the event id and session.
                    presenter.shareSession(eventId, session)
                }
                else -> return super.onMenuItemClick(item)
            }
        } else {
            onMeetingProposed()
        }
        return true
    }
    
    /**
     * Re-applies the reminder and note icons after base tinting, so they match the held session.
     */
    override fun tintMenuIcons(menu: Menu) {
        super.tintMenuIcons(menu)
        updateReminderItem(menu)
        updateNoteItem(menu)
    }
    
    override fun createPresenter(): AgendaDetailToolbarPresenter {
        return presenterAgendaDetail
    }
    
    /**
     * Registers sessionId, timezone and eventId, each with a setter that writes the value back.
     * The session object is not registered, so a fragment restored from these values alone holds
     * no session and onViewCreated loads it by sessionId.
     */
    override fun createVariables(): List<VariableHolder> {
        val variables = super.createVariables()
        addVariable(variables, sessionId) {
            sessionId = it
        }
        addVariable(variables, timezone) {
            timezone = it
        }
        addVariable(variables, eventId) {
            eventId = it
        }
        return variables
    }
    
    override fun getMvpView(): AgendaDetailToolbarView {
        return this
    }
    
    /**
     * Injection here also creates and caches the detail subcomponent used later by both tab
     * factories.
     */
    override fun initVariables() {
        super.initVariables()
        currentDetailComponent.injectAgendaDetailToolbarFragment(this)
    }
    
    /**
     * Collects values before the fragment exists, then copies them onto the instance made by the
     * base builder.
     */
    class Builder : BaseFragment.CoreBuilder<Builder, AgendaDetailToolbarFragment>() {
        
        private var agendaComponent: AgendaSubComponent? = null
        
        private var session: Session? = null
        
        private var timezone: String = ""
    
        private var eventId: Long = -1
    
        fun withAgendaComponent(agendaComponent: AgendaSubComponent?): Builder {
            this.agendaComponent = agendaComponent
            return this
        }
    
        fun withSession(session: Session): Builder {
            this.session = session
            return this
        }
    
        fun withTimezone(timezone: String): Builder {
            this.timezone = timezone
            return this
        }
    
        fun withEventId(eventId: Long): Builder {
            this.eventId = eventId
            return this
        }
        
        override fun getFragmentClass(): Class<AgendaDetailToolbarFragment> {
            return AgendaDetailToolbarFragment::class.java
        }
        
        override fun build(): AgendaDetailToolbarFragment {
            return super.build().also {
                it.agendaComponent = agendaComponent
                it.assignSession(session)
                // Derived from the session, so a Builder used without withSession produces -1.
                it.sessionId = session?.id ?: -1L
                it.updateTimezone(timezone)
                it.updateEventId(eventId)
            }
        }
    }
    
    private fun updateEventId(eventId: Long) {
        this.eventId = eventId
    }
    
    private fun assignSession(session: Session?) {
        this.session = session
    }
    
    private fun updateTimezone(timezone: String) {
        this.timezone = timezone
    }
    
    /**
     * Nothing happens without a held session. Otherwise the first menu item shows a progress view,
     * and updateReminderItem clears it later when it redraws the add item. The session is marked
     * as joining before the presenter call.
     */
    private fun addSessionWithReminder(reminderOption: ReminderOption?) {

        session?.let { session ->
            try {
                // shows a progress view in place of the first menu item while the session is being added
                val progressBar = LayoutInflater.from(baseActivity).inflate(R.layout.layout_menu_progress, null)
                // A failure here is only logged; the add request still goes to the presenter.
                toolbar.getMenu().getItem(0).setActionView(progressBar)
            } catch (throwable: Throwable) {
                Logger.e(logTag, "onMenuItemClick: ", throwable)
            }

            session.isJoining = true
            presenter.addSession(eventId, session, reminderOption)
        }
    }

    /**
     * The icon and description follow whether the session is in the user's agenda. Clearing the
     * action view removes any progress view set by addSessionWithReminder.
     */
    private fun updateReminderItem(menu: Menu?) {
        val scheduleItem: MenuItem? = menu?.findItem(R.id.action_add)
        scheduleItem?.let { item ->
            item.setActionView(null)
            val hasReminder: Boolean = SessionHelper.isInMyAgenda(session)
            item.setIcon(if (hasReminder) R.drawable.ic_session_added else R.drawable.ic_session_add)
            item.setContentDescription(ResourceHelper.getString(if (hasReminder) R.string.cd_session_added else R.string.cd_add_session))
        }
    }

    /**
     * Updates menu items according to session data object
     * Null safe
     */
    private fun updateNoteItem(menu: Menu?) {
        val noteItem: MenuItem? = menu?.findItem(R.id.action_note)
        noteItem?.let { item ->
            item.setIcon(R.drawable.ic_note)
            session?.let { session ->
                session.getSessionExchange()?.let { sessionExchange ->
                    sessionExchange.getNote()?.let { note ->
                        if (TextUtilsFrame.hasText(note)) {
                            item.setIcon(R.drawable.ic_note_filled)
                        }
                    }
                }
            }
        }
    }
    
    /**
     * A reconnect also reports a session view, just like onResume.
     */
    override fun onNetworkConnected() {
        super.onNetworkConnected()
        trackSessionView()
    }
    
    /**
     * Shows the conflict list in a dialog attached to the activity, with this fragment's timezone.
     */
    override fun onSessionConflict(title: String, description: String, conflictedSessions: ArrayList<ConflictedSession>) {
        SessionConflictDialogFragment.Builder()
            .setTitle(title)
            .setDescription(description)
            .setConflictedSessions(conflictedSessions)
            .setTimeZone(this@AgendaDetailToolbarFragment.timezone)
            .showInActivity()
    }
    
    private fun updateStreamButtons(session: Session) {
        // The && skips SessionHelper.bindStreamButtons when streaming is off, and listeners are
        // attached only when both parts are true.
        val streamEnabled = session.isStreamEnabled && SessionHelper.bindStreamButtons(session, textJoinLiveStream, textViewRecording)
        if (streamEnabled) {
            textJoinLiveStream.setOnClickListener { view ->
                Logger.debug(logTag, "onClick: " + "join live stream")
                joinLiveStream(eventId, session)
            }
            textViewRecording.setOnClickListener { view ->
                Logger.debug(logTag, "onClick: " + "view recording")
                viewRecording(eventId, session)
            }
            textWatchOnDesktop.setOnClickListener { view ->
                Logger.debug(logTag, "onClick: " + "watch on desktop")
                telemetry.reportSessionEnter(session)
                // The dialog is prefilled with the current user's email.
                showEmailInputDialog(SessionManager.getCurrentUser().email)
            }
        }
        viewStreamNest.setVisibility(if (streamEnabled) View.VISIBLE else View.GONE)
    }
    
    /**
     * Does nothing without a dialog manager. An invalid address shows a toast and reopens this
     * dialog prefilled with the raw input, repeating until the address is valid or the user
     * cancels.
     */
    @Synchronized
    private fun showEmailInputDialog(email: String?) {
        dialogManager?.let { ds ->
            val invalidEmailRes = R.string.invalid_email
            ds.showDialog(AlertDialogBuilder()
                .setTitle(R.string.watch_on_desktop_title)
                .setMessage(R.string.watch_on_desktop_message)
                .setInputType(32)
                .setHasEditText(true)
                .setSingleLine(true)
                .setEditTextValue(email)
                .setEditTextHint(ResourceHelper.getString(R.string.email_hint))
                .setEditTextError(ResourceHelper.getString(invalidEmailRes))
                .setPositiveButton(R.string.send)
                .setPositiveColor(R.color.color_positive)
                .setOnEditTextInputPostListener { input ->
                    Logger.debug(logTag, "OnEditTextInputPost() called with: email = [$input]")
                    val trimmed = TextUtilsFrame.trim(input)
                    if (EmailChecker.isValid(trimmed)) {
                        Logger.debug(logTag, "OnEditTextInputPost: email is valid")
                        val currentSession = session
                        if (currentSession != null) {
                            // Sends with the fragment's sessionId field and the held session's
                            // componentId.
                            presenter.sendStreamLinkEmail(eventId, currentSession.componentId, sessionId, trimmed!!)
                        } else {
                            showSnackbarRes(R.string.session_not_found)
                        }
                    } else {
                        Logger.debug(logTag, "OnEditTextInputPost: email is not valid")
                        showToastRes(invalidEmailRes)
                        showEmailInputDialog(input)
                    }
                }
                .setNegativeButton(R.string.cancel)
                .setNegativeColor(R.color.color_negative)
                .setNegativeClickListener({ dialog, i ->
                    Logger.debug(logTag, "onNegativeClickListener() called with: dialog = [$dialog], which = [$i]")
                }))
        }
    }
    
    /**
     * The live-stream telemetry is reported before the presenter call, and both run while holding
     * the fragment's lock.
     */
    private fun joinLiveStream(eventId: Long, session: Session) {
        synchronized(this) {
            telemetry.reportLiveStreamJoin(session)
            presenter.joinLiveStream(eventId, session)
        }
    }
    
    /**
     * A session leave is reported before the presenter opens the recording, both under the
     * fragment's lock.
     */
    private fun viewRecording(eventId: Long, session: Session) {
        synchronized(this) {
            telemetry.reportSessionLeave(session)
            presenter.viewRecording(eventId, session)
        }
    }
}
