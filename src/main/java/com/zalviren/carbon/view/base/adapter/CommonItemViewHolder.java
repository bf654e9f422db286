/*
 * Holds the icon, name label and end chevron of one common list item, filled in by
 * CommonItemViewHolder_ViewBinding. imageChevronEnd is @Nullable because its lookup is optional,
 * so it stays null when the layout has no view with that id.
 */
package com.zalviren.carbon.view.base.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;

import com.zalviren.carbon.R;
import com.drarerex.frame.provider.adapter.viewholder.BaseRecyclerViewHolder;

public class CommonItemViewHolder extends BaseRecyclerViewHolder {

  @BindView(R.id.c3)
  public ImageView imageIcon;

  @BindView(R.id.L9)
  public TextView textName;

  @BindView(R.id.O2)
  @Nullable
  public ImageView imageChevronEnd;

  public CommonItemViewHolder(View itemView) {
    super(itemView);
  }

}
