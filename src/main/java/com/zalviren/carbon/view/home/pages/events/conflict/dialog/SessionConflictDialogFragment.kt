/*
 * Shows a dialog that lists conflicted sessions under a title and a description, with a Done
 * button. The Builder collects the title, the description, the session list and the time zone,
 * then copies them onto the fragment in build(). After the view is created, initViews reads those
 * fields, fills the text views and sets up the list. Tapping Done starts a 300 ms main-thread
 * timer, registered through addDisposable, and its completion dismisses the dialog.
 */
package com.zalviren.carbon.view.home.pages.events.conflict.dialog

import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import butterknife.BindView
import com.zalviren.carbon.R
import com.zalviren.carbon.model.entity.ConflictedSession
import com.zalviren.carbon.provider.widget.SessionConflictItemDecoration
import com.zalviren.carbon.view.home.pages.events.conflict.dialog.adapter.SessionConflictAdapter
import com.zalviren.carbon.view.home.pages.events.conflict.dialog.adapter.SessionConflictViewHolder
import com.drarerex.frame.provider.adapter.BaseRecyclerAdapter
import com.drarerex.frame.provider.helper.ResourceHelper
import com.drarerex.frame.provider.widget.FrameCompletableObserver
import com.drarerex.frame.view.fragment.dialog.BaseDialogFragment
import com.drarerex.frame.view.fragment.dialog.BaseDialogFragmentPresenter
import com.drarerex.frame.view.fragment.dialog.BaseDialogFragmentView
import com.drarerex.frame.view.fragment.dialog.SimpleDialogFragment
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Completable
import java.util.concurrent.TimeUnit

class SessionConflictDialogFragment : SimpleDialogFragment<BaseDialogFragmentView, BaseDialogFragmentPresenter<BaseDialogFragmentView>>() {

    @BindView(6630)
    lateinit var btnDone: Button
    @BindView(8274)
    lateinit var title: TextView
    @BindView(6788)
    lateinit var description: TextView
    @BindView(7830)
    lateinit var recyclerSessionList: RecyclerView

    private var titleText: String? = null
    private var descriptionText: String? = null
    private var conflictedSessions: ArrayList<ConflictedSession>? = null
    /**
     * An empty string is what the adapter receives when the builder's setTimeZone was never
     * called.
     */
    private var timeZone: String = ""

    /**
     * Each tap starts its own timer, and dismiss() runs on the main thread when that timer
     * completes.
     */
    private fun dismissAfterDelay() {
        addDisposable(
                Completable.timer(300, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())
                        .subscribeWith(object : FrameCompletableObserver() {
                            override fun onComplete() {
                                super.onComplete()
                                dismiss()
                            }
                        }))
    }

    override fun getLayoutResId(): Int {
        return R.layout.dialog_session_conflict
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // initViews uses the lateinit views, so it runs only after super.onViewCreated has
        // returned.
        initViews()
    }

    private fun showConflicts(sessionList: ArrayList<ConflictedSession>?) {
        // A new adapter is built on every call, using the time zone that build() copied in.
        val adapter: BaseRecyclerAdapter<ConflictedSession, SessionConflictViewHolder> = SessionConflictAdapter(timeZone)
        adapter.setItems(sessionList)
        val padding: Drawable = ResourceHelper.getDrawable(R.drawable.divider_session_conflict)
        val decoration = SessionConflictItemDecoration(padding)
        // addItemDecoration adds a decoration rather than replacing one, so each further call to
        // this method would stack another divider; it is called only from initViews.
        recyclerSessionList.addItemDecoration(decoration)
        recyclerSessionList.adapter = adapter
    }

    private fun initViews() {

        // A null list skips the adapter entirely, and the RecyclerView stays empty.
        if (conflictedSessions != null) {
            showConflicts(conflictedSessions)
        }
        // A title or description that was never set leaves its TextView empty.
        title.text = titleText
        description.text = descriptionText
        btnDone.setOnClickListener { dismissAfterDelay() }
    }

    /**
     * Each setter returns the builder so calls can be chained, and any value left unset reaches
     * the fragment as null, or as an empty string for the time zone.
     */
    class Builder : BaseDialogFragment.CoreBuilder<SessionConflictDialogFragment.Builder, SessionConflictDialogFragment>() {
        private var titleText: String? = null
        private var descriptionText: String? = null
        private var conflictedSessions: ArrayList<ConflictedSession>? = null
        private var timeZone: String = ""

        override fun getFragmentClass(): Class<SessionConflictDialogFragment> {
            return SessionConflictDialogFragment::class.java
        }

        override fun build(): SessionConflictDialogFragment {
            // The fields are copied onto the instance returned by super.build(), so the base
            // builder finishes its work first.
            val fragment = super.build()
            fragment.conflictedSessions = conflictedSessions
            fragment.timeZone = timeZone
            fragment.titleText = titleText
            fragment.descriptionText = descriptionText
            return fragment
        }

        fun setDescription(description: String): Builder {
            this.descriptionText = description
            return this
        }

        fun setConflictedSessions(sessionList: ArrayList<ConflictedSession>): Builder {
            // The list is stored without copying, and the fragment and its adapter later share
            // this same list.
            this.conflictedSessions = sessionList
            return this
        }

        fun setTimeZone(timeZone: String): Builder {
            this.timeZone = timeZone
            return this
        }

        fun setTitle(title: String): Builder {
            this.titleText = title
            return this
        }


    }


}
