package com.zalviren.carbon.view.rating

import com.zalviren.carbon.model.entity.RatingDetailItem
import com.drarerex.frame.view.fragment.BaseFragmentPresenter

/**
 * Reads the signed-in attendee's current rating of an item or a session and sends a new one.
 * Exactly one of the ids is set (not -1).
 */
interface RatingDetailFragmentPresenter : BaseFragmentPresenter<RatingDetailFragmentView> {

    /**
     * The stored rating to start the screen with, read at once from the local store; null when
     * neither the item nor the session is stored.
     */
    fun loadRatingDetail(itemId: Long, sessionId: Long): RatingDetailItem?

    /**
     * Sends the rating. It keeps running after the screen has closed, and the stored item or
     * session takes the new average and count.
     */
    fun submitRating(itemId: Long, sessionId: Long, ratingDetailItem: RatingDetailItem)
}
