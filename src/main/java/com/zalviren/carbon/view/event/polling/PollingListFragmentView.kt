/*
 * View contract for the polling list, exposing a list of the polls it shows.
 */
package com.zalviren.carbon.view.event.polling

import com.zalviren.carbon.model.entity.Poll
import com.drarerex.frame.view.fragment.list.BaseListFragmentView

interface PollingListFragmentView : BaseListFragmentView<Poll> {
    fun getPolls(): ArrayList<Poll>
}
