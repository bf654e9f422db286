/*
 * Lists the view calls the paginated presenter needs: scrolling to the top, copying the current
 * items and receiving the total count.
 */
package com.drarerex.frame.view.fragment.list.paginated

import com.drarerex.frame.view.fragment.list.BaseListFragmentView

interface BasePaginatedListFragmentView<BaseItemType> :
    BaseListFragmentView<BaseItemType> {
    fun scrollToTop()
    fun getItems(): ArrayList<BaseItemType>
    fun setTotalParticipantCount(totalParticipantCount: Long)
}
