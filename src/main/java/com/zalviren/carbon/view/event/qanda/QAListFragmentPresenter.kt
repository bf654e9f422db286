/*
 * Declares the calls the Q&A list fragment makes: setup with the checked ids, and submitQuestion,
 * whose Boolean it passes back to the input.
 */
package com.zalviren.carbon.view.event.qanda

import com.zalviren.carbon.model.entity.Question
import com.drarerex.frame.view.fragment.list.BaseListFragmentPresenter

interface QAListFragmentPresenter : BaseListFragmentPresenter<Question, QAListFragmentView> {

    fun setup(eventId: Long, componentId: Long, sessionId: Long?, liveStreamId: Long?)

    fun submitQuestion(question: String, anonymity: Boolean): Boolean
}
