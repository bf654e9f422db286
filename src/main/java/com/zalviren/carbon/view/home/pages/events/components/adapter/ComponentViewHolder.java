package com.zalviren.carbon.view.home.pages.events.components.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.zalviren.carbon.R;
import com.drarerex.frame.provider.adapter.viewholder.BaseRecyclerViewHolder;

/**
 * Component view holder.
 */
public class ComponentViewHolder extends BaseRecyclerViewHolder {

    // Component name.
    @BindView(R.id.text_component_title)
    public TextView textComponentTitle;

    // Shown when the component was updated.
    @BindView(R.id.text_notification_badge)
    public TextView textNotificationBadge;

    // Component picture.
    @BindView(R.id.image_component)
    public ImageView imageComponent;

    /**
     * Default constructor of this view holder.
     *
     * @param itemView item view.
     */
    public ComponentViewHolder(View itemView) {
        // The fields stay public because the generated binding assigns them directly. They are
        // null after unbind.
        super(itemView);
    }
}
