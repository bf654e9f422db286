/*
 * Shows a mixed list of search results in one RecyclerView, with headers, sessions, announcements,
 * attendees, custom list items, social accounts and regions. Each item's searchItemType picks both
 * the view holder built in createHolder and the bind method chosen in onBindViewHolder, so both
 * must use the same numbers. Matching text in bound rows is highlighted with searchQuery.
 * Filtering keeps every header and passes other items through the lane check against laneList and
 * selectAllActive. A Realm instance opened at construction is used to look up attendee connections
 * and is closed in releaseResources.
 */
package com.zalviren.carbon.view.home.pages.events.landing.search.adapter

import android.view.View
import android.view.ViewGroup

import com.zalviren.carbon.R
import com.zalviren.carbon.model.base.GlobalSearchItem
import com.zalviren.carbon.model.base.LaneFilterAdapterCallback
import com.zalviren.carbon.model.entity.Announcement
import com.zalviren.carbon.model.entity.Attendee
import com.zalviren.carbon.model.entity.Category
import com.zalviren.carbon.model.entity.FilterLane
import com.zalviren.carbon.model.entity.Header
import com.zalviren.carbon.model.entity.Item
import com.zalviren.carbon.model.entity.Profile
import com.zalviren.carbon.model.entity.Region
import com.zalviren.carbon.model.entity.Session
import com.zalviren.carbon.model.entity.SocialAccount
import com.zalviren.carbon.provider.helper.AccountHelper
import com.zalviren.carbon.provider.helper.ChatHelper
import com.zalviren.carbon.provider.helper.ConnectionHelper
import com.zalviren.carbon.provider.helper.EventHelper
import com.zalviren.carbon.provider.helper.ListItemHelper
import com.zalviren.carbon.provider.manager.realm.RealmInteractorImpl
import com.zalviren.carbon.provider.manager.session.SessionManager
import com.zalviren.carbon.provider.manager.telemetry.CarbonTelemetryListener
import com.zalviren.carbon.view.base.adapter.CommonItemViewHolder
import com.zalviren.carbon.view.home.pages.events.agenda.adapter.HeaderViewHolder
import com.zalviren.carbon.view.home.pages.events.announcements.adapter.AnnouncementViewHolder
import com.zalviren.carbon.view.home.pages.events.attendeelist.base.adapter.AttendeeViewHolder
import com.zalviren.carbon.view.home.pages.events.customcomponentlist.adapter.CustomListItemViewHolder
import com.zalviren.carbon.view.home.pages.events.customdetail.locationlist.adapter.LocationViewHolder
import com.zalviren.carbon.view.home.pages.events.followus.adapter.FollowUsViewHolder
import com.zalviren.carbon.view.home.pages.events.session.adapter.SessionViewHolder
import com.bumptech.glide.request.RequestOptions
import com.drarerex.frame.provider.adapter.BaseFilterRecyclerAdapter
import com.drarerex.frame.provider.adapter.BaseRecyclerAdapter
import com.drarerex.frame.provider.adapter.viewholder.BaseRecyclerViewHolder
import com.drarerex.frame.provider.helper.ResourceHelper
import com.drarerex.frame.provider.manager.GlideProvider
import com.drarerex.frame.provider.utils.DateHelper
import com.drarerex.frame.provider.utils.ListUtils
import com.drarerex.frame.provider.utils.TextUtilsFrame

import io.realm.Realm

import java.util.ArrayList

/**
 * timezone feeds every date shown, itemClickListener and addClickListener are attached to row and
 * add-button views, and telemetry receives each announcement as it is bound.
 */
class GlobalSearchAdapter(private val timezone: String?,
						  private val itemClickListener: BaseRecyclerAdapter.ItemClickListener<GlobalSearchItem>?,
						  private val addClickListener: BaseRecyclerAdapter.ItemClickListener<GlobalSearchItem>?,
						  private val telemetry: CarbonTelemetryListener) :
		BaseFilterRecyclerAdapter<GlobalSearchItem, BaseRecyclerViewHolder>(), LaneFilterAdapterCallback<GlobalSearchItem, FilterLane> {

	/**
	 * Filled only by copying in setLaneList, but getLaneList hands out this same instance, so a
	 * caller changing the returned list changes what checkLaneCondition sees.
	 */
	private val laneList = ArrayList<FilterLane>()

	/**
	 * The synchronized accessors lock on the adapter itself, the same lock held by matchesFilter.
	 */
	@get:Synchronized
	@set:Synchronized
	var componentFilterId = 0L
	/**
	 * Read at bind time by every highlight call, so rows bound before a change keep the old
	 * highlighting until they are bound again.
	 */
	private var searchQuery: String? = null

	/**
	 * Fetched once when the adapter is built, so attendee rows keep comparing against this profile
	 * even if the session's profile changes later.
	 */
	private val currentProfile: Profile = SessionManager.getCurrentProfile()
	/**
	 * Realm instances are tied to the thread that opened them, so the adapter should be built and
	 * bound on the same thread; it stays open until releaseResources.
	 */
	private val realm: Realm = Realm.getDefaultInstance()
	/**
	 * When true, checkLaneCondition keeps every item without looking at the lanes.
	 */
	private var selectAllActive = false

	// View types: -1 header, 1 session, 2 announcement, 3 attendee, 4 custom list item, 5 social account, 6 region
	protected override fun createHolder(parent: ViewGroup, viewType: Int): BaseRecyclerViewHolder {
		// Sessions, attendees and social accounts get their click listeners once here, since those
		// rows are clickable in every case; announcements, custom list items and regions decide
		// clickability per item in their bind methods.
		var holder: BaseRecyclerViewHolder
		when (viewType) {
			-1 -> {
				val view = inflateHolderView(parent, R.layout.item_header)
				holder = HeaderViewHolder(view)
			}
			1 -> {
				val view = inflateHolderView(parent, R.layout.item_session)
				holder = SessionViewHolder(view)
				ListUtils.setItemClickListener(holder.itemView, holder, itemClickListener, items)
				ListUtils.setItemClickListener(holder.imageSessionAdd, holder, addClickListener, items)
			}
			2 -> {
				val view = inflateHolderView(parent, R.layout.item_announcement)
				holder = AnnouncementViewHolder(view)
			}
			3 -> {
				val view = inflateHolderView(parent, R.layout.item_attendee)
				holder = AttendeeViewHolder(view)
				ListUtils.setItemClickListener(holder.itemView, holder, itemClickListener, items)
				ListUtils.setItemClickListener(holder.textAddCheck, holder, addClickListener, items)
			}
			4 -> {
				val view = inflateHolderView(parent, R.layout.item_custom_list_item)
				holder = CustomListItemViewHolder(view)
			}
			5 -> {
				val view = inflateHolderView(parent, R.layout.item_follow_us)
				holder = FollowUsViewHolder(view)
				// Sets up the Compose content once per holder; onViewRecycled disposes it again.
				holder.initComposeContent()
				ListUtils.setItemClickListener(holder.itemView, holder, itemClickListener, items)
			}
			6 -> {
				val view = inflateHolderView(parent, R.layout.item_location)
				holder = LocationViewHolder(view)
			}
			else -> {
				// Any unlisted type gets this holder, which onBindViewHolder never binds, so such
				// rows show the layout's defaults.
				val view = inflateHolderView(parent, R.layout.item_common)
				holder = CommonItemViewHolder(view)
			}
		}
		return holder
	}

	override fun onViewRecycled(holder: BaseRecyclerViewHolder) {
		// Only FollowUsViewHolder holds a composition, so the other holder types need nothing
		// released here.
		if (holder is FollowUsViewHolder) holder.composeContainer.disposeComposition()
	}

	override fun onBindViewHolder(baseRecyclerViewHolder: BaseRecyclerViewHolder, position: Int) {
		val item = items[position]
		val itemType = item.searchItemType
		// A row is bound only when the item type and the holder class agree. For example, a type 3
		// item given a HeaderViewHolder matches no branch and is left with whatever the holder
		// showed before.
		if (itemType == -1 && baseRecyclerViewHolder is HeaderViewHolder) bindHeaderViewHolder(baseRecyclerViewHolder, item)
		else if (itemType == 1 && baseRecyclerViewHolder is SessionViewHolder) bindSessionViewHolder(baseRecyclerViewHolder, item)
		else if (itemType == 2 && baseRecyclerViewHolder is AnnouncementViewHolder) bindAnnouncementViewHolder(baseRecyclerViewHolder, item)
		else if (itemType == 3 && baseRecyclerViewHolder is AttendeeViewHolder) bindAttendeeViewHolder(baseRecyclerViewHolder, item)
		else if (itemType == 4 && baseRecyclerViewHolder is CustomListItemViewHolder) bindCustomListItemViewHolder(baseRecyclerViewHolder, item)
		else if (itemType == 5 && baseRecyclerViewHolder is FollowUsViewHolder) bindFollowUsViewHolder(baseRecyclerViewHolder, item)
		else if (itemType == 6 && baseRecyclerViewHolder is LocationViewHolder) bindLocationViewHolder(baseRecyclerViewHolder, item)
	}

	private fun bindHeaderViewHolder(holder: BaseRecyclerViewHolder, item: GlobalSearchItem?) {
		// Assumes every type -1 item is a Header; a different class fails the cast, and a null
		// item fails at the !!.
		val header = item as Header?
		val tempHolder = holder as HeaderViewHolder
		tempHolder.textHeader.setText(header!!.name)
	}

	private fun bindSessionViewHolder(holder: BaseRecyclerViewHolder, item: GlobalSearchItem?) {
		var holder = holder
		holder = holder as SessionViewHolder
		// Search rows hide the session date.
		holder.setDateEnabled(false)
		val session = item as Session?
		holder.bindSession(session!!, timezone)
		holder.textSessionName.text = TextUtilsFrame.highlight(session!!.name, searchQuery)
	}

	private fun bindAnnouncementViewHolder(holder: BaseRecyclerViewHolder, item: GlobalSearchItem?) {
		var holder = holder
		holder = holder as AnnouncementViewHolder
		val announcement = item as Announcement?
		telemetry.reportAnnouncement(announcement)
		holder.textTitle.text = TextUtilsFrame.highlight(announcement!!.title, searchQuery)
		// The HTML body is turned into plain text first, so the query is matched against the
		// visible words and not the markup.
		holder.textMessage.text = TextUtilsFrame.highlight(TextUtilsFrame.fromHtml(announcement.body).toString(), searchQuery)
		// Produces text such as "Monday, 3:05 PM" in the adapter's timezone.
		holder.textDate.text = DateHelper.formatDate(announcement.postTime, "EEEE, h:mm aaa", timezone)
		// Only click type 1 makes the row tappable and shows the chevron.
		val mailToEvent: Boolean = EventHelper.getAnnouncementClickType(announcement) == 1
		if (mailToEvent) {
			ListUtils.setItemClickListener(holder.itemView, holder, itemClickListener, items)
			holder.itemView.background = ResourceHelper.getDrawable(R.drawable.bg_clickable_item)
		} else {
			// Holders are reused, so the listener and background must be reset here or a row that
			// was once clickable would stay clickable.
			holder.itemView.setOnClickListener(null)
			holder.itemView.setBackgroundColor(ResourceHelper.getColor(R.color.background_item))
		}
		holder.imageChevronEnd.visibility = if (mailToEvent) View.VISIBLE else View.GONE
	}

	private fun bindAttendeeViewHolder(holder: BaseRecyclerViewHolder, item: GlobalSearchItem?) {
		var holder = holder
		holder = holder as AttendeeViewHolder
		val attendee = item as Attendee?
		val profile = attendee!!.profile
		GlideProvider.loadImage(holder.imageAvatar.getContext(),
				profile.pictureUrl,
				holder.imageAvatar,
				RequestOptions.circleCropTransform(),
				RequestOptions().placeholder(R.drawable.placeholder_avatar))
		holder.textFullName.text = TextUtilsFrame.highlight(profile.fullName, searchQuery)
		TextUtilsFrame.setTextOrHide(TextUtilsFrame.highlight(profile.title, searchQuery), holder.textTitle)
		TextUtilsFrame.setTextOrHide(TextUtilsFrame.highlight(profile.company, searchQuery), holder.textCompany)
		holder.bindGroups(attendee.groups)
		// Your own profile and unknown profiles hide all add and friend controls.
		val me = currentProfile.belongsToSameUser(profile)
		val sensitive = profile.isUnknown
		if (!me && !sensitive) {
			bindAttendeeFriendState(holder, attendee, profile)
		} else {
			holder.textAddCheck.visibility = View.GONE
			holder.textAddedDate.visibility = View.GONE
			holder.linearAttendeeFriend.visibility = View.GONE
		}
	}

	/**
	 * Friends get connection details in place of the add control; everyone else gets the add
	 * control with text and icon picked from active, pending and who sent the request.
	 */
	private fun bindAttendeeFriendState(holder: AttendeeViewHolder, attendee: Attendee?, profile: Profile) {
		val friend = attendee!!.isFriend
		if (friend) {
			holder.textAddCheck.visibility = View.GONE
			holder.linearAttendeeFriend.visibility = View.GONE
			// Looked up through the adapter's Realm, so this must not run after releaseResources
			// has closed it.
			val connection = ConnectionHelper.getConnection(realm, profile)
			// Without a stored connection, the friend row stays hidden.
			if (connection != null) {
				// Shows how long ago the connection was made, measured from the chat helper's
				// current time to connectedAt in the adapter's timezone.
				holder.textAddedDate.text = DateHelper.getRelativeTime(
						DateHelper.toDateTime(ChatHelper.getCurrentTime()),
						DateHelper.toZonedDateTime(connection.connectedAt, timezone))
				holder.textAddedDate.visibility = View.VISIBLE
				holder.imageOneToOne.visibility = if (connection.hasMeeting()) View.VISIBLE else View.GONE
				holder.imageNote.visibility = if (connection.hasNote()) View.VISIBLE else View.GONE
				holder.imageFavorite.visibility = if (connection.isBookmarked) View.VISIBLE else View.GONE
				holder.linearAttendeeFriend.visibility = View.VISIBLE
			}
		} else {
			holder.linearAttendeeFriend.visibility = View.GONE
			val active = attendee.isActive
			val pending = attendee.isPending
			var textRes: Int
			var iconRes: Int
			// The pending background is used only for a request you sent yourself.
			holder.textAddCheck.setBackgroundResource(if (attendee.isPending && attendee.isSourceMyself) R.drawable.bg_add_check_pending else R.drawable.bg_add_check)
			// Inactive wins over pending. A pending request you sent reads as request sent with
			// the disabled icon, one sent to you still reads as add with the enabled icon, and any
			// other active attendee reads as add.
			if (!active) {
				textRes = R.string.attendee_inactive
				iconRes = R.drawable.ic_add_check_disabled
			} else if (pending) {
				textRes = if (attendee.isSourceMyself) R.string.attendee_request_sent else R.string.attendee_add
				iconRes = if (attendee.isSourceMyself) R.drawable.ic_add_check_disabled else R.drawable.ic_add_check
			} else {
				textRes = R.string.attendee_add
				iconRes = R.drawable.ic_add_check
			}
			holder.textAddCheck.setText(textRes)
			holder.textAddCheck.setCompoundDrawablesWithIntrinsicBounds(ResourceHelper.getDrawable(iconRes), null, null, null)
			holder.textAddCheck.visibility = View.VISIBLE
		}
	}

	private fun bindCustomListItemViewHolder(holder: BaseRecyclerViewHolder, item: GlobalSearchItem?) {
		var holder = holder
		holder = holder as CustomListItemViewHolder
		val customListItem = item as Item?
		GlideProvider.loadImage(holder.imageIcon.getContext(),
				customListItem!!.pictureUrl,
				holder.imageIcon,
				RequestOptions.placeholderOf(R.drawable.placeholder_item),
				GlideProvider.getDefaultOptions())
		holder.textName.text = TextUtilsFrame.highlight(customListItem.name, searchQuery)
		TextUtilsFrame.setTextOrHide(TextUtilsFrame.highlight(customListItem.info, searchQuery), holder.textInfo)
		holder.setCategories(customListItem.categories)
		// Both icons are hidden first because the holder may be reused, then shown only if the
		// exchange record has a bookmark or a non-empty note.
		holder.imageFavorite.visibility = View.GONE
		holder.imageNote.visibility = View.GONE
		val itemExchange = customListItem.itemExchange
		if (itemExchange != null) {
			if (itemExchange.isBookmark) holder.imageFavorite.visibility = View.VISIBLE
			if (TextUtilsFrame.isNotEmpty(itemExchange.note)) holder.imageNote.visibility = View.VISIBLE
		}
		val clickable: Boolean = ListItemHelper.isClickable(customListItem)
		if (clickable) {
			ListUtils.setItemClickListener(holder.itemView, holder, itemClickListener, items)
			holder.itemView.background = ResourceHelper.getDrawable(R.drawable.bg_clickable_item)
		} else {
			holder.itemView.setOnClickListener(null)
			holder.itemView.setBackgroundColor(ResourceHelper.getColor(R.color.background_item))
		}
		// This holder's chevron is nullable, so it is set only when that view exists.
		holder.imageChevronEnd?.let {
			it.visibility = if (clickable) View.VISIBLE else View.GONE
		}
	}

	private fun bindFollowUsViewHolder(holder: BaseRecyclerViewHolder, item: GlobalSearchItem?) {
		var holder = holder
		holder = holder as FollowUsViewHolder
		val account = item as SocialAccount?
		holder.bindAccount(account!!, AccountHelper.getAccountType(account.typeId))
	}

	private fun bindLocationViewHolder(holder: BaseRecyclerViewHolder, item: GlobalSearchItem?) {
		var holder = holder
		holder = holder as LocationViewHolder
		val location = item as Region?
		holder.textName.text = location!!.name
		// A region is tappable if it has at least one map; if it has none, links alone are enough.
		var clickable: Boolean = ListUtils.isNotEmpty(location.mapList)
		if (!clickable) clickable = location.hasLinks()
		if (clickable) {
			ListUtils.setItemClickListener(holder.itemView, holder, itemClickListener, items)
			holder.itemView.background = ResourceHelper.getDrawable(R.drawable.bg_clickable_item)
		} else {
			holder.itemView.setOnClickListener(null)
			holder.itemView.setBackgroundColor(ResourceHelper.getColor(R.color.background_item))
		}
		holder.imageChevronEnd.visibility = if (clickable) View.VISIBLE else View.GONE
	}

	public override fun releaseResources() {
		super.releaseResources()
		// The base class is released first, then the Realm; attendee rows bound after this would
		// query a closed Realm.
		RealmInteractorImpl.closeRealm(realm)
	}

	fun getSearchQuery(): String? {
		return searchQuery
	}

	/**
	 * Only stores the query and does not refresh or filter the list, so the caller has to trigger
	 * a new bind for the highlights to change.
	 */
	fun setSearchQuery(searchQuery: String?) {
		this.searchQuery = searchQuery
	}

	protected override fun setList(inputList: ArrayList<GlobalSearchItem>) {
		super.setList(inputList)
		// Runs on the same inputList object that was just handed to the base class.
		ListItemHelper.prepareList(inputList)
	}

	protected override fun isFilterable(): Boolean {
		return true
	}

	/**
	 * filterText is not used: headers always pass, so a header stays even when every item under it
	 * is filtered out, and all other items depend only on the lane selection.
	 */
	@Synchronized
	override fun matchesFilter(indexItem: GlobalSearchItem, filterText: String): Boolean {
		return if (indexItem.getSearchItemType() == -1) true else checkLaneCondition(indexItem)
	}

	override fun isLaneAvailable(): Boolean {
		return ListUtils.isNotEmpty(laneList)
	}

	/**
	 * Has no effect; lane availability comes only from whether laneList has entries.
	 */
	override fun setLaneAvailable(trackAvailable: Boolean) {}

	/**
	 * Select-all keeps everything. Otherwise an item stays only if some selected Category lane has
	 * its componentId. An item with componentId -1 never matches, and an empty lane list drops
	 * every item. For example, with a selected category lane of componentId 7, an item of
	 * componentId 7 stays and one of 8 is dropped. A list item with categories also needs the lane
	 * to be one of them.
	 */
	override fun checkLaneCondition(indexItem: GlobalSearchItem): Boolean {
		if (selectAllActive) return true
		if (ListUtils.isNotEmpty(laneList)) {
			val componentId = indexItem.getComponentId()
			val listSize = laneList.size
			for (index in 0 until listSize) {
				val lane = laneList[index]
				if (!lane.isNotSelected) if (lane is Category) {
					val category = indexItem.getComponentId() != -1L && lane.componentId == componentId
							&& (indexItem !is Item || indexItem.categories.isNullOrEmpty() || indexItem.categories.contains(lane))
					if (category) return true
				}
			}
		}
		return false
	}

	override fun isNoLaneActive(): Boolean {
		// Reports true in every case, and its setter below does nothing.
		return true
	}

	override fun setNoLaneActive(noTrackActive: Boolean) {}

	override fun isSelectAllActive(): Boolean {
		return selectAllActive
	}

	override fun setSelectAllActive(selectAllActive: Boolean) {
		this.selectAllActive = selectAllActive
	}

	/**
	 * Copies the entries, so later changes to the caller's input list do not change filtering.
	 */
	override fun setLaneList(inputFilterLaneList: ArrayList<FilterLane>) {
		laneList.clear()
		laneList.addAll(inputFilterLaneList)
	}

	override fun getLaneList(): ArrayList<FilterLane> {
		return laneList
	}

	override fun getItemViewType(position: Int): Int {
		// The view type is the search item type itself, so the numbers in createHolder and
		// onBindViewHolder have to match the values items report.
		return items.get(position).getSearchItemType()
	}

	/**
	 * Counts only result rows; for example, header, session, session, header, attendee gives 3. An
	 * empty or null list gives 0.
	 */
	val countNonHeaderItems: Int
		get() {
			if (ListUtils.isNotEmpty(items)) {
				var count = 0
				val itemList = items
				for (item in itemList) {
					if (item.getSearchItemType() != -1) count++
				}
				return count
			}
			return 0
		}

	public override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseRecyclerViewHolder {
		// Every view holder is built through createHolder, so it is the only place to add a new
		// row type.
		return createHolder(parent, viewType)
	}
}
