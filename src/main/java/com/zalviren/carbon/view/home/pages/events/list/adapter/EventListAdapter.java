/*
 * Concrete adapter that crops cover images to fill their view and forces each inflated row to a
 * fixed share of the screen width.
 */
package com.zalviren.carbon.view.home.pages.events.list.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.zalviren.carbon.model.entity.Event;
import com.bumptech.glide.request.RequestOptions;
import com.drarerex.frame.provider.adapter.BaseRecyclerAdapter;
import com.drarerex.frame.provider.manager.GlideProvider;
import com.drarerex.frame.provider.utils.WindowHelper;

public class EventListAdapter extends BaseEventListAdapter<EventListViewHolder> {

    /**
     * Set once when the adapter is created: 83% of the screen width, truncated by the int cast.
     * For example, 1080 px gives 896.4, which becomes 896.
     */
    private final int itemWidth = (int) (WindowHelper.getScreenWidth() * 0.83);

    public EventListAdapter() {
    }

    public EventListAdapter(BaseRecyclerAdapter.ItemClickListener<Event> itemClickListener) {
        super(itemClickListener);
    }

    @Override
    protected void loadImage(ImageView imageView, String url) {
        GlideProvider.loadImage(imageView.getContext(), url, imageView, RequestOptions.placeholderOf(getPlaceholderDrawable()), RequestOptions.centerCropTransform());
    }

    @Override
    protected EventListViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        View view = inflate(parent, getItemLayoutResId(viewType));
        ViewGroup.LayoutParams params = view.getLayoutParams();
        // Replaces whatever width the item layout declares, for every row.
        params.width = itemWidth;
        view.setLayoutParams(params);
        return new EventListViewHolder(view);
    }

}
