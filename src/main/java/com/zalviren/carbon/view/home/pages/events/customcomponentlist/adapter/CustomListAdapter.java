/*
 * Recycler adapter that filters items by search text and by a lane (category) selection, then
 * binds each item's image, texts, category tags, and bookmark and note markers. matchesFilter
 * requires a text match on name, info or searchable text, and the item must also pass
 * checkLaneCondition. The lane flags are set through the callback setters, so a filter result
 * depends on their values when the filter runs. In the standard layout, clickability picks view
 * type 1 or 2. The premium layout always uses type 1 and also shows a plain-text description
 * parsed from the item's HTML overview.
 */
package com.zalviren.carbon.view.home.pages.events.customcomponentlist.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.zalviren.carbon.R;
import com.zalviren.carbon.model.base.LaneFilterAdapterCallback;
import com.zalviren.carbon.model.entity.Category;
import com.zalviren.carbon.model.entity.Item;
import com.zalviren.carbon.model.entity.ItemExchange;
import com.zalviren.carbon.provider.helper.ListItemHelper;
import com.zalviren.carbon.view.home.pages.events.customcomponentlist.adapter.premium.PremiumCustomListViewHolder;
import com.bumptech.glide.request.RequestOptions;
import com.drarerex.frame.provider.adapter.BaseFilterRecyclerAdapter;
import com.drarerex.frame.provider.adapter.BaseRecyclerAdapter;
import com.drarerex.frame.provider.helper.Logger;
import com.drarerex.frame.provider.helper.ResourceHelper;
import com.drarerex.frame.provider.manager.GlideProvider;
import com.drarerex.frame.provider.utils.ListUtils;
import com.drarerex.frame.provider.utils.TextUtilsFrame;

import java.util.ArrayList;
import java.util.List;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Element;

public class CustomListAdapter extends BaseFilterRecyclerAdapter<Item, CustomListItemViewHolder>
        implements LaneFilterAdapterCallback<Item, Category> {

    private final BaseRecyclerAdapter.ItemClickListener<Item> itemClickListener;
    /**
     * Holds only the categories kept by the last setLaneList call; checkLaneCondition matches
     * against it, and getLaneList returns this same live list rather than a copy.
     */
    private final ArrayList<Category> laneCategories;
    private boolean standardLayout;
    private boolean favoriteEnabled;
    private boolean laneAvailable;
    private boolean selectAllActive;
    private boolean noLaneActive;

    public CustomListAdapter(BaseRecyclerAdapter.ItemClickListener<Item> itemClickListener) {
        // The one-argument form uses the standard layout.
        this(itemClickListener, true);
    }

    public CustomListAdapter(BaseRecyclerAdapter.ItemClickListener<Item> itemClickListener, boolean standardLayout) {
        this.itemClickListener = itemClickListener;
        this.standardLayout = standardLayout;
        laneCategories = new ArrayList<>();
        laneAvailable = false;
        // Lanes start unavailable, so every item passes the lane check until
        // setLaneAvailable(true). noLaneActive starts true, so uncategorised items still pass once
        // lanes are enabled.
        noLaneActive = true;
    }

    @Override
    public boolean checkLaneCondition(Item item) {
        if (favoriteEnabled) {
            ItemExchange itemExchange = item.getItemExchange();
            return itemExchange != null && itemExchange.isBookmark();
        }

        if (!laneAvailable || selectAllActive) return true;

        final List<Category> categories = item.getCategories();
        if (ListUtils.isEmpty(categories)) {
            return noLaneActive;
        }

        for (int i = 0, s = categories.size(); i < s; i++) {
            Category category = categories.get(i);
            if (laneCategories.contains(category)) return true;
        }

        return false;
    }

    @Override
    protected synchronized boolean matchesFilter(Item item, String filterString) {

        // The lane check applies even when the text matches, so an item whose name contains the
        // search string is still hidden if its lanes are not selected.
        return (TextUtilsFrame.contains(item.getName(), filterString)
                || TextUtilsFrame.contains(item.getInfo(), filterString)
                || TextUtilsFrame.contains(ListItemHelper.getSearchableText(item), filterString))
                && checkLaneCondition(item);
    }

    @Override
    protected CustomListItemViewHolder createItemViewHolder(ViewGroup parent, int type) {
        CustomListItemViewHolder holder;
        if (isStandardLayout()) {
            holder = new CustomListItemViewHolder(inflate(parent, R.layout.item_custom_list));
            // The chevron shows only on clickable rows; the null check allows a layout without it.
            if (holder.imageChevronEnd != null) {
                holder.imageChevronEnd.setVisibility(type == 1 ? View.VISIBLE : View.GONE);
            }
        } else {
            holder = new PremiumCustomListViewHolder(inflate(parent, R.layout.item_custom_list_premium));
        }

        // type 1 rows are clickable, the others are shown as static rows
        if (type == 1) {
            ListUtils.setItemClickListener(holder.itemView, holder, itemClickListener, items);
            holder.itemView.setBackground(ResourceHelper.getDrawable(R.drawable.bg_list_item_selectable));
        } else {
            // Non-clickable rows clear any listener and get the plain background, so they give no
            // tap feedback.
            holder.itemView.setOnClickListener(null);
            holder.itemView.setBackgroundColor(ResourceHelper.getColor(R.color.list_item_background));
        }

        return holder;
    }

    public boolean isStandardLayout() {
        return standardLayout;
    }

    @Override
    public int getItemViewType(int position) {
        // Standard layout: type 1 for clickable items and 2 otherwise. Premium layout: always type
        // 1, so every premium row gets the click listener.
        return isStandardLayout() ? (!ListItemHelper.isClickable(items.get(position)) ? 2 : 1) : 1;
    }

    @Override
    public ArrayList<Category> getLaneList() {
        return laneCategories;
    }

    @Override
    public void onBindViewHolder(@NonNull CustomListItemViewHolder holder, int position) {
        Logger.verbose(logTag, "onBindViewHolder() called with: holder = [" + holder + "], position = [" + position + "]");

        final Item item = items.get(position);

        GlideProvider.loadImage(holder.imageIcon.getContext(),
                item.getPictureUrl(), holder.imageIcon,
                RequestOptions.placeholderOf(R.drawable.ic_item_placeholder),
                GlideProvider.getDefaultOptions());

        holder.textName.setText(item.getName());

        TextUtilsFrame.setText(item.getInfo(), holder.textInfo);

        holder.setCategories(item.getCategories());

        // Both markers are hidden first so that a reused holder does not keep the previous item's
        // markers.
        holder.imageFavorite.setVisibility(View.GONE);
        holder.imageNote.setVisibility(View.GONE);
        ItemExchange itemExchange = item.getItemExchange();
        if (itemExchange != null) {
            if (itemExchange.isBookmark())
                holder.imageFavorite.setVisibility(View.VISIBLE);

            if (TextUtilsFrame.hasText(itemExchange.getNote())) {
                holder.imageNote.setVisibility(View.VISIBLE);
            }
        }

        if (!isStandardLayout() && holder instanceof PremiumCustomListViewHolder) {
            PremiumCustomListViewHolder premiumCustomListViewHolder = (PremiumCustomListViewHolder) holder;
            // Hidden first; each early return below leaves it hidden, so it shows only when the
            // overview yields non-empty text.
            premiumCustomListViewHolder.textDescription.setVisibility(View.GONE);

            String htmlString = item.getOverview();

            if (!TextUtilsFrame.isNotEmpty(htmlString)) return;

            Element element = Jsoup.parse(htmlString);
            if (element == null) return;

            // Jsoup's text() joins the text nodes without tags, so "<p>Hi <b>all</b></p>" becomes
            // "Hi all".
            String desc = element.text();
            if (TextUtilsFrame.isNotEmpty(desc)) {
                premiumCustomListViewHolder.textDescription.setText(desc);
                premiumCustomListViewHolder.textDescription.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public boolean isFavoriteEnabled() {
        return favoriteEnabled;
    }

    @Override
    public boolean isLaneAvailable() {
        return laneAvailable;
    }

    @Override
    public boolean isNoLaneActive() {
        return noLaneActive;
    }

    @Override
    public boolean isSelectAllActive() {
        return selectAllActive;
    }

    @Override
    public void setFavoriteEnabled(boolean favoriteEnabled) {
        this.favoriteEnabled = favoriteEnabled;
    }

    @Override
    public void setLaneAvailable(boolean laneAvailable) {
        this.laneAvailable = laneAvailable;
    }

    @Override
    public void setLaneList(ArrayList<Category> categories) {
        // Cleared first, so a null argument leaves no lanes selected. Categories flagged as not
        // selected are skipped: three categories with one flagged leave two.
        laneCategories.clear();

        if (categories == null) {
            return;
        }

        for (int i = 0, s = categories.size(); i < s; i++) {
            Category category = categories.get(i);
            if (!category.isNotSelected()) {
                this.laneCategories.add(category);
            }
        }
    }

    @Override
    public void setNoLaneActive(boolean noLaneActive) {
        this.noLaneActive = noLaneActive;
    }

    @Override
    public void setSelectAllActive(boolean selectAllActive) {
        this.selectAllActive = selectAllActive;
    }
}
