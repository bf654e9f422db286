/*
 * Lets the Q&A presenter set the input text, show or hide the anonymous option and read a copy of
 * the questions.
 */
package com.zalviren.carbon.view.event.qanda

import com.zalviren.carbon.model.entity.Question
import com.drarerex.frame.view.fragment.list.BaseListFragmentView
import java.util.ArrayList

interface QAListFragmentView : BaseListFragmentView<Question> {

    fun setInputText(questionText: String)

    fun setAnonymousCheckVisible(visible: Boolean)

    fun getQuestions(): ArrayList<Question>

}
