/*
 * Fragment listing a session's participants as a paginated attendee list. The Builder stores the
 * component id, session id and timezone and copies them onto the fragment after the base build.
 * createVariables registers eventId, componentId and sessionId with setters so they can be
 * restored later. loadParticipants asks the presenter for data only when both ids are set. When
 * the total participant count arrives, the header is recomputed from the stored session and a
 * leading row of list item type 1 is removed.
 */
package com.zalviren.carbon.view.home.pages.events.agendadetail.people

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.compose.runtime.internal.StabilityInferred
import butterknife.BindView
import com.zalviren.carbon.R
import com.zalviren.carbon.model.entity.Attendee
import com.zalviren.carbon.provider.helper.SessionHelper
import com.zalviren.carbon.view.home.pages.events.agendadetail.people.adapter.SessionParticipantsAdapter
import com.zalviren.carbon.view.home.pages.events.attendeelist.paginated.BasePaginatedAttendeeListFragment
import com.drarerex.frame.model.VariableHolder
import com.drarerex.frame.provider.helper.ResourceHelper
import com.drarerex.frame.provider.utils.ViewUtils
import com.drarerex.frame.provider.widget.OnAsyncSetter
import com.drarerex.frame.view.helper.MultiStateFrameLayout
import javax.inject.Inject

@StabilityInferred(parameters = 0)
class SessionParticipantsFragment : BasePaginatedAttendeeListFragment<Attendee, SessionParticipantsAdapter, SessionParticipantsView, SessionParticipantsPresenter>(), SessionParticipantsView {

    @Inject
    lateinit var paginatedAttendeesPresenter: SessionParticipantsPresenter

    fun loadParticipants() {
        // Local copies are needed because mutable properties cannot be smart-cast after the null
        // check.
        val safeComponentId = componentId
        val safeSessionId = sessionId
        // A missing id shows the empty state and a generic error snackbar instead of fetching.
        if (safeComponentId == null || safeSessionId == null) {
            showEmptyState()
            showSnackbarRes(R.string.error_generic)
            return
        }

        presenter.fetchParticipants(
            eventId,
            safeComponentId,
            safeSessionId
        )
    }

    /**
     * Set by Builder.build or restored through createVariables; null means the id was never
     * supplied.
     */
    private var componentId: Long? = null
    private var sessionId: Long? = null

    /**
     * Event timezone, handed to the adapter for the connection dates of the rows.
     */
    private var timezone: String = ""

    override fun getLayoutResId(): Int = R.layout.fragment_session_participants

    override fun createMultiStateLayout(): MultiStateFrameLayout {
        return super.createMultiStateLayout().apply {
            setNoDataIcon(-1)
            setNoDataText(
                ResourceHelper.getFormattedString(
                    R.string.no_data_format,
                    ResourceHelper.getString(R.string.participants)
                )
            )
        }
    }

    override fun getMvpView() = this

    override fun createPresenter() = paginatedAttendeesPresenter

    /**
     * Reads timezone and sessionId at call time; a missing session id is passed as -1L, and the
     * timezone is empty unless the Builder set one.
     */
    override fun createAdapter(): SessionParticipantsAdapter {
        return SessionParticipantsAdapter(
            timezone,
            sessionId ?: -1L,
            attendees,
            itemClickListener,
            addClickListener
        )
    }

    /**
     * Each holder pairs a current value with a setter that casts the restored input to Long, so a
     * non-Long input throws ClassCastException.
     */
    override fun createVariables(): MutableList<VariableHolder> {
        return super.createVariables().apply {
            add(VariableHolder(eventId, object : OnAsyncSetter<Any> {
                override fun onResult(input: Any) {
                    eventId = input as Long
                }
            }))

            add(VariableHolder(componentId, object : OnAsyncSetter<Any> {
                override fun onResult(input: Any) {
                    componentId = input as Long
                }
            }))

            add(VariableHolder(sessionId, object : OnAsyncSetter<Any> {
                override fun onResult(input: Any) {
                    sessionId = input as Long
                }
            }))
        }
    }

    @BindView(R.id.item_header)
    lateinit var itemHeader: TextView

    /**
     * These three methods share the fragment's monitor; the nested calls still work because JVM
     * monitors are re-entrant.
     */
    @Synchronized
    override fun setTotalParticipantCount2(totalCount: Long) {
        super.setTotalParticipantCount2(totalCount)
        refreshHeaderAndFirstItem()
    }

    @Synchronized
    private fun refreshHeaderAndFirstItem() {
        updateItemHeader()

        // remove the first item when its list item type is 1
        adapter?.let { currentAdapter ->
            val firstItem = currentAdapter.getItem(0)
            // Only position 0 is checked, so at most one row is removed per call.
            if (firstItem != null && firstItem.listItemType == 1) {
                removeItem(firstItem)
            }
        }
    }

    @Synchronized
    private fun updateItemHeader() {
        // The session is looked up again on every refresh; a missing id or an unknown session
        // hides the header.
        val session = sessionId?.let { SessionHelper.getSession(it) }
        if (session == null) {
            ViewUtils.setVisible(itemHeader, false)
        } else {
            adapter?.run {
                // For example, totalCount 0 on a limited session with capacity 20 shows the
                // header, while capacity 0 or any totalCount of 1 or more hides it.
                if (totalCount < 1 && session.isSessionLimited && session.capacity > 0) {
                    itemHeader.isAllCaps = true // always be all caps
                    itemHeader.text = headerText
                    ViewUtils.setVisible(itemHeader, true)
                } else {
                    ViewUtils.setVisible(itemHeader, false)
                }
            } ?: ViewUtils.setVisible(itemHeader, false)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // show loading state
        showLoading()
    }

    override fun initVariables() {
        super.initVariables()
        // Injection assigns paginatedAttendeesPresenter, which createPresenter returns, so
        // createPresenter must not run before this line.
        agendaDetailComponent.injectSessionParticipantsFragment(this)
    }

    @StabilityInferred(parameters = 0)
    class Builder
        : BasePaginatedAttendeeListFragment.Builder<Attendee,
            SessionParticipantsFragment.Builder,
            SessionParticipantsFragment>() {

        private var componentId: Long? = null
        private var sessionId: Long? = null
        private var timezone: String = ""

        fun setTimezone(timezone: String): Builder {
            this.timezone = timezone
            return this
        }

        fun setComponentId(componentId: Long?): Builder {
            this.componentId = componentId
            return this
        }

        fun setSessionId(sessionId: Long?): Builder {
            this.sessionId = sessionId
            return this
        }

        override fun getFragmentClass() = SessionParticipantsFragment::class.java

        // Animation is forced off and the loaded flag set before the base build; the builder's
        // fields are then copied onto the new fragment.
        override fun build(): SessionParticipantsFragment {
            setUseAnimation(false)
            setLoaded(true)

            return super.build().apply {
                componentId = this@Builder.componentId
                sessionId = this@Builder.sessionId
                timezone = this@Builder.timezone
            }
        }
    }
}
