package com.zalviren.carbon.view.home.pages.events.attendeelist.base.adapter;

import android.widget.Filter;

import com.zalviren.carbon.model.entity.AttendeeItem;
import com.zalviren.carbon.model.entity.Profile;
import com.zalviren.carbon.provider.helper.ListItemHelper;
import com.drarerex.frame.provider.adapter.BaseRecyclerAdapter;
import com.drarerex.frame.provider.utils.TextUtilsFrame;

import java.util.ArrayList;

/**
 * Attendee adapter of a list loaded page by page. It knows the total number of attendees on the
 * server, which can be more than the pages loaded so far. Its filter runs
 * {@link #acceptsAttendee} on every loaded attendee, also for an empty search text, so subclasses
 * can filter by more than the text (lanes, favourites).
 */
public class BasePaginatedAttendeeAdapter<AttendeeItemType extends AttendeeItem>
        extends BaseAttendeeAdapter<AttendeeItemType>
{
    private long totalCount;
    private int filteredItemCount;

    private Filter attendeeFilter;

    /**
     * Made on first use, as a Filter needs the looper of the thread it is made on.
     */
    private class AttendeeFilter extends Filter
    {
        @Override
        protected FilterResults performFiltering(CharSequence constraint)
        {
            String query = constraint != null ? constraint.toString().trim() : "";
            ArrayList<AttendeeItemType> accepted = new ArrayList<>();
            ArrayList<AttendeeItemType> snapshot;
            synchronized (getSourceItems()) { snapshot = new ArrayList<>(getSourceItems()); }
            for (AttendeeItemType item : snapshot)
            {
                if (acceptsAttendee(item, query))
                {
                    accepted.add(item);
                }
            }
            FilterResults results = new FilterResults();
            results.values = accepted;
            results.count = ListItemHelper.countChildItems(accepted);
            return results;
        }

        @Override
        @SuppressWarnings("unchecked")
        protected void publishResults(CharSequence constraint, FilterResults results)
        {
            ArrayList<AttendeeItemType> accepted = results.values != null
                    ? (ArrayList<AttendeeItemType>) results.values : new ArrayList<>();
            items.clear();
            items.addAll(accepted);
            filteredItemCount = results.count;
            notifyDataSetChanged();
        }
    }

    public BasePaginatedAttendeeAdapter(String dateFormat, ArrayList<AttendeeItemType> items,
                                        BaseRecyclerAdapter.ItemClickListener<AttendeeItemType> itemClickListener,
                                        BaseRecyclerAdapter.ItemClickListener<AttendeeItemType> checkClickListener)
    {
        super(dateFormat, items, itemClickListener, checkClickListener);
        filteredItemCount = ListItemHelper.countChildItems(items);
    }

    /**
     * Header rows always pass. An attendee passes an empty text, or a text found in its name,
     * title or company.
     */
    protected boolean acceptsAttendee(AttendeeItemType item, String query)
    {
        if (item == null) return false;
        if (item.getListItemType() == 1) return true;
        if (!TextUtilsFrame.isNotEmpty(query)) return true;
        Profile profile = item.getProfile();
        return profile != null && (TextUtilsFrame.contains(profile.getFullName(), query)
                || TextUtilsFrame.contains(profile.getTitle(), query)
                || TextUtilsFrame.contains(profile.getCompany(), query));
    }

    @Override
    protected boolean matchesFilter(AttendeeItemType item, String filterText)
    {
        return acceptsAttendee(item, filterText);
    }

    @Override
    public Filter getFilter()
    {
        if (attendeeFilter == null)
        {
            attendeeFilter = new AttendeeFilter();
        }
        return attendeeFilter;
    }

    /**
     * @return the number of attendee rows (headers not counted) the last filter run left
     */
    public int getFilteredItemCount()
    {
        return filteredItemCount;
    }

    /**
     * @return every loaded attendee, whatever the filter hides
     */
    public ArrayList<AttendeeItemType> getParticipants()
    {
        return new ArrayList<>(getSourceItems());
    }

    public void setTotalParticipantCount(long totalCount)
    {
        this.totalCount = totalCount;
    }

    /**
     * @return the number of attendees on the server, as the last page told
     */
    public long getTotalCount()
    {
        return totalCount;
    }

    /**
     * @return the text of the list's header row
     */
    public CharSequence getHeaderText()
    {
        return buildHeaderText();
    }
}
