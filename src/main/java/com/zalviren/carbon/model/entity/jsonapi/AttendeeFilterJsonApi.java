package com.zalviren.carbon.model.entity.jsonapi;

import androidx.annotation.Nullable;

import com.squareup.moshi.Json;

import java.util.ArrayList;
import java.util.List;

import moe.banana.jsonapi2.JsonApi;
import moe.banana.jsonapi2.Resource;

/**
 * One bucket of the attendee filter counts ("attendee_filters"): how many attendees have exactly
 * this set of group ids. -1 in the list stands for attendees without a group. The document's meta
 * carries favorite_count (see AttendeeFilterMeta).
 */
@JsonApi(type = "attendee_filters")
public class AttendeeFilterJsonApi extends Resource {
    private static final long serialVersionUID = 6671342086557109263L;

    private int count;
    @Json(name = "filtered_group_id_list")
    @Nullable
    private List<Long> filteredGroupIdList;

    public int getCount() {
        return count;
    }

    /**
     * Never null: a missing list gives a new empty one.
     */
    public List<Long> getFilteredGroupIdList() {
        return filteredGroupIdList != null ? filteredGroupIdList : new ArrayList<>();
    }
}
