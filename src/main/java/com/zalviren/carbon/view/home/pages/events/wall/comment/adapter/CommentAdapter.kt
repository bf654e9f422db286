/*
 * Binds Comment entities into swipeable list rows that show the caption, the author's name and
 * circular avatar, and a relative time computed from the current time and the comment's creation
 * date in the given timezone. Swiping is enabled only on rows whose profile is the current user's,
 * and a swiped row is handed to ListUtils together with the dismiss listener. The adapter opens a
 * default Realm instance when it is built and keeps it until onDestroy closes it, so onDestroy
 * must be called once the list is finished with.
 */
package com.zalviren.carbon.view.home.pages.events.wall.comment.adapter

import android.view.ViewGroup
import com.zalviren.carbon.R
import com.zalviren.carbon.model.entity.Comment
import com.zalviren.carbon.provider.helper.ChatHelper
import com.zalviren.carbon.provider.manager.realm.RealmInteractorImpl
import com.bumptech.glide.request.RequestOptions
import com.drarerex.frame.provider.adapter.BaseRecyclerAdapter
import com.drarerex.frame.provider.helper.Logger
import com.drarerex.frame.provider.manager.GlideProvider
import com.drarerex.frame.provider.utils.DateHelper
import com.drarerex.frame.provider.utils.ListUtils
import io.realm.Realm

class CommentAdapter(
    commentList: ArrayList<Comment>,
    itemClickListener: BaseRecyclerAdapter.ItemClickListener<Comment>,
    private val timezone: String?,
    private val itemDismissListener: BaseRecyclerAdapter.ItemClickListener<Comment>
) : BaseRecyclerAdapter<Comment, CommentViewHolder>(commentList, itemClickListener) {
    /**
     * Opened once per adapter; it stays open until onDestroy passes it to
     * RealmInteractorImpl.closeRealm.
     */
    private val realm = Realm.getDefaultInstance()

    init {
        Logger.debug(
            tag, "CommentAdapter() called with: commentList = [" + commentList
                    + "], itemClickListener = [" + itemClickListener + "], timezone = [" +
                    timezone + "], itemDismissListener = [" + itemDismissListener + "]"
        )
    }

    override fun onDestroy() {
        super.onDestroy()
        RealmInteractorImpl.closeRealm(realm)
    }

    override fun onCreateHolder(parent: ViewGroup, viewType: Int): CommentViewHolder {
        val holder = CommentViewHolder(
            inflateHolderView(parent, R.layout.item_comment)
        )

        return holder
    }

    override fun onBindViewHolder(holder: CommentViewHolder, position: Int) {
        Logger.verbose(
            tag, "onBindViewHolder() called with: holder = [" + holder +
                    "], position = [" + position + "]"
        )
        val item = items[position]

        holder.textComment.text = item.caption
        // Despite its name, createdAt holds the current time from ChatHelper, the reference point
        // for the relative label.
        val createdAt = DateHelper.toDate(ChatHelper.getCurrentTime())
        // The comment's own timestamp is interpreted in the adapter's timezone, which may be null
        // and is passed through unchanged.
        val commentJoinedAt = DateHelper.toZonedDate(item.createdAt, timezone)
        holder.textDate.text = DateHelper.getRelativeTime(createdAt, commentJoinedAt)

        val profile = item.profile
        GlideProvider.loadImage(
            holder.imageAvatar.context, profile.pictureUrl, holder.imageAvatar,
            RequestOptions.circleCropTransform(),
            RequestOptions().placeholder(R.drawable.ic_avatar_placeholder)
        )

        holder.textFullName.text = profile.fullName
        // Only the user's own comments can be swiped; the holder keeps this flag for the touch
        // helper callback to read.
        holder.setSwipeEnabled(profile.isMyself)
    }

    override fun onItemDismiss(position: Int): Boolean {
        // The removal itself and the listener notification are delegated to ListUtils with the row
        // position and the backing list.
        ListUtils.dismissItem(position, itemDismissListener, items)

        // Always reports the dismiss as handled.
        return true
    }
}
