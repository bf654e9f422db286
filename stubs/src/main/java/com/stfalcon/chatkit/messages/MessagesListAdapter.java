// Stand-in for the stfalcon ChatKit library (not served): the message list adapter. Newest message
// first (the list lays out reversed, so it shows at the bottom); long press starts selection.
package com.stfalcon.chatkit.messages;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.stfalcon.chatkit.commons.ImageLoader;
import com.stfalcon.chatkit.commons.ViewHolder;
import com.stfalcon.chatkit.commons.models.IMessage;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Adapter of {@link MessagesList}. Rows and holders come from {@link MessageHolders}.
 */
@SuppressWarnings({"unchecked", "rawtypes"})
public class MessagesListAdapter<MESSAGE extends IMessage> extends RecyclerView.Adapter<ViewHolder> {

    private final MessageHolders holders;
    private final String senderId;
    // Holds only message wrappers. ChatKit's adapter also keeps date header wrappers in this list,
    // but this stub does not, so every position here is a message and getItemCount equals the
    // message count.
    private final List<Wrapper<MESSAGE>> items = new ArrayList<>();
    private final SparseArray<OnMessageViewClickListener> viewClickListenersArray = new SparseArray<>();

    private int selectedItemsCount;
    private SelectionListener selectionListener;
    private OnLoadMoreListener loadMoreListener;
    private OnMessageClickListener<MESSAGE> onMessageClickListener;
    private OnMessageLongClickListener<MESSAGE> onMessageLongClickListener;
    private ImageLoader imageLoader;
    private RecyclerView.LayoutManager layoutManager;

    /**
     * @param senderId    id of the current user; his messages are shown as outgoing
     * @param imageLoader loads avatars and pictures; null shows none
     */
    public MessagesListAdapter(String senderId, ImageLoader imageLoader) {
        this(senderId, new MessageHolders(), imageLoader);
    }

    public MessagesListAdapter(String senderId, MessageHolders holders, ImageLoader imageLoader) {
        this.senderId = senderId;
        this.holders = holders;
        this.imageLoader = imageLoader;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return holders.getHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        Wrapper<MESSAGE> wrapper = items.get(position);
        holders.bind(holder, wrapper.item, wrapper.isSelected, isSelectionModeEnabled(), imageLoader,
                getMessageClickListener(wrapper),
                getMessageLongClickListener(wrapper),
                viewClickListenersArray);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        return holders.getViewType(items.get(position).item, senderId);
    }

    /*
     * PUBLIC METHODS
     */

    /**
     * Adds a new message at the bottom of the list.
     *
     * @param scroll whether to scroll the list to the new message
     */
    public void addToStart(MESSAGE message, boolean scroll) {
        // Unlike ChatKit, this stub inserts exactly one row at position 0. ChatKit also inserts a
        // date header row when the new message falls on a different day than the current newest
        // one.
        items.add(0, new Wrapper<>(message));
        notifyItemRangeInserted(0, 1);
        if (layoutManager != null && scroll) {
            layoutManager.scrollToPosition(0);
        }
    }

    /**
     * Adds older messages at the top of the list.
     *
     * @param messages newest first, unless reverse is true
     * @param reverse  whether the list is oldest first
     */
    public void addToEnd(List<MESSAGE> messages, boolean reverse) {
        if (messages == null || messages.isEmpty()) {
            return;
        }
        List<MESSAGE> toAdd = new ArrayList<>(messages);
        if (reverse) {
            Collections.reverse(toAdd);
        }
        int oldSize = items.size();
        // ChatKit puts date header rows between these messages where the day changes. This stub
        // appends the messages alone, so the inserted range is exactly toAdd.size().
        for (MESSAGE message : toAdd) {
            items.add(new Wrapper<>(message));
        }
        notifyItemRangeInserted(oldSize, toAdd.size());
    }

    /**
     * Replaces the message with the same id.
     *
     * @return true when the message was in the list
     */
    public boolean update(MESSAGE message) {
        return update(message.getId(), message);
    }

    public boolean update(String oldId, MESSAGE newMessage) {
        int position = getMessagePositionById(oldId);
        if (position >= 0) {
            Wrapper<MESSAGE> element = new Wrapper<>(newMessage);
            element.isSelected = items.get(position).isSelected;
            items.set(position, element);
            notifyItemChanged(position);
            return true;
        }
        return false;
    }

    /** Updates the message if it is in the list, adds it at the bottom otherwise. */
    public void upsert(MESSAGE message) {
        if (!update(message)) {
            addToStart(message, false);
        }
    }

    public void delete(MESSAGE message) {
        deleteById(message.getId());
    }

    public void delete(List<MESSAGE> messages) {
        for (MESSAGE message : messages) {
            delete(message);
        }
    }

    public void deleteById(String id) {
        int index = getMessagePositionById(id);
        if (index >= 0) {
            if (items.get(index).isSelected) {
                decrementSelectedItemsCount();
            }
            // After a removal, ChatKit also recounts its date headers and drops any left without
            // messages. With no headers in this stub, removing the one row is all that happens.
            items.remove(index);
            notifyItemRemoved(index);
        }
    }

    public void deleteByIds(String[] ids) {
        for (String id : ids) {
            deleteById(id);
        }
    }

    public boolean isEmpty() {
        return items.isEmpty();
    }

    public void clear() {
        items.clear();
        selectedItemsCount = 0;
        notifyDataSetChanged();
        notifySelectionChanged();
    }

    /**
     * Turns on selection by long press; the listener hears the count of selected messages.
     */
    public void enableSelectionMode(SelectionListener selectionListener) {
        if (selectionListener == null) {
            throw new IllegalArgumentException("SelectionListener must not be null. Use `disableSelectionMode()` if you want tp disable selection mode");
        }
        this.selectionListener = selectionListener;
    }

    public void disableSelectionMode() {
        this.selectionListener = null;
        unselectAllItems();
    }

    /** The selected messages, oldest first. */
    public ArrayList<MESSAGE> getSelectedMessages() {
        ArrayList<MESSAGE> selectedMessages = new ArrayList<>();
        for (Wrapper<MESSAGE> wrapper : items) {
            if (wrapper.isSelected) {
                selectedMessages.add(wrapper.item);
            }
        }
        Collections.reverse(selectedMessages);
        return selectedMessages;
    }

    /** The selected messages as text, one block per message. */
    public String getSelectedMessagesText(Formatter<MESSAGE> formatter, boolean reverse) {
        StringBuilder builder = new StringBuilder();
        ArrayList<MESSAGE> selectedMessages = getSelectedMessages();
        if (reverse) {
            Collections.reverse(selectedMessages);
        }
        for (MESSAGE message : selectedMessages) {
            builder.append(formatter == null ? message.getText() : formatter.format(message));
            builder.append("\n\n");
        }
        if (builder.length() >= 2) {
            builder.setLength(builder.length() - 2);
        }
        return builder.toString();
    }

    /**
     * Copies the selected messages' text to the clipboard and ends the selection.
     *
     * @return the copied text
     */
    public String copySelectedMessagesText(Context context, Formatter<MESSAGE> formatter, boolean reverse) {
        String copiedText = getSelectedMessagesText(formatter, reverse);
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (clipboard != null) {
            clipboard.setPrimaryClip(ClipData.newPlainText(copiedText, copiedText));
        }
        unselectAllItems();
        return copiedText;
    }

    public void unselectAllItems() {
        for (int i = 0; i < items.size(); i++) {
            Wrapper<MESSAGE> wrapper = items.get(i);
            if (wrapper.isSelected) {
                wrapper.isSelected = false;
                notifyItemChanged(i);
            }
        }
        selectedItemsCount = 0;
        notifySelectionChanged();
    }

    /** Removes the selected messages from the list and ends the selection. */
    public void deleteSelectedMessages() {
        for (int i = items.size() - 1; i >= 0; i--) {
            if (items.get(i).isSelected) {
                items.remove(i);
                notifyItemRemoved(i);
            }
        }
        selectedItemsCount = 0;
        notifySelectionChanged();
    }

    public void setOnMessageClickListener(OnMessageClickListener<MESSAGE> onMessageClickListener) {
        this.onMessageClickListener = onMessageClickListener;
    }

    public void setOnMessageLongClickListener(OnMessageLongClickListener<MESSAGE> onMessageLongClickListener) {
        this.onMessageLongClickListener = onMessageLongClickListener;
    }

    /**
     * Listens to clicks on the view with this id inside every message row.
     */
    public void registerViewClickListener(int viewId, OnMessageViewClickListener<MESSAGE> onMessageViewClickListener) {
        this.viewClickListenersArray.append(viewId, onMessageViewClickListener);
    }

    public void setLoadMoreListener(OnLoadMoreListener loadMoreListener) {
        this.loadMoreListener = loadMoreListener;
    }

    public void setImageLoader(ImageLoader imageLoader) {
        this.imageLoader = imageLoader;
    }

    /*
     * PACKAGE
     */

    void setLayoutManager(RecyclerView.LayoutManager layoutManager) {
        this.layoutManager = layoutManager;
    }

    void onLoadMore(int page, int total) {
        if (loadMoreListener != null) {
            loadMoreListener.onLoadMore(page, total);
        }
    }

    int getMessagesCount() {
        return items.size();
    }

    /*
     * PRIVATE
     */

    private boolean isSelectionModeEnabled() {
        return selectedItemsCount > 0;
    }

    private int getMessagePositionById(String id) {
        for (int i = 0; i < items.size(); i++) {
            MESSAGE message = items.get(i).item;
            if (message.getId() != null && message.getId().equals(id)) {
                return i;
            }
        }
        return -1;
    }

    private void incrementSelectedItemsCount() {
        selectedItemsCount++;
        notifySelectionChanged();
    }

    private void decrementSelectedItemsCount() {
        selectedItemsCount--;
        if (selectedItemsCount < 0) {
            selectedItemsCount = 0;
        }
        notifySelectionChanged();
    }

    private void notifySelectionChanged() {
        if (selectionListener != null) {
            selectionListener.onSelectionChanged(selectedItemsCount);
        }
    }

    private View.OnClickListener getMessageClickListener(final Wrapper<MESSAGE> wrapper) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (selectionListener != null && isSelectionModeEnabled()) {
                    wrapper.isSelected = !wrapper.isSelected;
                    if (wrapper.isSelected) {
                        incrementSelectedItemsCount();
                    } else {
                        decrementSelectedItemsCount();
                    }
                    notifyItemChanged(getMessagePositionById(wrapper.item.getId()));
                } else if (onMessageClickListener != null) {
                    onMessageClickListener.onMessageClick(wrapper.item);
                }
            }
        };
    }

    private View.OnLongClickListener getMessageLongClickListener(final Wrapper<MESSAGE> wrapper) {
        return new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                if (selectionListener == null) {
                    if (onMessageLongClickListener != null) {
                        onMessageLongClickListener.onMessageLongClick(wrapper.item);
                    }
                    return true;
                }
                if (!wrapper.isSelected) {
                    wrapper.isSelected = true;
                    incrementSelectedItemsCount();
                    notifyItemChanged(getMessagePositionById(wrapper.item.getId()));
                }
                return true;
            }
        };
    }

    /*
     * WRAPPER
     */
    private static class Wrapper<DATA> {
        final DATA item;
        boolean isSelected;

        Wrapper(DATA item) {
            this.item = item;
        }
    }

    /*
     * LISTENERS
     */

    /** Asked for older messages when the list is scrolled near its top. */
    public interface OnLoadMoreListener {
        void onLoadMore(int page, int totalItemsCount);
    }

    /** Hears how many messages are selected (0 when the selection ends). */
    public interface SelectionListener {
        void onSelectionChanged(int count);
    }

    public interface OnMessageClickListener<MESSAGE extends IMessage> {
        void onMessageClick(MESSAGE message);
    }

    public interface OnMessageViewClickListener<MESSAGE extends IMessage> {
        void onMessageViewClick(View view, MESSAGE message);
    }

    public interface OnMessageLongClickListener<MESSAGE extends IMessage> {
        void onMessageLongClick(MESSAGE message);
    }

    /** Turns a message into the text copied for it. */
    public interface Formatter<MESSAGE> {
        String format(MESSAGE message);
    }
}
