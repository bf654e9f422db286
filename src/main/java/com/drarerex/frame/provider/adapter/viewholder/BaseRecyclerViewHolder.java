package com.drarerex.frame.provider.adapter.viewholder;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

/**
 * View holder that binds its own views: the @BindView fields of a subclass are set from the item
 * view as soon as it is constructed.
 */
public class BaseRecyclerViewHolder extends RecyclerView.ViewHolder {

    protected final String tag = getClass().getSimpleName();

    public BaseRecyclerViewHolder(@NonNull View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }

    /**
     * Whether the item view takes clicks.
     */
    public void setItemClickEnabled(boolean enabled) {
        itemView.setClickable(enabled);
        itemView.setEnabled(enabled);
    }
}
