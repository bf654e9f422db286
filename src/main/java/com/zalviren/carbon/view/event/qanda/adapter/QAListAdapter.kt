/*
 * Binds each Question to a row inflated from item_question; the base adapter holds the items and
 * inflates the row views.
 */
package com.zalviren.carbon.view.event.qanda.adapter

import android.view.View
import android.view.ViewGroup
import com.zalviren.carbon.R
import com.zalviren.carbon.model.entity.Question
import com.bumptech.glide.request.RequestOptions
import com.drarerex.frame.provider.adapter.BaseRecyclerAdapter
import com.drarerex.frame.provider.helper.ResourceHelper
import com.drarerex.frame.provider.manager.GlideProvider
import com.drarerex.frame.provider.utils.DateHelper

/**
 * Lists questions: the asker's picture and name ("Anonymous" for anonymous questions), the time,
 * the question, and a note while it waits for review.
 */
class QAListAdapter : BaseRecyclerAdapter<Question, QAViewHolder>() {

    override fun createHolder(parent: ViewGroup, viewType: Int): QAViewHolder =
        QAViewHolder(inflateHolderView(parent, R.layout.item_question))

    override fun onBindViewHolder(holder: QAViewHolder, position: Int) {
        // For a null item the method returns before binding, so the row keeps whatever it showed
        // before.
        val question = items[position] ?: return
        // Anonymous questions drop the profile, so both the name and the picture fall back even
        // when profile data is present.
        val profile = if (question.isAnonymous) null else question.profile

        holder.textName.text = profile?.fullName ?: ResourceHelper.getStringById(R.string.qa_anonymous)
        if (profile?.pictureUrl != null) {
            GlideProvider.loadImage(holder.imageAvatar.context, profile.pictureUrl, holder.imageAvatar,
                RequestOptions.circleCropTransform(), RequestOptions().placeholder(R.drawable.placeholder_profile))
        } else {
            // The placeholder is set explicitly because a recycled row would otherwise keep the
            // previous asker's picture.
            holder.imageAvatar.setImageResource(R.drawable.placeholder_profile)
        }
        holder.textDate.text = DateHelper.formatDate(question.createdAt, "MMM d, h:mm a")
        holder.textQuestion.text = question.text
        // GONE rather than INVISIBLE, so rows without the note take no space for it.
        holder.textWaitingReview.visibility = if (question.isWaitingReview) View.VISIBLE else View.GONE
    }
}
