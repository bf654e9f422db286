/*
 * Binds a mixed list of header and attendee rows for a RecyclerView, with filtering inherited from
 * BaseFilterRecyclerAdapter. Header rows show a formatted count of child items. Attendee rows show
 * the avatar, name, title, company and groups, plus either a friend block built from the locally
 * stored connection or an add/status button. The adapter opens its own Realm in the constructor
 * for connection lookups and closes it in release, so release must be called once the adapter is
 * no longer used. The protected resource hooks let subclasses change icons and labels for the
 * pending and default states.
 */
package com.zalviren.carbon.view.home.pages.events.attendeelist.base.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.DrawableRes;
import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.StringRes;

import com.zalviren.carbon.R;
import com.zalviren.carbon.model.entity.AttendeeItem;
import com.zalviren.carbon.model.entity.Connection;
import com.zalviren.carbon.model.entity.Profile;
import com.zalviren.carbon.provider.helper.ChatHelper;
import com.zalviren.carbon.provider.helper.ConnectionHelper;
import com.zalviren.carbon.provider.helper.ListItemHelper;
import com.zalviren.carbon.provider.manager.realm.RealmInteractorImpl;
import com.zalviren.carbon.view.home.pages.events.agenda.adapter.HeaderViewHolder;
import com.bumptech.glide.request.RequestOptions;
import com.drarerex.frame.provider.adapter.BaseFilterRecyclerAdapter;
import com.drarerex.frame.provider.adapter.BaseRecyclerAdapter;
import com.drarerex.frame.provider.adapter.viewholder.BaseRecyclerViewHolder;
import com.drarerex.frame.provider.helper.Logger;
import com.drarerex.frame.provider.helper.ResourceHelper;
import com.drarerex.frame.provider.manager.GlideProvider;
import com.drarerex.frame.provider.utils.DateHelper;
import com.drarerex.frame.provider.utils.ListUtils;
import com.drarerex.frame.provider.utils.TextUtilsFrame;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.List;

public class BaseAttendeeAdapter<AttendeeItemType extends AttendeeItem>
        extends BaseFilterRecyclerAdapter<AttendeeItemType, BaseRecyclerViewHolder>
{
    /**
     * Pattern used to parse a connection's connectedAt string when the friend block is built.
     */
    private final String dateFormat;

    /**
     * Opened in the constructor and closed in release, separately from the presenter's Realm.
     */
    private final Realm realm;
    private final BaseRecyclerAdapter.ItemClickListener<AttendeeItemType> itemClickListener;
    private final BaseRecyclerAdapter.ItemClickListener<AttendeeItemType> checkClickListener;

    public BaseAttendeeAdapter(String dateFormat, ArrayList<AttendeeItemType> items, BaseRecyclerAdapter.ItemClickListener<AttendeeItemType> itemClickListener, BaseRecyclerAdapter.ItemClickListener<AttendeeItemType> checkClickListener)
    {
        super(items);
        this.dateFormat = dateFormat;
        this.itemClickListener = itemClickListener;
        this.checkClickListener = checkClickListener;
        this.realm = Realm.getDefaultInstance();
    }

    @Override
    public void release()
    {
        super.release();
        RealmInteractorImpl.closeRealm(realm);
    }

    /**
     * Fills the J2 format with the child-row count, so the header follows the rows being shown.
     */
    protected synchronized CharSequence buildHeaderText()
    {
        return ResourceHelper.getFormattedString(R.string.J2, getAttendeeCountLong());
    }

    /**
     * Counts over items, the list rows are bound from, rather than the source list returned by
     * getAllItems.
     */
    public int getAttendeeCount()
    {
        return ListItemHelper.countChildItems(items);
    }

    /**
     * All attendees handed to the adapter, also those the current filter hides.
     */
    public List<AttendeeItemType> getAllItems()
    {
        return getSourceItems();
    }

    protected synchronized long getAttendeeCountLong()
    {
        return getAttendeeCount();
    }

    @DrawableRes
    protected int getStatusIconRes(AttendeeItemType attendeeItem)
    {
        // The l icon is used only when the item is both pending and has isSourceMyself set; every
        // other case gets k.
        return attendeeItem.isPending() && attendeeItem.isSourceMyself() ? R.drawable.l : R.drawable.k;
    }

    @Override
    public int getItemViewType(int position)
    {
        // The row type comes from the item itself, which lets headers and attendees share one
        // list.
        return items.get(position).getListItemType();
    }

    @LayoutRes
    protected int getItemLayoutRes()
    {
        return R.layout.r1;
    }

    @Override
    protected BaseRecyclerViewHolder createItemViewHolder(ViewGroup parent, int viewType)
    {
        // Only type 2 gets an attendee holder. On it, a tap on the whole row goes to
        // itemClickListener and a tap on textAddCheck goes to checkClickListener. Every other type
        // is bound as a header.
        if (viewType == 2)
        {
            View ll = inflate(parent, getItemLayoutRes());
            AttendeeViewHolder holder = new AttendeeViewHolder(ll);
            ListUtils.setItemClickListener(holder.itemView, holder, itemClickListener, items);
            ListUtils.setItemClickListener(holder.textAddCheck, holder, checkClickListener, items);
            return holder;
        }
        return new HeaderViewHolder(inflate(parent, R.layout.I1));
    }

    @DrawableRes
    protected int getDefaultIconRes()
    {
        return R.drawable.t;
    }

    @StringRes
    protected int getDefaultLabelRes()
    {
        return R.string.j0;
    }

    @DrawableRes
    protected int getActionIconRes(AttendeeItemType attendeeItem)
    {
        // Pending-state hooks: isSourceMyself switches both the icon and the label to their
        // alternate resources.
        return attendeeItem.isSourceMyself() ? R.drawable.s0 : R.drawable.t;
    }

    @StringRes
    protected int getActionLabelRes(AttendeeItemType attendeeItem)
    {
        return attendeeItem.isSourceMyself() ? R.string.I4 : R.string.j0;
    }

    /**
     * Friends get no button. Their info block becomes visible only if realm holds a connection for
     * the profile, and then it shows the relative time from connectedAt to now and the meeting,
     * note and bookmark markers. For non-friends the button background comes from
     * getStatusIconRes, while the label and icon follow a fixed precedence: inactive wins over
     * pending, so an inactive pending item shows c1 with s0, and an active, non-pending item uses
     * the default hooks.
     */
    protected void bindAddCheckState(@NonNull AttendeeViewHolder holder, AttendeeItemType item, Profile profile)
    {
        if (item.isFriend())
        {
            holder.textAddCheck.setVisibility(View.GONE);
            holder.linearAttendeeFriend.setVisibility(View.GONE);
            Connection connection = ConnectionHelper.getConnection(realm, profile);
            if (connection != null)
            {
                holder.textAddedDate.setText(DateHelper.getRelativeTime(DateHelper.toDate(ChatHelper.getCurrentTime()),
                        DateHelper.parseDate(connection.getConnectedAt(), dateFormat)));
                holder.imageOneToOne.setVisibility(connection.hasMeeting() ? View.VISIBLE : View.GONE);
                holder.imageNote.setVisibility(connection.hasNote() ? View.VISIBLE : View.GONE);
                holder.imageFavorite.setVisibility(connection.isBookmarked() ? View.VISIBLE : View.GONE);
                holder.linearAttendeeFriend.setVisibility(View.VISIBLE);
            }
        }
        else
        {
            holder.linearAttendeeFriend.setVisibility(View.GONE);
            holder.textAddCheck.setBackgroundResource(getStatusIconRes(item));
            int labelResId;
            int iconResId;
            if (!item.isActive())
            {
                labelResId = R.string.c1;
                iconResId = R.drawable.s0;
            }
            else if (item.isPending())
            {
                labelResId = getActionLabelRes(item);
                iconResId = getActionIconRes(item);
            }
            else
            {
                labelResId = getDefaultLabelRes();
                iconResId = getDefaultIconRes();
            }
            holder.textAddCheck.setText(labelResId);
            holder.textAddCheck.setCompoundDrawablesWithIntrinsicBounds(ResourceHelper.getDrawable(iconResId), null, null, null);
            holder.textAddCheck.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull BaseRecyclerViewHolder holder, int position)
    {
        Logger.verbose(tag, "onBindViewHolder() called with: holder = [" + holder + "], position = [" + position + "]");
        AttendeeItemType item = items.get(position);
        // 1: header row, 2: attendee row
        switch (item.getListItemType())
        {
            case 1:
                HeaderViewHolder headerViewHolder = (HeaderViewHolder) holder;
                headerViewHolder.textHeader.setText(buildHeaderText());
                headerViewHolder.textHeader.setAllCaps(true);
                break;
            case 2:
                AttendeeViewHolder childHolder = (AttendeeViewHolder) holder;
                Profile profile = item.getProfile();
                // Avatars are circle-cropped and show n0 while loading.
                GlideProvider.loadImage(childHolder.imageAvatar.getContext(), profile.getPictureUrl(), childHolder.imageAvatar,
                        RequestOptions.circleCropTransform(), new RequestOptions().placeholder(R.drawable.n0));
                childHolder.textFullName.setText(profile.getFullName());
                TextUtilsFrame.setTextOrHide(profile.getTitle(), childHolder.textTitle);
                TextUtilsFrame.setTextOrHide(profile.getCompany(), childHolder.textCompany);
                childHolder.bindGroups(item.getGroups());
                // Rows for the user's own profile or an unknown profile hide both the button and
                // the friend block.
                if (profile.isMyself() || (profile.isUnknown()))
                {
                    childHolder.textAddCheck.setVisibility(View.GONE);
                    childHolder.linearAttendeeFriend.setVisibility(View.GONE);
                }
                else
                {
                    bindAddCheckState(childHolder, item, profile);
                }
                break;
        }
    }
}
