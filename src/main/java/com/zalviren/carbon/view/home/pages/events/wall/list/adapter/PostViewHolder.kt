/*
 * Holds the views of one wall post row: avatar, name, title, company, date, caption, post picture,
 * like and comment controls with their counts, a more-options icon and the poster area. Each field
 * is lateinit and filled by ButterKnife from its R2 id, so reading one before the holder has been
 * bound throws UninitializedPropertyAccessException.
 */
package com.zalviren.carbon.view.home.pages.events.wall.list.adapter

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import butterknife.BindView

import com.zalviren.carbon.R2
import com.drarerex.frame.provider.adapter.viewholder.BaseRecyclerViewHolder

class PostViewHolder(itemView: View) : BaseRecyclerViewHolder(itemView) {

    @BindView(R2.id.image_avatar) lateinit var imageAvatar: ImageView
    @BindView(R2.id.text_full_name) lateinit var textFullName: TextView
    @BindView(R2.id.text_title) lateinit var textTitle: TextView
    @BindView(R2.id.text_company) lateinit var textCompany: TextView
    @BindView(R2.id.text_date) lateinit var textDate: TextView
    /**
     * One of the four tap targets that WallPostAdapter wires to its own listener when a holder is
     * created.
     */
    @BindView(R2.id.image_more_dots) lateinit var imageMoreDots: ImageView
    @BindView(R2.id.text_caption) lateinit var textCaption: TextView
    @BindView(R2.id.image_post) lateinit var imagePost: ImageView
    /**
     * Tap target for liking; textLike and imageLike inside it are recoloured and re-iconed on
     * every bind.
     */
    @BindView(R2.id.linear_like) lateinit var linearLike: LinearLayout
    @BindView(R2.id.text_like_count) lateinit var textLikeCount: TextView
    @BindView(R2.id.text_comment_count) lateinit var textCommentCount: TextView
    @BindView(R2.id.linear_comment) lateinit var linearComment: LinearLayout
    @BindView(R2.id.text_like) lateinit var textLike: TextView
    @BindView(R2.id.image_like) lateinit var imageLike: ImageView
    @BindView(R2.id.text_comment) lateinit var textComment: TextView
    @BindView(R2.id.image_comment) lateinit var imageComment: ImageView
    /**
     * Tap target for the poster's profile; the adapter wires it to posterUserClickListener.
     */
    @BindView(R2.id.relative_poster_user) lateinit var relativePosterUser: RelativeLayout
}
