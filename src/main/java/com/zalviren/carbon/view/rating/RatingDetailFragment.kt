/*
 * Fills in what BaseRatingDetailFragment needs to rate one item or one session. initVariables
 * reads the ids from the arguments, injects the presenter, loads the stored rating and sets the
 * submit callback, in that order, because the stored rating and the callback both use the ids and
 * the presenter. The Builder writes the ids to the fields and to the arguments, so a fragment that
 * the system recreates gets them back from the arguments.
 */
package com.zalviren.carbon.view.rating

import com.zalviren.carbon.model.entity.RatingDetailItem
import com.zalviren.carbon.view.home.HomeActivity
import com.zalviren.carbon.view.rating.base.BaseRatingDetailFragment
import com.drarerex.frame.provider.helper.Logger
import com.drarerex.frame.provider.widget.OnAsyncSetter
import android.os.Bundle

import javax.inject.Inject

/**
 * Rates one item or one session. The current rating is read before the view is built, and a
 * submitted rating goes to the presenter.
 */
class RatingDetailFragment : BaseRatingDetailFragment<RatingDetailFragmentView, RatingDetailFragmentPresenter>(),
    RatingDetailFragmentView {

    @Inject
    lateinit var presenterRatingDetail: RatingDetailFragmentPresenter

    /**
     * -1 means not set. When an argument is absent, initVariables keeps the current field value.
     */
    private var itemId: Long = -1L
    private var sessionId: Long = -1L

    override fun getMvpView(): RatingDetailFragmentView = this

    override fun createPresenter(): RatingDetailFragmentPresenter = presenterRatingDetail

    /**
     * Injection, the stored rating and the submit callback are all in place before onViewCreated,
     * where the base class reads them.
     */
    override fun initVariables() {
        super.initVariables()
        arguments?.let {
            itemId = it.getLong(ARG_ITEM_ID, itemId)
            sessionId = it.getLong(ARG_SESSION_ID, sessionId)
        }
        HomeActivity.getHomeControllerComponent().inject(this)

        // Both checks fill only values that are still null and leave a value already present
        // untouched. loadRatingDetail itself returns null when neither the item nor the session is
        // stored.
        if (ratingDetailItem == null) {
            ratingDetailItem = presenterRatingDetail.loadRatingDetail(itemId, sessionId)
        }
        if (onAsyncSetter == null) {
            onAsyncSetter = object : OnAsyncSetter<RatingDetailItem> {
                // Runs when a rating is submitted. The ids come from this fragment's fields, not
                // from the statement.
                override fun onResult(statement: RatingDetailItem) {
                    presenterRatingDetail.submitRating(itemId, sessionId, statement)
                }
            }
        }
        Logger.d(logTag, "initVariables: itemId = [$itemId], sessionId = [$sessionId], rating = [$ratingDetailItem]")
    }

    class Builder : BaseRatingDetailFragment.Builder<Builder, RatingDetailFragment>() {
        private var itemId: Long = -1L
        private var sessionId: Long = -1L

        override fun getFragmentClass(): Class<RatingDetailFragment> = RatingDetailFragment::class.java

        override fun build(): RatingDetailFragment {
            val fragment = super.build()
            fragment.itemId = itemId
            fragment.sessionId = sessionId
            // Keeps any arguments the base Builder already set and adds the two ids to them.
            val args = fragment.arguments ?: Bundle()
            args.putLong(ARG_ITEM_ID, itemId)
            args.putLong(ARG_SESSION_ID, sessionId)
            fragment.arguments = args
            return fragment
        }

        fun setItemId(itemId: Long): Builder {
            this.itemId = itemId
            return this
        }

        fun setSessionId(sessionId: Long): Builder {
            this.sessionId = sessionId
            return this
        }
    }

    private companion object {
        const val ARG_ITEM_ID = "rating_detail_item_id"
        const val ARG_SESSION_ID = "rating_detail_session_id"
    }
}
