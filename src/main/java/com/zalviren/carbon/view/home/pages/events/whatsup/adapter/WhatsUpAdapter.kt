/*
 * Shows a mixed list of cards (welcome, upcoming session, friend suggestion, announcement, sponsor
 * and refer) in one RecyclerView, with each item's whatsUpType choosing the card. getItemViewType
 * passes that integer to onCreateItemViewHolder, which inflates the matching layout and holder,
 * and onBindViewHolder switches on the same integer to cast both the item and the holder. The two
 * `when` blocks must map each number to the same holder class, or the casts in binding throw
 * ClassCastException. The event timezone is read once at construction and used for every session
 * time.
 */
package com.zalviren.carbon.view.home.pages.events.whatsup.adapter

import android.view.View
import android.view.ViewGroup
import com.zalviren.carbon.R
import com.zalviren.carbon.model.base.ReferItem
import com.zalviren.carbon.model.base.WelcomeItem
import com.zalviren.carbon.model.base.WhatsUpItem
import com.zalviren.carbon.model.entity.Announcement
import com.zalviren.carbon.model.entity.Attendee
import com.zalviren.carbon.model.entity.Item
import com.zalviren.carbon.model.entity.Session
import com.zalviren.carbon.provider.helper.EventHelper
import com.zalviren.carbon.provider.manager.telemetry.CarbonTelemetryListener
import com.zalviren.carbon.view.home.pages.events.whatsup.adapter.viewholder.FriendSuggestionViewHolder
import com.zalviren.carbon.view.home.pages.events.whatsup.adapter.viewholder.RandomSponsorViewHolder
import com.zalviren.carbon.view.home.pages.events.whatsup.adapter.viewholder.RecentAnnouncementViewHolder
import com.zalviren.carbon.view.home.pages.events.whatsup.adapter.viewholder.ReferViewHolder
import com.zalviren.carbon.view.home.pages.events.whatsup.adapter.viewholder.UpcomingSessionViewHolder
import com.zalviren.carbon.view.home.pages.events.whatsup.adapter.viewholder.WelcomeViewHolder
import com.bumptech.glide.request.RequestOptions
import com.drarerex.frame.provider.adapter.BaseRecyclerAdapter
import com.drarerex.frame.provider.adapter.viewholder.BaseRecyclerViewHolder
import com.drarerex.frame.provider.helper.Logger
import com.drarerex.frame.provider.helper.ResourceHelper
import com.drarerex.frame.provider.manager.GlideProvider
import com.drarerex.frame.provider.utils.DateHelper
import com.drarerex.frame.provider.utils.ListUtils
import com.drarerex.frame.provider.utils.TextUtilsFrame

class WhatsUpAdapter(
        itemClickListener: BaseRecyclerAdapter.ItemClickListener<WhatsUpItem>,
        private val telemetry: CarbonTelemetryListener
) : BaseRecyclerAdapter<WhatsUpItem, BaseRecyclerViewHolder>(itemClickListener) {
    /**
     * Read once from the current event when the adapter is built, so later event changes are not
     * picked up. It is an empty string when there is no current event, no location or no timezone.
     */
    private var timezone: String

    init {
        val event = EventHelper.getCurrentEvent()
        val eventLocation = if (event != null) event.eventLocation else null
        timezone = (if (eventLocation != null) eventLocation.timezone else null) ?: ""
    }

    /**
     * Picks the label by priority: connected if already a friend, then pending, otherwise a
     * suggestion text formatted with the name, which may be null. Each `!!` throws
     * NullPointerException if ResourceHelper returns null for the string.
     */
    private fun getAttendeeStatusText(attendee: Attendee, name: String?): String {
        return if (attendee.isFriend()) {
            ResourceHelper.getString(R.string.friend_status_connected)!!
        } else if (attendee.isPending()) {
            ResourceHelper.getString(R.string.friend_status_pending)!!
        } else {
            ResourceHelper.getFormattedString(R.string.friend_status_suggestion, name)!!
        }
    }

    /**
     * The item and the holder are both cast by whatsUpType. Because getItemViewType returns that
     * same value, RecyclerView hands over a holder made for the item's type.
     */
    override fun onBindViewHolder(holder: BaseRecyclerViewHolder, position: Int) {
        Logger.debug(TAG, "onBindViewHolder() called with: holder = [$holder], position = [$position]")
        val item = items[position]
        val type = item.whatsUpType
        // -1 and any unknown type are shown as the welcome card
        when (type) {
            -1 -> {
                val welcomeItem = item as WelcomeItem
                val welcomeHolder = holder as WelcomeViewHolder
                welcomeHolder.textHeader.setText(welcomeItem.getWelcomeHeader())
                welcomeHolder.textMessage.setText(welcomeItem.getWelcomeMessage())
            }
            1 -> {
                val upcomingSession = item as Session
                val sessionHolder = holder as UpcomingSessionViewHolder
                sessionHolder.textTitle.setText(upcomingSession.getName())
                // Start and end are formatted with the same 12-hour pattern and the event
                // timezone, then combined through one string resource.
                sessionHolder.textHour.setText(ResourceHelper.getFormattedString(
                        R.string.whats_up_session_hours,
                        DateHelper.formatDate(upcomingSession.startTime, "h:mm aaa", timezone),
                        DateHelper.formatDate(upcomingSession.endTime, "h:mm aaa", timezone)
                ))
            }
            2 -> {
                val attendee = item as Attendee
                val profile = attendee.profile
                val name = profile.fullName
                val friendHolder = holder as FriendSuggestionViewHolder
                // The circle-crop options are passed after the placeholder options, and
                // GlideProvider decides how the two are applied.
                GlideProvider.loadImage(
                        friendHolder.imageFriendSuggestion.context,
                        profile.pictureUrl,
                        friendHolder.imageFriendSuggestion,
                        RequestOptions().placeholder(R.drawable.placeholder_profile),
                        RequestOptions.circleCropTransform()
                )
                friendHolder.textName.setTextWithUniform(name)
                TextUtilsFrame.setTextOrHide(profile.title, friendHolder.textTitle)
                TextUtilsFrame.setTextOrHide(profile.company, friendHolder.textCompany)
                friendHolder.textAction.setText(getAttendeeStatusText(attendee, name))
                val groups = attendee.groups
                // Holders are recycled, so the else branch still sets an empty list. Without it, a
                // reused card would show the previous attendee's groups. The list is copied into a
                // new ArrayList because setGroups takes ArrayList.
                if (groups != null && ListUtils.isNotEmpty(groups)) {
                    friendHolder.setGroups(ArrayList(groups))
                    friendHolder.recyclerView.visibility = View.VISIBLE
                } else {
                    friendHolder.recyclerView.visibility = View.GONE
                    friendHolder.setGroups(ArrayList())
                }
            }
            3 -> {
                val announcement = item as Announcement
                // Fires on every bind, including rebinding after scrolling, so one announcement
                // can be reported many times.
                telemetry.reportAnnouncement(announcement)
                val announcementHolder = holder as RecentAnnouncementViewHolder
                announcementHolder.textTitle.setText(ResourceHelper.getFormattedString(R.string.whats_up_announcement_title, announcement.getTitle()))
                // The body is treated as HTML, so markup in it is rendered, not shown as text.
                announcementHolder.textMessage.setText(TextUtilsFrame.fromHtml(announcement.getBody()))
            }
            4 -> {
                val sponsor = item as Item
                val sponsorHolder = holder as RandomSponsorViewHolder
                GlideProvider.loadImage(
                        sponsorHolder.imageSponsor.context,
                        sponsor.pictureUrl,
                        sponsorHolder.imageSponsor,
                        RequestOptions().placeholder(R.drawable.placeholder_sponsor),
                        GlideProvider.getDefaultOptions()
                )
                sponsorHolder.textHeader.setText(sponsor.name)
                sponsorHolder.textInfo.setText(sponsor.info)
            }
            5 -> {
                val referItem = item as ReferItem
                val referHolder = holder as ReferViewHolder
                referHolder.textHeader.setText(referItem.getReferHeader())
                referHolder.textMessage.setText(referItem.getReferMessage())
            }
            else -> {
                val welcomeItem = item as WelcomeItem
                val welcomeHolder = holder as WelcomeViewHolder
                welcomeHolder.textHeader.setText(welcomeItem.getWelcomeHeader())
                welcomeHolder.textMessage.setText(welcomeItem.getWelcomeMessage())
            }
        }
    }

    /**
     * The returned value comes back as viewType in onCreateItemViewHolder.
     */
    override fun getItemViewType(position: Int): Int {
        return items[position].whatsUpType
    }

    /**
     * Each known type inflates its own layout. Any unrecognised number falls back to the welcome
     * layout, matching the fallback in onBindViewHolder.
     */
    override fun onCreateItemViewHolder(parent: ViewGroup, viewType: Int): BaseRecyclerViewHolder {
        val viewHolder: BaseRecyclerViewHolder
        when (viewType) {
            -1 -> {
                val welcomeView = inflateHolderView(parent, R.layout.item_whats_up_welcome)
                viewHolder = WelcomeViewHolder(welcomeView)
            }
            1 -> {
                val sessionView = inflateHolderView(parent, R.layout.item_upcoming_session)
                viewHolder = UpcomingSessionViewHolder(sessionView)
            }
            2 -> {
                val friendView = inflateHolderView(parent, R.layout.item_friend_suggestion)
                viewHolder = FriendSuggestionViewHolder(friendView)
            }
            3 -> {
                val announcementView = inflateHolderView(parent, R.layout.item_recent_announcement)
                viewHolder = RecentAnnouncementViewHolder(announcementView)
            }
            4 -> {
                val sponsorView = inflateHolderView(parent, R.layout.item_whats_up_sponsor)
                viewHolder = RandomSponsorViewHolder(sponsorView)
            }
            5 -> {
                val referView = inflateHolderView(parent, R.layout.item_whats_up_refer)
                viewHolder = ReferViewHolder(referView)
            }
            else -> {
                val view = inflateHolderView(parent, R.layout.item_whats_up_welcome)
                viewHolder = WelcomeViewHolder(view)
            }
        }
        return viewHolder
    }
}
