/*
 * Base RecyclerView adapter that shows each item as an icon loaded through Glide plus a name, and
 * makes only items with a non-empty URL clickable. getItemViewType sorts each position into the
 * URL type or the plain type. onCreateHolder then uses that type to set the click listener,
 * background and end chevron once per holder, and onBindViewHolder fills the image, text and
 * accessibility description for each position. Subclasses create the holder in newViewHolder.
 */
package com.zalviren.carbon.view.base.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;

import com.zalviren.carbon.R;
import com.zalviren.carbon.model.base.CommonItemCallback;
import com.bumptech.glide.request.RequestOptions;
import com.drarerex.frame.provider.adapter.BaseRecyclerAdapter;
import com.drarerex.frame.provider.helper.Logger;
import com.drarerex.frame.provider.helper.ResourceHelper;
import com.drarerex.frame.provider.manager.GlideProvider;
import com.drarerex.frame.provider.utils.ListUtils;
import com.drarerex.frame.provider.utils.TextUtilsFrame;

import java.util.ArrayList;

public abstract class CommonItemListAdapter<BaseItemType extends CommonItemCallback,
    ViewHolderType extends CommonItemViewHolder> extends BaseRecyclerAdapter<BaseItemType, ViewHolderType> {

    // View types: items with a URL are clickable, the others are not
    private static final int URL_ITEM = 1;
    private static final int NORMAL_ITEM = 2;

    private final ItemClickListener<BaseItemType> itemClickListener;

    public CommonItemListAdapter(
            ArrayList<BaseItemType> items, ItemClickListener<BaseItemType> itemClickListener) {
        super(items);
        this.itemClickListener = itemClickListener;
    }

    @LayoutRes
    protected int getLayoutId() {
        return R.layout.t1;
    }

    @Override
    protected ViewHolderType onCreateHolder(ViewGroup parent, int viewType) {
        ViewHolderType holder = newViewHolder(parent, viewType);

        // Click setup can happen at creation rather than at bind time because RecyclerView only
        // reuses a holder for positions of the same view type.
        if (viewType == URL_ITEM) {
            ListUtils.setItemClickListener(holder.itemView, holder, itemClickListener, items);
            holder.itemView.setBackground(ResourceHelper.getDrawable(R.drawable.O0));
        } else {
            // Any listener is cleared, and a flat color is used instead of the drawable that
            // clickable rows get.
            holder.itemView.setOnClickListener(null);
            holder.itemView.setBackgroundColor(ResourceHelper.getColor(R.color.x));
        }

        // The chevron is optional in the layout, so holders whose layout lacks it skip this step
        // instead of throwing.
        if (holder.imageChevronEnd != null) {
            holder.imageChevronEnd.setVisibility(viewType == URL_ITEM ? View.VISIBLE : View.GONE);
        }

        return holder;
    }

    protected abstract ViewHolderType newViewHolder(ViewGroup parent, int viewType);

    @Override
    public void onBindViewHolder(@NonNull ViewHolderType holder, int position) {
        Logger.log(tag,
                "onBindViewHolder() called with: " + "holder = [" + holder + "], position = [" + position + "]");

        // The item is read only through CommonItemCallback: its picture URL, name and URL.
        CommonItemCallback item = items.get(position);

        // The q0 drawable is shown as a placeholder until the picture URL has loaded.
        GlideProvider.loadImage(
                holder.imageIcon.getContext(),
                item.getPictureUrl(),
                holder.imageIcon,
                RequestOptions.placeholderOf(R.drawable.q0),
                GlideProvider.getDefaultOptions()
        );

        String name = item.getName();
        holder.textName.setText(name);

        // Only clickable rows get the extra description: the name, a space, then string k. Plain
        // rows never reach this line, and since holders stay within one view type, a plain row
        // never inherits this description from a clickable one.
        if (TextUtilsFrame.isNotEmpty(item.getUrl())) {
            String description = ResourceHelper.getString(R.string.k);
            holder.textName.setContentDescription(name + " " + description);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // A URL for which isNotEmpty is false gives NORMAL_ITEM (2); any other URL gives URL_ITEM
        // (1).
        return TextUtilsFrame.isNotEmpty(items.get(position).getUrl()) ? URL_ITEM : NORMAL_ITEM;
    }
}
