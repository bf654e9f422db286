/*
 * Row holder for an item. It adds an info text, favorite and note markers, and a horizontal strip
 * of category tags fed by its own tag adapter. setCategories replaces the tag list on every bind
 * and hides the strip when there are no categories.
 */
package com.zalviren.carbon.view.home.pages.events.customcomponentlist.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.zalviren.carbon.R;
import com.zalviren.carbon.model.entity.Category;
import com.zalviren.carbon.view.base.adapter.CommonItemViewHolder;
import com.zalviren.carbon.view.home.pages.events.session.adapter.tag.adapter.TagAdapter;
import com.drarerex.frame.provider.helper.ResourceHelper;
import com.drarerex.frame.provider.utils.ListUtils;

import java.util.ArrayList;
import java.util.List;

public class CustomListItemViewHolder extends CommonItemViewHolder {

    @BindView(R.id.text_info)
    public TextView textInfo;

    @BindView(R.id.image_favorite)
    public ImageView imageFavorite;

    @BindView(R.id.image_note)
    public ImageView imageNote;

    @BindView(R.id.recycler_track_list)
    protected RecyclerView recyclerTrackList;

    /**
     * Each holder gets its own tag adapter, configured with the tag size and spacing dimensions.
     */
    private final TagAdapter tagAdapter = new TagAdapter<>(
            ResourceHelper.getDimensionPixelSize(R.dimen.tag_size), true,
            ResourceHelper.getDimensionPixelSize(R.dimen.tag_spacing));

    public CustomListItemViewHolder(View itemView) {
        super(itemView);

        Context context = itemView.getContext();
        // recyclerTrackList must already be bound when super returns, otherwise this line throws a
        // NullPointerException.
        recyclerTrackList.setLayoutManager(new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false));
        recyclerTrackList.setAdapter(tagAdapter);
    }

    public void setCategories(List<Category> categories) {
        if (ListUtils.isNotEmpty(categories)) {
            // The adapter gets a copy, so later changes to the item's list do not reach it
            // directly.
            tagAdapter.setItems(new ArrayList<>(categories));
            recyclerTrackList.setVisibility(View.VISIBLE);
        } else {
            recyclerTrackList.setVisibility(View.GONE);
            // The empty list replaces the previous tags, so a reused row does not keep another
            // item's categories.
            tagAdapter.setItems(new ArrayList<>());
        }
    }
}
