package com.zalviren.carbon.view.home.pages.chatkit.message.detail.members

import com.zalviren.carbon.R
import com.zalviren.carbon.model.entity.Connection
import com.zalviren.carbon.provider.helper.ConnectionHelper
import com.zalviren.carbon.provider.manager.realm.RealmInteractorImpl
import com.zalviren.carbon.provider.manager.session.SessionManager
import com.zalviren.carbon.provider.network.interactor.connection.ConnectionInteractor
import com.zalviren.carbon.view.home.pages.chatkit.ChatStore
import com.zalviren.carbon.view.home.pages.events.attendeelist.base.BaseAttendeeListPresenterImpl
import com.drarerex.frame.provider.helper.Logger
import com.drarerex.frame.provider.widget.WorkerDisposableCompletableObserver
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers

/**
 * The member list of a conversation. The members are the conversation's connections, so there
 * is no event or attendee behind them; a message to a member goes to the chat with him.
 */
class MemberListPresenterImpl(connectionInteractor: ConnectionInteractor) :
    BaseAttendeeListPresenterImpl<Connection, MemberListView>(null, null, connectionInteractor), MemberListPresenter {

    private val members = ArrayList<Connection>()

    override fun setMembers(members: ArrayList<Connection>) {
        this.members.clear()
        this.members.addAll(members)
        showMembers()
    }

    private fun showMembers() {
        val currentView = view ?: return
        currentView.setItems(ArrayList(members))
        if (members.isEmpty()) currentView.showEmptyState() else currentView.showContent()
    }

    /**
     * The members come with the screen; there is no component to load them from.
     */
    override fun loadAttendees(componentId: Long) {
        Logger.debug(tag, "loadAttendees() called with: componentId = [$componentId]")
        showMembers()
    }

    /**
     * Reads the members' connections again, dropping the ones that no longer exist.
     */
    override fun refresh() {
        super.refresh()
        val refreshed = ArrayList<Connection>()
        for (member in members) {
            val stored = ConnectionHelper.getConnection(realm, member.id) ?: continue
            RealmInteractorImpl.copyFromRealm(realm, stored)?.let { refreshed.add(it) }
        }
        members.clear()
        members.addAll(refreshed)
        showMembers()
    }

    /**
     * Sends the text to the member in the chat the user has with him alone.
     */
    override fun sendMessage(eventId: Long, userId: Long, message: String) {
        val currentUserId = SessionManager.getCurrentUser()?.id ?: return
        addDisposable(ChatStore.findOrCreateConversation(currentUserId, listOf(userId))
            .flatMap { conversationId -> ChatStore.addTextMessage(conversationId, currentUserId, message) }
            .ignoreElement()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(object : WorkerDisposableCompletableObserver(view, false) {
                override fun onComplete() {
                    super.onComplete()
                    this@MemberListPresenterImpl.view?.showSnackbarRes(R.string.message_sent)
                }
            }))
    }
}
