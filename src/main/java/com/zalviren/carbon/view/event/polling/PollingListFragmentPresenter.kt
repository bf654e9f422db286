/*
 * Presenter contract for the polling list: load polls for a component and event with optional
 * session and live-stream ids, and submit votes.
 */
package com.zalviren.carbon.view.event.polling

import com.zalviren.carbon.model.entity.Poll
import com.zalviren.carbon.model.entity.PollOption
import com.drarerex.frame.view.fragment.list.BaseListFragmentPresenter

interface PollingListFragmentPresenter : BaseListFragmentPresenter<Poll, PollingListFragmentView> {

    fun submitVote(poll: Poll, vote: PollOption)

    fun loadPolls(componentId: Long, eventId: Long, sessionId: Long?, liveStreamId: Long?)
}
