/*
 * Shows the questions asked about one event component and lets the user post new ones through the
 * input at the bottom. The Builder puts the event, component, session and live-stream ids straight
 * onto a new instance, and createVariables hands the same four fields to the base class.
 * initVariables injects the presenter from a subcomponent that is built lazily. onViewCreated
 * checks the ids, connects the input to the presenter and calls setup. The presenter then reaches
 * back through setInputText, setAnonymousCheckVisible and getQuestions.
 */
package com.zalviren.carbon.view.event.qanda

import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.SwitchCompat
import androidx.recyclerview.widget.RecyclerView
import butterknife.BindView
import com.zalviren.carbon.R
import com.zalviren.carbon.dagger.controller.home.events.qa.QAModule
import com.zalviren.carbon.dagger.controller.home.events.qa.QASubComponent
import com.zalviren.carbon.model.entity.Question
import com.zalviren.carbon.view.event.qanda.adapter.QAListAdapter
import com.zalviren.carbon.view.home.pages.events.landing.EventLandingFragment
import com.drarerex.frame.model.VariableHolder
import com.drarerex.frame.provider.helper.EndlessScrollListener
import com.drarerex.frame.provider.utils.NetworkUtil
import com.drarerex.frame.provider.widget.OnAsyncSetter
import com.drarerex.frame.view.fragment.BaseFragment
import com.drarerex.frame.view.fragment.list.BaseListFragment
import com.drarerex.frame.view.helper.MultiStateFrameLayout
import com.stfalcon.chatkit.messages.MessageInput
import javax.inject.Inject

class QAListFragment : BaseListFragment<Question, RecyclerView, QAListAdapter, QAListFragmentView, QAListFragmentPresenter>(), QAListFragmentView {

    /**
     * obtainComponent builds this once, and later calls return the same instance.
     */
    private var component: QASubComponent? = null

    /**
     * initVariables fills this field and createPresenter returns it, so reading it before
     * injection throws UninitializedPropertyAccessException.
     */
    @Inject
    lateinit var presenterQA: QAListFragmentPresenter

    /**
     * eventId and componentId must be non-null and above zero, or onViewCreated rejects the
     * screen. The session and live-stream ids may stay null.
     */
    private var eventId: Long? = null

    private var sessionId: Long? = null

    private var liveStreamId: Long? = null

    private var componentId: Long? = null

    @BindView(R.id.msfl_qa_list)
    lateinit var msflQAList: MultiStateFrameLayout

    @BindView(R.id.recycler_qa_list)
    lateinit var recyclerQAList: RecyclerView

    @BindView(R.id.view_anonymous_check)
    lateinit var viewAnonymousCheck: View

    @BindView(R.id.switch_anonymous)
    lateinit var switchAnonymous: SwitchCompat

    @BindView(R.id.message_input)
    lateinit var messageInput: MessageInput

    @Synchronized
    private fun obtainComponent(): QASubComponent {
        if (component == null) {
            component = EventLandingFragment.getSharedSubComponent().qaSubComponent(QAModule())
        }
        return component!!
    }

    override fun getLayoutResId(): Int = R.layout.qa_list_fragment

    override fun createMultiStateLayout(): MultiStateFrameLayout = msflQAList

    override fun setInputText(questionText: String) {
        messageInput.getInputEditText().setText(questionText)
    }

    override fun createPresenter(): QAListFragmentPresenter {
        return presenterQA
    }

    override fun getMvpView(): QAListFragmentView {
        return this
    }

    override fun createAdapter(): QAListAdapter {
        return QAListAdapter()
    }

    override fun createRecyclerView(): RecyclerView = recyclerQAList

    /**
     * No item animator or decoration is added, so list changes are not animated.
     */
    override fun createItemAnimator(): RecyclerView.ItemAnimator? = null

    override fun createItemDecoration(): RecyclerView.ItemDecoration? = null

    override fun createScrollListener(): EndlessScrollListener = scrollListener

    /**
     * GONE also takes the row out of the layout. onSubmit treats a hidden row as not anonymous,
     * even if the switch is still checked.
     */
    public override fun setAnonymousCheckVisible(visible: Boolean) {
        viewAnonymousCheck.visibility = if (visible) View.VISIBLE else View.GONE
    }

    /**
     * The base retry handling runs first, then the presenter reloads.
     */
    override fun onRetry() {
        super<BaseListFragment>.onRetry()
        presenter.refresh()
    }

    /**
     * Each id's current value is paired with a setter that writes a value back into that field. A
     * value that is not a Long throws ClassCastException at the cast.
     */
    override fun createVariables(): MutableList<VariableHolder> {
        val vars = super.createVariables()
        vars.add(VariableHolder(eventId, object : OnAsyncSetter<Any> {
            public override fun onResult(input: Any) {
                eventId = input as Long
            }
        }))
        vars.add(VariableHolder(componentId, object : OnAsyncSetter<Any> {
            public override fun onResult(input: Any) {
                componentId = input as Long
            }
        }))
        vars.add(VariableHolder(sessionId, object : OnAsyncSetter<Any> {
            public override fun onResult(input: Any) {
                sessionId = input as Long
            }
        }))
        vars.add(VariableHolder(liveStreamId, object : OnAsyncSetter<Any> {
            public override fun onResult(input: Any) {
                liveStreamId = input as Long
            }
        }))
        return vars
    }

    /**
     * Returns a new list, so the caller can add or remove entries without changing the adapter's
     * own list.
     */
    override fun getQuestions(): ArrayList<Question> {
        return ArrayList(adapter.getItems())
    }

    override fun initVariables() {
        super.initVariables()
        obtainComponent().inject(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // For example, eventId 12 with componentId 0 fails this check, shows the error snackbar
        // and leaves the screen.
        if (!(eventId == null || eventId!! <= 0 || componentId == null || componentId!! <= 0)) {
            messageInput.setInputListener(object : MessageInput.InputListener {
                // The Boolean goes back to MessageInput. It is the presenter's answer when online,
                // and false when offline, in which case the question never reaches the presenter.
                override fun onSubmit(input: CharSequence): Boolean {
                    return if (NetworkUtil.isConnected()) {
                        val anonymity = viewAnonymousCheck.visibility == View.VISIBLE && switchAnonymous.isChecked
                        presenter.submitQuestion(input.toString(), anonymity)
                    } else {
                        showSnackbarRes(R.string.error_no_connection)
                        false
                    }
                }
            })

            // setup runs after the listener is attached. sessionId and liveStreamId are passed on
            // even if null.
            presenter.setup(eventId!!, componentId!!, sessionId, liveStreamId)
        } else {
            showSnackbarRes(R.string.error_invalid_qa_arguments)
            baseActivity.onBackPressed()
        }
    }

    class Builder : BaseFragment.CoreBuilder<Builder, QAListFragment>() {

        private var eventId: Long? = null

        private var componentId: Long? = null

        private var sessionId: Long? = null

        private var liveStreamId: Long? = null

        override fun getFragmentClass(): Class<QAListFragment> {
            return QAListFragment::class.java
        }

        /**
         * Animation is turned off and the fragment is marked loaded before the base build. The ids
         * are then copied onto the instance, and any that were never set stay null.
         */
        public override fun build(): QAListFragment {
            setUseAnimation(false)
            setLoaded(true)
            return super.build().apply {
                this.componentId = this@Builder.componentId
                this.liveStreamId = this@Builder.liveStreamId
                this.sessionId = this@Builder.sessionId
                this.eventId = this@Builder.eventId
            }
        }

        fun setComponentId(componentId: Long?): Builder {
            this.componentId = componentId
            return this
        }

        fun setEventId(eventId: Long?): Builder {
            this.eventId = eventId
            return this
        }

        fun setLiveStreamId(liveStreamId: Long?): Builder {
            this.liveStreamId = liveStreamId
            return this
        }

        fun setSessionId(sessionId: Long?): Builder {
            this.sessionId = sessionId
            return this
        }
    }

}
