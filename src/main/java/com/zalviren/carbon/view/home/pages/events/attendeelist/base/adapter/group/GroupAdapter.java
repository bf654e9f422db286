/*
 * Binds Group items into a RecyclerView and sorts each incoming list by ascending id before
 * passing it to the base adapter. How a row is drawn depends only on the constructor flags, so
 * every row in one adapter uses the same mode. A named group becomes a wrap-content label, and a
 * missing name or a disabled name gives a defaultSize square. Every row's background is then
 * tinted with the group's colour through EventHelper.
 */
package com.zalviren.carbon.view.home.pages.events.attendeelist.base.adapter.group;

import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.zalviren.carbon.R;
import com.zalviren.carbon.model.entity.Group;
import com.zalviren.carbon.provider.helper.EventHelper;
import com.drarerex.frame.provider.adapter.BaseRecyclerAdapter;
import com.drarerex.frame.provider.helper.Logger;
import com.drarerex.frame.provider.helper.ResourceHelper;
import com.drarerex.frame.provider.utils.ListUtils;
import com.drarerex.frame.provider.utils.TextUtilsFrame;

import java.util.ArrayList;
import java.util.Collections;

public class GroupAdapter extends BaseRecyclerAdapter<Group, GroupViewHolder> {

    /**
     * When false, names are never read and every row is drawn as a defaultSize square.
     */
    private final boolean showName;
    // -1 keeps the text size from the layout
    private final int textSize;
    /**
     * Pixel size of the square form, read once from R.dimen.j when the adapter is built.
     */
    private final int defaultSize;

    public GroupAdapter() {
        // Squares only, with the layout's own text size.
        this(false, -1);
    }

    public GroupAdapter(boolean showName, int textSize) {
        this.showName = showName;
        this.textSize = textSize;
        this.defaultSize = ResourceHelper.getDimensionPixelSize(R.dimen.j);
    }

    /**
     * Long.compare orders ids without subtraction overflow; ids 7 and 3 come out as 3 then 7.
     */
    private static int compareById(Group group1, Group group2) {

        return Long.compare(group1.getId(), group2.getId());
    }

    @Override
    public void setData(ArrayList<Group> list) {
        // The sort reorders the passed list itself, so the caller sees the new order; lists that
        // ListUtils reports as empty skip it.
        if (ListUtils.isNotEmpty(list)) {
            Collections.sort(list, GroupAdapter::compareById);
        }
        super.setData(list);
    }

    @Override
    protected GroupViewHolder onCreateItemViewHolder(ViewGroup viewGroup, int viewType) {
        return new GroupViewHolder(inflate(viewGroup, R.layout.G1));
    }

    @Override
    public void onBindViewHolder(@NonNull GroupViewHolder holder, int position) {
        Logger.d(logTag, "onBindViewHolder() called with: holder = [" + holder + "], position = [" + position + "]");
        Group item = items.get(position);

        // The params are edited in place and then set again below, so the view re-measures with
        // the new size.
        ViewGroup.LayoutParams layoutParams = holder.textGroup.getLayoutParams();

        if (showName) {
            final String groupName = item.getName();
            if (TextUtilsFrame.isNotEmpty(groupName)) {
                holder.textGroup.setText(groupName);

                // -1 means no override, and the size set in the layout stays.
                if (textSize != -1) {
                    holder.textGroup.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
                }
                holder.textGroup.setBackgroundResource(R.drawable.n);

                layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            } else {
                // The text is cleared so that a recycled holder does not keep an earlier group's
                // name.
                holder.textGroup.setText("");
                holder.textGroup.setBackgroundResource(R.drawable.o);

                layoutParams.width = layoutParams.height = defaultSize;
            }

        } else {
            layoutParams.width = layoutParams.height = defaultSize;
        }
        holder.textGroup.setLayoutParams(layoutParams);
        // The cast needs the current background to be a GradientDrawable: n or o here, or the
        // layout's own when showName is false. Any other type throws ClassCastException.
        EventHelper.setDrawableColor(((GradientDrawable) holder.textGroup.getBackground()), item.getColor());

    }
}
