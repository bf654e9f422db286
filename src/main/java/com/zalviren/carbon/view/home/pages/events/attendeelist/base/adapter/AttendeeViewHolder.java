/*
 * Holds the views of one attendee row and a horizontal nested list of that attendee's groups. The
 * @BindView fields are filled by the generated binding class. The constructor uses
 * recyclerGroupList right after super, so the binding has to be complete by the time the base
 * constructor returns. bindGroups is called on each bind to show or hide the group strip.
 */
package com.zalviren.carbon.view.home.pages.events.attendeelist.base.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.zalviren.carbon.R2;
import com.zalviren.carbon.model.entity.Group;
import com.zalviren.carbon.view.home.pages.events.attendeelist.base.adapter.group.GroupAdapter;
import com.drarerex.frame.provider.adapter.viewholder.BaseRecyclerViewHolder;
import com.drarerex.frame.provider.utils.ListUtils;

import java.util.ArrayList;
import java.util.List;

public class AttendeeViewHolder extends BaseRecyclerViewHolder
{
    /**
     * Each holder owns one GroupAdapter for its whole life; bindGroups only swaps the adapter's
     * data.
     */
    private final GroupAdapter groupAdapter = new GroupAdapter();

    @BindView(R2.id.D2)
    public ImageView imageAvatar;
    @BindView(R2.id.L9)
    public TextView textFullName;
    @BindView(R2.id.oa)
    public TextView textTitle;
    @BindView(R2.id.U8)
    public TextView textCompany;
    @BindView(R2.id.x8)
    public TextView textAddCheck;
    @BindView(R2.id.V3)
    public LinearLayout linearAttendeeFriend;
    @BindView(R2.id.z8)
    public TextView textAddedDate;
    @BindView(R2.id.p3)
    public ImageView imageOneToOne;
    @BindView(R2.id.Z2)
    public ImageView imageFavorite;
    @BindView(R2.id.n3)
    public ImageView imageNote;
    @BindView(R2.id.G6)
    protected RecyclerView recyclerGroupList;

    public AttendeeViewHolder(View itemView)
    {
        super(itemView);
        final Context context = itemView.getContext();
        // Groups scroll sideways within the row, in left-to-right order.
        recyclerGroupList.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        recyclerGroupList.setAdapter(groupAdapter);
    }

    /**
     * A non-empty list is copied before it is handed over, so later changes to the caller's list
     * do not reach the adapter. An empty or null list hides the strip and also clears the data, so
     * a recycled holder does not keep the previous attendee's groups.
     */
    public void bindGroups(List<Group> list)
    {
        if (ListUtils.isNotEmpty(list))
        {
            groupAdapter.setData(new ArrayList<>(list));
            recyclerGroupList.setVisibility(View.VISIBLE);
        }
        else
        {
            recyclerGroupList.setVisibility(View.GONE);
            groupAdapter.setData(new ArrayList<>());
        }
    }
}
