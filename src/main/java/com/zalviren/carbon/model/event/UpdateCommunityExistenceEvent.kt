package com.zalviren.carbon.model.event

/**
 * Whether the user now has a community (a community event among their events) changed; the
 * events home relabels itself.
 */
class UpdateCommunityExistenceEvent(val hasCommunity: Boolean) {
    override fun toString(): String = "UpdateCommunityExistenceEvent(hasCommunity=$hasCommunity)"
}
