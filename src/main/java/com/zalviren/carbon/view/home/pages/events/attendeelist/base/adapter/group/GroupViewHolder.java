/*
 * Holds the one text view of a group row; @BindView ties textGroup to R.id.n9, which
 * GroupViewHolder_ViewBinding resolves.
 */
package com.zalviren.carbon.view.home.pages.events.attendeelist.base.adapter.group;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.zalviren.carbon.R;
import com.drarerex.frame.provider.adapter.viewholder.BaseRecyclerViewHolder;

public class GroupViewHolder extends BaseRecyclerViewHolder {
    @BindView(R.id.n9)
    public TextView textGroup;

    public GroupViewHolder(View view) {
        super(view);
    }
}
