/*
 * Binds Post entities to PostViewHolder rows for the event wall list. Creating a holder attaches
 * four listeners: like, comment, more options and poster. Whole-row clicks go to the base adapter.
 * Binding fills in the caption, a relative date, an optional picture, like and comment counts with
 * their active state, and the poster's profile. A Realm instance is opened when the adapter is
 * built and closed in onDetach, so the adapter must be detached to release it.
 */
package com.zalviren.carbon.view.home.pages.events.wall.list.adapter

import android.view.View
import android.view.ViewGroup

import com.zalviren.carbon.R
import com.zalviren.carbon.model.entity.Post
import com.zalviren.carbon.provider.helper.ChatHelper
import com.zalviren.carbon.provider.manager.realm.RealmInteractorImpl
import com.bumptech.glide.request.RequestOptions
import com.drarerex.frame.provider.adapter.BaseRecyclerAdapter
import com.drarerex.frame.provider.helper.Logger
import com.drarerex.frame.provider.helper.ResourceHelper
import com.drarerex.frame.provider.manager.GlideProvider
import com.drarerex.frame.provider.utils.DateHelper
import com.drarerex.frame.provider.utils.ListUtils
import com.drarerex.frame.provider.utils.TextUtilsFrame

import io.realm.Realm

class WallPostAdapter(
        private val timezone: String,
        private val itemClickListener: BaseRecyclerAdapter.ItemClickListener<Post>,
        private val likeClickListener: BaseRecyclerAdapter.ItemClickListener<Post>,
        private val commentClickListener: BaseRecyclerAdapter.ItemClickListener<Post>,
        private val moreOptionsClickListener: BaseRecyclerAdapter.ItemClickListener<Post>,
        private val posterUserClickListener: BaseRecyclerAdapter.ItemClickListener<Post>
) : BaseRecyclerAdapter<Post, PostViewHolder>(itemClickListener) {

    /**
     * Opened at construction on the constructing thread and kept until onDetach closes it through
     * RealmInteractorImpl.
     */
    private val realm: Realm = Realm.getDefaultInstance()

    /**
     * Calls the base detach first, then closes the Realm held since construction.
     */
    override fun onDetach() {
        super.onDetach()
        RealmInteractorImpl.closeRealm(realm)
    }

    override fun onCreateItemViewHolder(parent: ViewGroup, viewType: Int): PostViewHolder {
        // Listeners are attached once per created holder, not per bind, so a recycled holder keeps
        // the same four; each call also gets the holder and the adapter's items list.
        val viewHolder = PostViewHolder(inflate(parent, R.layout.item_wall_post))
        // click listeners
        ListUtils.setItemClickListener(viewHolder.linearLike, viewHolder, likeClickListener, items)
        ListUtils.setItemClickListener(viewHolder.linearComment, viewHolder, commentClickListener, items)
        ListUtils.setItemClickListener(viewHolder.imageMoreDots, viewHolder, moreOptionsClickListener, items)
        ListUtils.setItemClickListener(viewHolder.relativePosterUser, viewHolder, posterUserClickListener, items)
        return viewHolder
    }

    override fun onBindViewHolder(holder: PostViewHolder, position: Int) {
        Logger.debug(TAG, "onBindViewHolder() called with: holder = [$holder], position = [$position]")
        // Throws IndexOutOfBoundsException if position is outside items.
        val post = items[position]

        // caption
        TextUtilsFrame.setText(post.caption, holder.textCaption)

        // date
        val postCreatedAt = DateHelper.toDate(ChatHelper.getCurrentTime())
        val eventTime = DateHelper.parseDate(post.createdAt, timezone)
        // postCreatedAt actually holds the current time from ChatHelper. It is compared with the
        // post's createdAt, which is parsed in the adapter's timezone.
        val message = DateHelper.getRelativeTime(postCreatedAt, eventTime)
        holder.textDate.text = message

        // picture
        val pictureUrl = post.pictureUrl
        if (TextUtilsFrame.isNotEmpty(pictureUrl)) {
            GlideProvider.loadImage(holder.imagePost.context, pictureUrl, holder.imagePost,
                    RequestOptions().placeholder(R.drawable.placeholder_post_image) as RequestOptions)

            holder.imagePost.visibility = View.VISIBLE
        } else {
            // Hiding with GONE collapses the picture's space. The next line clears the drawable so
            // a recycled row does not keep the previous post's image.
            holder.imagePost.visibility = View.GONE
            holder.imagePost.setImageDrawable(null)
        }

        // like
        val likeCount = post.likeCount
        // Zero or negative counts hide the label. For likeCount 3, the like_count plural is picked
        // for quantity 3 and formatted with 3.
        if (likeCount > 0) {
            holder.textLikeCount.text = ResourceHelper.getQuantityString(R.plurals.like_count,
                    likeCount, likeCount)
            holder.textLikeCount.visibility = View.VISIBLE
        } else {
            holder.textLikeCount.visibility = View.GONE
            holder.textLikeCount.text = ""
        }
        // Both branches set the colour and the icon, so a recycled row never keeps the previous
        // post's liked state.
        if (post.isLiked) {
            holder.textLike.setTextColor(ResourceHelper.getColor(R.color.like_active))
            holder.imageLike.setImageResource(R.drawable.ic_like_active)
        } else {
            holder.textLike.setTextColor(ResourceHelper.getColor(R.color.action_inactive))
            holder.imageLike.setImageResource(R.drawable.ic_like)
        }

        // comment
        val commentCount = post.commentCount
        // Same rule as likes: the label shows only for a count above zero, and the text is cleared
        // otherwise.
        if (commentCount > 0) {
            holder.textCommentCount.text = ResourceHelper.getQuantityString(R.plurals.comment_count,
                    commentCount, commentCount)
            holder.textCommentCount.visibility = View.VISIBLE
        } else {
            holder.textCommentCount.visibility = View.GONE
            holder.textCommentCount.text = ""
        }
        if (post.isCommented) {
            holder.textComment.setTextColor(ResourceHelper.getColor(R.color.comment_active))
            holder.imageComment.setImageResource(R.drawable.ic_comment_active)
        } else {
            holder.textComment.setTextColor(ResourceHelper.getColor(R.color.action_inactive))
            holder.imageComment.setImageResource(R.drawable.ic_comment)
        }

        // profile
        GlideProvider.loadImage(holder.imageAvatar.context, R.drawable.placeholder_avatar, holder.imageAvatar,
                RequestOptions.circleCropTransform(), RequestOptions().placeholder(R.drawable.placeholder_avatar) as RequestOptions)
        // The avatar has just been given the placeholder drawable, circle-cropped. The profile
        // picture then loads into the same view with the same crop and placeholder.
        val profile = post.profile
        // profile!! throws NullPointerException for a post without a profile. By then the caption,
        // date, picture and counts are already bound.
        GlideProvider.loadImage(holder.imageAvatar.context, profile!!.pictureUrl, holder.imageAvatar,
                RequestOptions.circleCropTransform(), RequestOptions().placeholder(R.drawable.placeholder_avatar) as RequestOptions)
        holder.textFullName.text = profile.fullName
        TextUtilsFrame.setText(profile.title, holder.textTitle)
        TextUtilsFrame.setText(profile.company, holder.textCompany)
    }

}
