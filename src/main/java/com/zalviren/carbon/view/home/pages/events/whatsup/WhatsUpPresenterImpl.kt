package com.zalviren.carbon.view.home.pages.events.whatsup

import com.zalviren.carbon.provider.manager.session.SessionManager
import com.zalviren.carbon.R
import com.zalviren.carbon.model.base.ReferItem
import com.zalviren.carbon.model.base.WelcomeItem
import com.zalviren.carbon.model.base.WhatsUpItem
import com.zalviren.carbon.model.entity.Announcement
import com.zalviren.carbon.model.entity.Attendee
import com.zalviren.carbon.model.entity.Event
import com.zalviren.carbon.model.entity.Item
import com.zalviren.carbon.model.entity.Session
import com.zalviren.carbon.model.event.RemoveChangeListenerEvent
import com.zalviren.carbon.provider.manager.realm.RealmInteractorImpl
import com.zalviren.carbon.provider.network.interactor.event.EventInteractor
import com.google.common.eventbus.Subscribe
import com.drarerex.frame.provider.helper.Logger
import com.drarerex.frame.provider.helper.ResourceHelper
import com.drarerex.frame.provider.widget.WorkerDisposableSingleObserver
import com.drarerex.frame.view.fragment.list.BaseListFragmentPresenterImpl
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.realm.Realm
import java.util.ArrayList

/**
 * Builds the "What's Up" feed of one event from what is stored locally:
 * a welcome card, the next upcoming sessions, friend suggestions, the most recent announcement,
 * one random sponsor and a refer card, in that order. A part that fails or has no data is left out.
 */
class WhatsUpPresenterImpl(private val eventInteractor: EventInteractor) :
    BaseListFragmentPresenterImpl<WhatsUpItem, WhatsUpView>(), WhatsUpPresenter {

    private var realm: Realm? = null
    private var eventId = -1L
    private var timezone = ""

    override fun attachView(view: WhatsUpView, compositeDisposable: CompositeDisposable) {
        // Opened before the base attach so a load started right after attaching has a Realm.
        realm = Realm.getDefaultInstance()
        super.attachView(view, compositeDisposable)
    }

    override fun onViewDetached(retainInstance: Boolean) {
        RealmInteractorImpl.closeRealm(realm)
        realm = null
        super.onViewDetached(retainInstance)
    }

    override fun loadFeed(eventId: Long, timezone: String) {
        this.eventId = eventId
        this.timezone = timezone
        loadItems()
    }

    override fun refresh() {
        super.refresh()
        // Nothing to rebuild until a feed was requested.
        if (eventId != -1L) loadItems()
    }

    @Subscribe
    @Synchronized
    internal fun handleRemoveChangeListenerEvent(removeChangeListenerEvent: RemoveChangeListenerEvent) {
        Logger.d(tag, "handleRemoveChangeListenerEvent() called with: removeChangeListenerEvent = [$removeChangeListenerEvent]")
        clearListOperationsDisposable()
    }

    private fun loadItems() {
        val currentRealm = realm ?: return
        // A new request drops the one still running.
        clearListOperationsDisposable()
        addListOperationsDisposable(
            buildFeed(currentRealm)
                .subscribeWith(object : WorkerDisposableSingleObserver<ArrayList<WhatsUpItem>>(view, true) {
                    override fun onSuccess(items: ArrayList<WhatsUpItem>) {
                        super.onSuccess(items)
                        view.setItems(items)
                    }
                })
        )
    }

    private fun buildFeed(realm: Realm): Single<ArrayList<WhatsUpItem>> {
        return Single.zip(
            upcomingSessions(realm),
            friendSuggestions(realm),
            recentAnnouncements(realm),
            randomSponsor(realm)
        ) { sessions, attendees, announcements, sponsors ->
            val feed = ArrayList<WhatsUpItem>()
            feed.add(createWelcomeItem(realm))
            feed.addAll(sessions)
            feed.addAll(attendees)
            feed.addAll(announcements)
            feed.addAll(sponsors)
            feed.add(ReferItem(
                ResourceHelper.getString(R.string.whats_up_refer_header),
                ResourceHelper.getString(R.string.whats_up_refer_message)))
            feed
        }
    }

    private fun createWelcomeItem(realm: Realm): WelcomeItem {
        val eventName = realm.where(Event::class.java).equalTo("id", eventId).findFirst()?.name ?: ""
        return WelcomeItem(
            ResourceHelper.getFormattedString(R.string.whats_up_welcome_header, eventName),
            ResourceHelper.getString(R.string.whats_up_welcome_message))
    }

    /**
     * The next sessions that have not started yet, earliest first. Session times are epoch ms.
     */
    private fun upcomingSessions(realm: Realm): Single<List<Session>> {
        val now = System.currentTimeMillis()
        return eventInteractor.getSessionsSnapshot(realm, eventId)
            .map { sessions ->
                sessions.filter { it.startTime > now }
                    .sortedBy { it.startTime }
                    .take(MAX_SESSIONS)
            }
            .onErrorReturn { error -> logPartError("upcomingSessions", error) }
    }

    /**
     * Attendees other than the user, not yet connected with and with no pending request.
     */
    private fun friendSuggestions(realm: Realm): Single<List<Attendee>> {
        val myProfileId = SessionManager.getCurrentProfile()?.id
        return eventInteractor.getAttendeesFromRealm(realm, ATTENDEE_QUERY_LIMIT, eventId)
            .map { attendees ->
                attendees.filter { it.isActive && !it.isFriend && !it.isPending && it.profile?.id != myProfileId }
                    .shuffled()
                    .take(MAX_SUGGESTIONS)
            }
            .onErrorReturn { error -> logPartError("friendSuggestions", error) }
    }

    /**
     * The newest announcement, as an unmanaged copy.
     */
    private fun recentAnnouncements(realm: Realm): Single<List<Announcement>> {
        return eventInteractor.getAnnouncementsFromRealm(realm, eventId, false)
            .map { results ->
                RealmInteractorImpl.copyFromRealm(realm, results)
                    .sortedByDescending { it.postTime }
                    .take(1)
            }
            .onErrorReturn { error -> logPartError("recentAnnouncements", error) }
    }

    /**
     * One sponsor item picked at random, so each refresh may show another sponsor.
     */
    private fun randomSponsor(realm: Realm): Single<List<Item>> {
        return eventInteractor.getItemsFromRealm(realm, eventId, SPONSOR_COMPONENT_TYPE, true)
            .map { results ->
                val sponsors = RealmInteractorImpl.copyFromRealm(realm, results)
                if (sponsors.isEmpty()) emptyList() else listOf(sponsors.random())
            }
            .onErrorReturn { error -> logPartError("randomSponsor", error) }
    }

    private fun <T> logPartError(part: String, error: Throwable): List<T> {
        Logger.e(tag, "$part: ", error)
        return emptyList()
    }

    companion object {
        private const val MAX_SESSIONS = 3
        private const val MAX_SUGGESTIONS = 2
        private const val ATTENDEE_QUERY_LIMIT = 50
        // Component type of the sponsor list.
        private const val SPONSOR_COMPONENT_TYPE = 8
    }
}
