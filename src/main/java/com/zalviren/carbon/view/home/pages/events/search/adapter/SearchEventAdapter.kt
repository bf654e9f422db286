/*
 * Lists searched events as rows and hides the join image on rows whose event is already in the
 * stored RealmMyEvents data. On creation the adapter opens its own Realm instance and takes the
 * RealmMyEvents results. It copies the events of the last record into a local list, and rebuilds
 * that list and refreshes every row whenever Realm reports a change. Binding a row checks its
 * event against that list. release() has to be called to drop the change listener and close the
 * Realm.
 */
package com.zalviren.carbon.view.home.pages.events.search.adapter

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.annotation.DrawableRes
import com.zalviren.carbon.R
import com.zalviren.carbon.model.entity.Event
import com.zalviren.carbon.model.realm.RealmMyEvents
import com.zalviren.carbon.provider.manager.realm.RealmInteractorImpl
import com.zalviren.carbon.view.home.pages.events.list.adapter.BaseEventListAdapter
import com.bumptech.glide.request.RequestOptions
import com.drarerex.frame.provider.adapter.BaseRecyclerAdapter.ItemClickListener
import com.drarerex.frame.provider.helper.Logger
import com.drarerex.frame.provider.helper.ResourceHelper
import com.drarerex.frame.provider.manager.GlideProvider
import com.drarerex.frame.provider.utils.ListUtils
import io.realm.Realm
import io.realm.RealmResults
import java.util.ArrayList

class SearchEventAdapter(itemClickListener: ItemClickListener<Event>,
                         private val joinClickListener: ItemClickListener<Event>)
    : BaseEventListAdapter<LineEventListViewHolder>(itemClickListener) {

    /**
     * Opened here and owned by the adapter until release(); results below belong to this instance.
     */
    private val realm: Realm = Realm.getDefaultInstance()
    private val results: RealmResults<RealmMyEvents> = RealmInteractorImpl.getLastResult(realm, RealmMyEvents::class.java)
    private val events = ArrayList<Event>()

    init {
        // Fills events once before any change arrives, so rows bound before the first notification
        // already have their state.
        updateEvents(results)
        results.addChangeListener { changedRealmEventList ->
            Logger.debug(tag, "onChange() called with: changedRealmEventList = [$changedRealmEventList]")
            updateEvents(changedRealmEventList)
        }
    }

    /**
     * Synchronized with bindJoinButton on the adapter, so a row is never checked while the list is
     * only half rebuilt.
     */
    @Synchronized
    private fun updateEvents(results: RealmResults<RealmMyEvents>) {
        // Rebuilt from scratch on each call. With three records in results only the third record's
        // events are kept. An empty result or null events leaves the list empty, so every row
        // offers the join image.
        events.clear()
        if (ListUtils.isNotEmpty(results)) {
            results.last()?.events?.let { list ->
                events.addAll(ArrayList(list))
            }
        }
        notifyDataSetChanged()
    }

    override fun release() {
        // The listener is removed before the Realm is closed, because results cannot be used once
        // its Realm is closed.
        RealmInteractorImpl.removeChangeListeners(results)
        RealmInteractorImpl.closeRealm(realm)
        super.release()
    }

    override fun getEventCoverUrl(event: Event): String? {
        return event.pictureUrl
    }

    @DrawableRes
    override fun getPlaceholderDrawable(): Int {
        return R.drawable.q0
    }

    override fun getItemLayoutResId(viewType: Int): Int {
        return R.layout.C1
    }

    override fun loadImage(imageEvent: ImageView, url: String?) {
        GlideProvider.loadImage(
                imageEvent.context,
                url,
                imageEvent,
                RequestOptions.placeholderOf(getPlaceholderDrawable()),
                GlideProvider.cornerRadius(R.dimen.u)
        )
    }

    override fun createHolder(parent: ViewGroup, viewType: Int): LineEventListViewHolder {
        val view = inflateHolderView(parent, getItemLayoutResId(viewType))
        return LineEventListViewHolder(view)
    }

    override fun onBindViewHolder(holder: LineEventListViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)

        val event = items[position]
        bindJoinButton(event, holder)
    }

    @Synchronized
    private fun bindJoinButton(event: Event, holder: LineEventListViewHolder) {
        // Relies on Event equality; a row whose event is in the list hides the image and gets no
        // new click listener.
        val contains = events.contains(event)

        if (contains) {
            holder.imageJoin.visibility = View.GONE
        } else {
            holder.imageJoin.visibility = View.VISIBLE
            holder.imageJoin.setOnClickListener {
                joinClickListener.onItemClick(event)
            }
        }

        // The content description follows the same contains test, so the accessibility text
        // matches whether the image is shown.
        holder.imageJoin.contentDescription = ResourceHelper.getString(if (contains) {
            R.string.n
        } else {
            R.string.j
        })
    }
}
