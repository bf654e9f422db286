package com.zalviren.carbon.view.home.pages.events.wall.likerlist

import com.zalviren.carbon.model.entity.Attendee
import com.drarerex.frame.view.fragment.list.paginated.BasePaginatedListFragmentView

/**
 * The attendees who like a wall post.
 */
interface LikerListView : BasePaginatedListFragmentView<Attendee>
