// Stand-in for the stfalcon ChatKit library (not served): the dialog (conversation) list adapter;
// each row shows the dialog's picture, name, last message, its date and the unread count.
package com.stfalcon.chatkit.dialogs;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zalviren.carbon.R;
import com.stfalcon.chatkit.commons.ImageLoader;
import com.stfalcon.chatkit.commons.ViewHolder;
import com.stfalcon.chatkit.commons.models.IDialog;
import com.stfalcon.chatkit.commons.models.IMessage;
import com.stfalcon.chatkit.utils.DateFormatter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

@SuppressWarnings({"unchecked", "rawtypes"})
public class DialogsListAdapter<DIALOG extends IDialog> extends RecyclerView.Adapter<ViewHolder> {

    private final List<DIALOG> items = new ArrayList<>();
    private final int itemLayoutId;
    private final ImageLoader imageLoader;
    private OnDialogClickListener<DIALOG> onDialogClickListener;
    private OnDialogLongClickListener<DIALOG> onLongItemClickListener;
    private DateFormatter.Formatter datesFormatter;

    public DialogsListAdapter(ImageLoader imageLoader) {
        this(R.layout.chatkit_item_dialog, imageLoader);
    }

    public DialogsListAdapter(@LayoutRes int itemLayoutId, ImageLoader imageLoader) {
        this.itemLayoutId = itemLayoutId;
        this.imageLoader = imageLoader;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(itemLayoutId, parent, false);
        // Every row gets this stub's own holder, whereas ChatKit builds the holder class that was
        // given to the adapter's constructor.
        return new DialogViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.onBind(items.get(position));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /** Replaces the shown dialogs. */
    public void setItems(List<DIALOG> items) {
        this.items.clear();
        if (items != null) {
            this.items.addAll(items);
        }
        notifyDataSetChanged();
    }

    public void addItems(List<DIALOG> newItems) {
        if (newItems != null && !newItems.isEmpty()) {
            int start = items.size();
            items.addAll(newItems);
            notifyItemRangeInserted(start, newItems.size());
        }
    }

    public void addItem(DIALOG dialog) {
        items.add(dialog);
        notifyItemInserted(items.size() - 1);
    }

    public void addItem(int position, DIALOG dialog) {
        items.add(position, dialog);
        notifyItemInserted(position);
    }

    /** Updates the dialog with the same id, or adds it at the top. */
    public void upsertItem(DIALOG dialog) {
        if (!updateItemById(dialog)) {
            addItem(0, dialog);
        }
    }

    /** @return true when a dialog with this id was shown */
    public boolean updateItemById(DIALOG item) {
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).getId().equals(item.getId())) {
                items.set(i, item);
                notifyItemChanged(i);
                return true;
            }
        }
        return false;
    }

    public void deleteById(String id) {
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).getId().equals(id)) {
                items.remove(i);
                notifyItemRemoved(i);
                return;
            }
        }
    }

    public DIALOG getItemById(String id) {
        for (DIALOG item : items) {
            if (item.getId().equals(id)) {
                return item;
            }
        }
        return null;
    }

    public List<DIALOG> getItems() {
        return items;
    }

    public boolean isEmpty() {
        return items.isEmpty();
    }

    public void clear() {
        items.clear();
        notifyDataSetChanged();
    }

    /** Newest last message first. */
    public void sortByLastMessageDate() {
        Collections.sort(items, new Comparator<DIALOG>() {
            @Override
            public int compare(DIALOG o1, DIALOG o2) {
                return Long.compare(lastTime(o2), lastTime(o1));
            }
        });
        notifyDataSetChanged();
    }

    private static long lastTime(IDialog dialog) {
        IMessage message = dialog.getLastMessage();
        Date date = message != null ? message.getCreatedAt() : null;
        return date != null ? date.getTime() : 0L;
    }

    public void setOnDialogClickListener(OnDialogClickListener<DIALOG> onDialogClickListener) {
        this.onDialogClickListener = onDialogClickListener;
    }

    public void setOnDialogLongClickListener(OnDialogLongClickListener<DIALOG> onLongItemClickListener) {
        this.onLongItemClickListener = onLongItemClickListener;
    }

    /** How dates of last messages are shown; without one, the time of day. */
    public void setDatesFormatter(DateFormatter.Formatter datesFormatter) {
        this.datesFormatter = datesFormatter;
    }

    public interface OnDialogClickListener<DIALOG extends IDialog> {
        void onDialogClick(DIALOG dialog);
    }

    public interface OnDialogLongClickListener<DIALOG extends IDialog> {
        void onDialogLongClick(DIALOG dialog);
    }

    /**
     * One dialog row.
     */
    class DialogViewHolder extends ViewHolder<DIALOG> {

        private final ImageView ivAvatar;
        private final TextView tvName;
        private final TextView tvDate;
        private final TextView tvLastMessage;
        private final TextView tvBubble;

        DialogViewHolder(View itemView) {
            super(itemView);
            ivAvatar = itemView.findViewById(R.id.dialogAvatar);
            tvName = itemView.findViewById(R.id.dialogName);
            tvDate = itemView.findViewById(R.id.dialogDate);
            tvLastMessage = itemView.findViewById(R.id.dialogLastMessage);
            tvBubble = itemView.findViewById(R.id.dialogUnreadBubble);
        }

        @Override
        public void onBind(final DIALOG dialog) {
            if (tvName != null) {
                tvName.setText(dialog.getDialogName());
            }
            IMessage lastMessage = dialog.getLastMessage();
            Date date = lastMessage != null ? lastMessage.getCreatedAt() : null;
            if (tvDate != null) {
                String formatted = date == null ? "" : datesFormatter != null
                        ? datesFormatter.format(date)
                        : DateFormatter.format(date, DateFormatter.Template.TIME);
                tvDate.setText(formatted);
            }
            // Rows get no unread text style and no avatar of the last message's author, both of
            // which ChatKit's row can set.
            if (tvLastMessage != null) {
                tvLastMessage.setText(lastMessage != null && lastMessage.getText() != null ? lastMessage.getText() : "");
            }
            if (ivAvatar != null && imageLoader != null) {
                imageLoader.loadImage(ivAvatar, dialog.getDialogPhoto(), null);
            }
            if (tvBubble != null) {
                int unread = dialog.getUnreadCount();
                tvBubble.setText(String.valueOf(unread));
                tvBubble.setVisibility(unread > 0 ? View.VISIBLE : View.GONE);
            }
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onDialogClickListener != null) {
                        onDialogClickListener.onDialogClick(dialog);
                    }
                }
            });
            itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (onLongItemClickListener != null) {
                        onLongItemClickListener.onDialogLongClick(dialog);
                        return true;
                    }
                    return false;
                }
            });
        }
    }
}
