/*
 * Backs the meeting request form. It loads defaults from the partner user stored in Realm and
 * chains a date picker and a time picker into one start time. It sends the proposal through
 * MeetingInteractor. Once the request completes, it posts a message into the conversation and then
 * tells the view to close. Every subscription is registered through addDisposable.
 */
package com.zalviren.carbon.view.home.pages.chatkit.message.meeting

import com.zalviren.carbon.R
import com.zalviren.carbon.model.entity.Meeting
import com.zalviren.carbon.model.entity.User
import com.zalviren.carbon.provider.manager.realm.RealmInteractorImpl
import com.zalviren.carbon.provider.manager.session.SessionManager
import com.zalviren.carbon.provider.network.interactor.meeting.MeetingInteractor
import com.zalviren.carbon.view.home.pages.chatkit.ChatStore
import com.drarerex.frame.provider.helper.ResourceHelper
import com.drarerex.frame.provider.manager.DialogManager
import com.drarerex.frame.provider.widget.FrameSingleObserver
import com.drarerex.frame.provider.widget.WorkerDisposableCompletableObserver
import com.drarerex.frame.view.fragment.toolbar.BaseToolbarFragmentPresenterImpl
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.realm.Realm
import org.joda.time.DateTimeZone

class RequestMeetingPresenterImpl(private val meetingInteractor: MeetingInteractor) :
    BaseToolbarFragmentPresenterImpl<RequestMeetingView>(), RequestMeetingPresenter {

    override fun loadDefaults(userId: Long, conversationId: String) {
        // use closes the Realm instance on every path. Any missing user, copy or profile leaves
        // the block early and falls through to showErrorDefault.
        Realm.getDefaultInstance().use { realm ->
            val user = realm.where(User::class.java).equalTo("id", userId).findFirst() ?: return@use
            val partner = RealmInteractorImpl.copyFromRealm(realm, user) ?: return@use
            val partnerProfile = partner.profile ?: return@use

            // The name combines the current user's first name with the partner's first name.
            val defaultMeetingName = ResourceHelper.getStringById(R.string.default_meeting_name, SessionManager.getCurrentUser().profile.firstName, partnerProfile.firstName)
            // This is the device's default zone ID, which the form uses to display the start and
            // which is sent with the proposal.
            val timezone = DateTimeZone.getDefault().toString()
            // 15 minutes is 15 × 60 × 1000 = 900,000 ms.
            val defaultDuration = 15 * 60 * 1000L

            view.setupView2(defaultMeetingName, timezone, defaultDuration)
            // Returning from the function here skips the error shown after the block.
            return
        }
        view.showErrorDefault()
    }


    override fun openDateTimeDialog(dialogManager: DialogManager) {
        // The time dialog receives the picked date. If either dialog signals an error, onSuccess
        // never runs and the view keeps its previous start time.
        addDisposable(dialogManager.showDatePickerDialog().flatMap { dialogManager.showTimePickerDialog(it) }.subscribeWith(object : FrameSingleObserver<Long>() {
            override fun onSuccess(resultTime: Long) {
                super.onSuccess(resultTime)
                this@RequestMeetingPresenterImpl.view.setDateAndTime2(resultTime)
            }
        }))
    }

    override fun proposeMeeting(userId: Long, conversationId: String, name: String, startTime: Long, duration: Long, location: String, timezone: String) {
        addDisposable(meetingInteractor.requestMeeting(userId, conversationId, name, startTime, duration, location, timezone).subscribeWith(object : WorkerDisposableCompletableObserver(view, true) {
            override fun onComplete() {
                super.onComplete()
                // The chat message is posted before onMeetingProposed, so it starts while the
                // presenter is still attached.
                postMeetingMessage(userId, conversationId, name, startTime)
                this@RequestMeetingPresenterImpl.view.onMeetingProposed()
            }

        }))
    }

    /**
     * Shows the proposal in the conversation: the meeting the back end stored for it, the newest
     * one with the partner under that name (the back end keeps the start in its own unit).
     */
    private fun postMeetingMessage(userId: Long, conversationId: String, name: String, startTime: Long) {
        // Matches on partner and name only and takes the highest id, or null when nothing matches.
        val meetingId = Realm.getDefaultInstance().use { realm ->
            realm.where(Meeting::class.java)
                .equalTo("targetId", userId)
                .equalTo("name", name)
                .findAll().maxByOrNull { it.id }?.id
        }
        val text = ResourceHelper.getStringById(R.string.meeting_proposal_message, name)
        // Without a matching stored meeting, the proposal is posted as a plain text message
        // instead.
        val single = if (meetingId != null) {
            ChatStore.addMeetingMessage(conversationId, SessionManager.getCurrentUser().id, meetingId, text)
        } else {
            ChatStore.addTextMessage(conversationId, SessionManager.getCurrentUser().id, text)
        }
        // The returned string is not used; the observer only keeps the subscription tracked.
        addDisposable(single.subscribeWith(FrameSingleObserver<String>()))
    }

    override fun attachView(view: RequestMeetingView, compositeDisposable: CompositeDisposable) {
        // Only delegates to the base class.
        super.attachView(view, compositeDisposable)
    }
}
