/*
 * Builds a Material BottomSheetDialog whose content is a vertical LinearLayout of TextViews: an
 * optional bold title, then one row per ActionItem in the order the rows were completed. A row is
 * described through a pending ActionItem that the text, colour and listener setters fill in.
 * addItem and endItem move that ActionItem into the items list. create(Context) and getItems()
 * both complete the pending row first, so the last row needs no explicit endItem.
 */
package com.drarerex.frame.provider.builder;

import android.content.Context;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.ColorRes;
import androidx.annotation.StringRes;

import com.drarerex.frame.provider.helper.ResourceHelper;
import com.drarerex.frame.provider.widget.dialog.ActionItem;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * Describes a bottom sheet: an optional title and a list of clickable rows. The calls after
 * {@link #addItem()} (or the first text setter) describe one row, which {@link #endItem()} or
 * the next addItem completes. A click runs the row's listener and closes the sheet.
 */
public class BottomSheetBuilder {

    private String title;
    @StringRes
    private int titleRes;
    @ColorRes
    private int titleColor;
    private final List<ActionItem> items = new ArrayList<>();
    /**
     * The row being described, or null between rows. The setters create it lazily through
     * pending(), so for example setTextColor right after endItem starts a new row that has no text
     * yet.
     */
    private ActionItem pending;

    private ActionItem pending() {
        if (pending == null) pending = new ActionItem();
        return pending;
    }

    public BottomSheetBuilder setTitle(String title) {
        this.title = title;
        return this;
    }

    public BottomSheetBuilder setTitle(@StringRes int titleRes) {
        this.titleRes = titleRes;
        return this;
    }

    public BottomSheetBuilder setTitleColor(@ColorRes int titleColor) {
        this.titleColor = titleColor;
        return this;
    }

    /**
     * Completes the current row; the next text setter starts a new one.
     */
    public BottomSheetBuilder addItem() {
        return endItem();
    }

    public BottomSheetBuilder addItem(String text) {
        // Completes the previous row first, so addItem("A").setTextColor(c).addItem("B") gives two
        // rows with only A coloured.
        addItem();
        pending().setText(text);
        return this;
    }

    public BottomSheetBuilder addItemRes(@StringRes int textRes) {
        // The resource string is read now, when the row is described, not when the sheet is
        // created.
        return addItem(ResourceHelper.getString(textRes));
    }

    public BottomSheetBuilder setText(@StringRes int textRes) {
        pending().setText(ResourceHelper.getString(textRes));
        return this;
    }

    public BottomSheetBuilder setTextColor(@ColorRes int colorRes) {
        pending().setTextColorRes(colorRes);
        return this;
    }

    public BottomSheetBuilder setOnClickListener(View.OnClickListener listener) {
        pending().setOnClickListener(listener);
        return this;
    }

    /**
     * Completes the row being described.
     */
    public BottomSheetBuilder endItem() {
        if (pending != null) {
            items.add(pending);
            pending = null;
        }
        return this;
    }

    public List<ActionItem> getItems() {
        endItem();
        // Returns a copy, so callers cannot change the list of rows that create() builds.
        return new ArrayList<>(items);
    }

    /**
     * Creates the sheet on the given (activity) context; it is not shown yet.
     */
    public BottomSheetDialog create(Context context) {
        endItem();
        BottomSheetDialog dialog = new BottomSheetDialog(context);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        // 16 dp converted to pixels and truncated. It is used on all four sides of the title and
        // of every row.
        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
        String titleText = title != null ? title : (titleRes != 0 ? ResourceHelper.getString(titleRes) : null);
        if (titleText != null) {
            TextView titleView = row(context, titleText, padding);
            titleView.setTypeface(Typeface.DEFAULT_BOLD);
            if (titleColor != 0) titleView.setTextColor(ResourceHelper.getColor(titleColor));
            layout.addView(titleView);
        }
        for (ActionItem item : items) {
            TextView rowView = row(context, item.getText(), padding);
            if (item.getTextColorRes() != 0) rowView.setTextColor(ResourceHelper.getColor(item.getTextColorRes()));
            // Each row runs its listener, if any, and then dismisses the sheet, so a listener does
            // not need to close it. The title view gets no click handler.
            rowView.setOnClickListener(v -> {
                if (item.getOnClickListener() != null) item.getOnClickListener().onClick(v);
                dialog.dismiss();
            });
            layout.addView(rowView);
        }
        dialog.setContentView(layout);
        return dialog;
    }

    private static TextView row(Context context, String text, int padding) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setGravity(Gravity.CENTER_VERTICAL);
        view.setPadding(padding, padding, padding, padding);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        return view;
    }
}
